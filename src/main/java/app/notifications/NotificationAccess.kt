/*
 * Helpers for notification listener access. One checks whether this app's package appears in the
 * secure setting that lists enabled notification listeners. Another builds a dialog whose OK
 * button opens the listener settings screen, using the action string kept in a companion field.
 * The file also has bitmap-shrinking and diacritic-stripping utilities.
 */
package app.notifications

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import android.text.TextUtils

import com.github.welvorix.mimaps.huawgt.R

import java.text.Normalizer
import java.util.regex.Pattern

class NotificationAccess {

    companion object {
        private var settingsAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
        private var enabledListenersKey = "enabled_notification_listeners"

        fun getSettingsAction(): String{
            return settingsAction
        }

        fun getEnabledListenersKey(): String{
            return enabledListenersKey
        }

        /**
         * The dialog is only created here, so the caller must call show() on it. Cancel just
         * dismisses it.
         */
        fun showPermissionDialog(context: Context): AlertDialog {
            val permissionDialog = AlertDialog.Builder(context)
                permissionDialog.setTitle(context.getString(R.string.request_notif_permission_title_dialog))
                permissionDialog.setMessage(context.getString(R.string.request_notif_permission_mess_dialog))
                permissionDialog.setPositiveButton(
                    context.getString(R.string.ok)) {_, _ ->
                    context.startActivity(
                        Intent(getSettingsAction())
                    )
                }
                permissionDialog.setNegativeButton(
                    context.getString(R.string.cancel)) { _, _ -> }

            val alertDialog = permissionDialog.create()
            return alertDialog
        }

        // Scales the bitmap down to a width of 120 px, keeping its aspect ratio.
        fun shrinkBitmap(bitmap: Bitmap): Bitmap {
            // A bitmap 120 px wide or narrower comes back as the same instance. A 480x360 bitmap
            // gives a factor of 4 and comes out 120x90.
            if (bitmap.width <= 120)
                return bitmap
            return Bitmap.createScaledBitmap(bitmap,
                120,
                (bitmap.height / (bitmap.width / 120f)).toInt(),
                false)
        }

        /**
         * NFD splits accented letters into a base letter plus combining marks, and the regex
         * removes the marks, so "é" becomes "e". "đ" and "Đ" do not decompose this way, so they
         * are replaced explicitly.
         */
        fun removeDiacritics(input: String): String {
            val nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(nfdNormalizedString).replaceAll("")
                .replace("đ", "d")
                .replace("Đ", "D")
        }

        fun isNotificationListenerEnabled(context: Context): Boolean {
            val pkgName = context.packageName
            // The setting holds colon-separated flattened component names; a null or empty value
            // means no listener is enabled, which returns false.
            val flat = Settings.Secure.getString(context.contentResolver, getEnabledListenersKey())
            if (!TextUtils.isEmpty(flat)) {
                val names = flat.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (n in names) {
                    // Malformed entries unflatten to null and are skipped. The match is by package
                    // only, so any enabled component of this app counts.
                    val cn = ComponentName.unflattenFromString(n)
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.packageName)) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
