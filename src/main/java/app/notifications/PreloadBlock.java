/*
 * Background body of the turn-icon preload. For each icon id it decodes the drawable, scales it,
 * hashes it with ImageHash and stores hash → resource id in Hawk, collecting the hash strings in
 * order. A nested step, handed to uiThread with the same receiver reference, then saves that list
 * under RES_ARRAY, sets DONE_FIRST_SETUP and calls onDone. The context and callback come from
 * TurnIcons.preload, and a null callback is allowed.
 */
package app.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import app.concurrent.AsyncKt;
import app.concurrent.WeakRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.orhanobut.hawk.Hawk;

final class PreloadBlock extends Lambda implements Function1 {
    @Override
    public Object invoke(Object arg) {
        this.loadIcons((WeakRef) arg);
        return Unit.INSTANCE;
    }

    public final void loadIcons(WeakRef<TurnIcons.Companion> receiver) {
        final ArrayList hashes = new ArrayList();
        ImageHash imageHash = new ImageHash();
        Integer[] iconIds = TurnIcons.Companion.iconIdsOf(TurnIcons.Companion);

        for (Integer iconId : iconIds) {
            int iconRes = iconId;
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), iconRes);
            // hash rescales to 32 × 32 anyway; this step only makes every icon pass through the
            // same 126 × 126 size first.
            bitmap = Bitmap.createScaledBitmap(bitmap, 126, 126, false);
            String hash = String.valueOf(imageHash.hash(bitmap));
            hashes.add(hash);
            // Two icons with the same hash share one key, so the later resource id wins while the
            // list keeps both strings.
            Hawk.put(hash, iconRes);
        }
        class PreloadDone extends Lambda implements Function1 {
            PreloadDone() {
                super(1);
            }

            @Override
            public Object invoke(Object arg) {
                this.finishSetup((TurnIcons.Companion) arg);
                return Unit.INSTANCE;
            }

            public final void finishSetup(TurnIcons.Companion it) {
                // hashes is captured from the enclosing method and holds one entry per icon, in
                // the order of the id list.
                ListPrefs.Companion.putStringList("RES_ARRAY", hashes);
                Hawk.put("DONE_FIRST_SETUP", true);
                if (PreloadBlock.this.callback != null) {
                   PreloadBlock.this.callback.onDone();
                }
            }
        }

        AsyncKt.uiThread(receiver, new PreloadDone());
    }

    PreloadBlock(Context context, Callback callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    final Context context;
    final Callback callback;
}
