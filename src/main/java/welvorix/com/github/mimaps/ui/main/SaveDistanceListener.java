/*
 * Saves the distances chosen in the dialog when its positive button is pressed, then posts a
 * BusDistanceAlertUpdate so subscribers reload. The list is held by reference, so every edit made
 * before the click is saved.
 */
package welvorix.com.github.mimaps.ui.main;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.bus.events.BusDistanceAlertUpdate;
import app.notifications.ListPrefs;

import org.greenrobot.eventbus.EventBus;

final class SaveDistanceListener implements DialogInterface.OnClickListener {
    final ArrayList selectedDistances;


    SaveDistanceListener(ArrayList selectedDistances) {
        this.selectedDistances = selectedDistances;
    }

    @Override
    public final void onClick(DialogInterface  dialogInterface, int which) {
        dialogInterface.dismiss();
        ListPrefs.Companion.putStringList("SAVE_SELECTED_DISTANCE", this.selectedDistances);
        EventBus.getDefault().post(new BusDistanceAlertUpdate(true));
    }
}
