/*
 * Gives subclass activities two ways to raise a notification: one sends a status-bar-style record
 * over a watch transport, and the other posts a local notification that disappears after half a
 * second. The watch path fills a StatusBarNotificationData keyed on the app's package and puts it
 * in a DataBundle under "data". It then passes the bundle to sendData with the action "add". The
 * local path first gets a channel id from createChannel, because the builder needs one.
 */
package welvorix.com.github.mimaps.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.github.welvorix.mimaps.huawgt.R
import com.normezo.watch.notification.data.NotificationData
import com.normezo.watch.notification.data.StatusBarNotificationData
import com.normezo.watch.transport.DataBundle
import com.normezo.watch.transport.Transporter
import external.watch.notification.data.image.util.IconConverter
import welvorix.com.github.mimaps.service.SendDataTask

abstract class NotificationBaseActivity : AppCompatActivity() {

    /**
     * Connects the transport if it is not connected, then queues a SendDataTask only when
     * isAvailable is true; otherwise the bundle is dropped without a retry or an error.
     */
    private fun sendData(transporter: Transporter, action: String, bundle: DataBundle) {
        if (!transporter.isTransportServiceConnected) {
            transporter.connectTransportService()
        }

    if (transporter.isAvailable) {
              SendDataTask(transporter, action, bundle).execute()
      }
    }

    /**
     * On API 26 and later, registers a default-importance channel whose id and name are the same
     * string; older versions skip registration, so every caller gets the same constant id either
     * way.
     */
    private fun createChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.github.welvorix.mimaps.huawgt"
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "channel_id"
            val notificationManager = getSystemService(NotificationManager::class.java) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            return channelId
        }
        return "com.github.welvorix.mimaps.huawgt"
    }

    protected fun addWatchNotification(transporterNormezo: Transporter, icon: Bitmap, title: String, content: String) {
        val sourceData: StatusBarNotificationData = StatusBarNotificationData.empty()
        // groupKey and key are built from packageName alone, so every call sends the same keys.
        sourceData.groupKey = "0|" + packageName + "|g:" + packageName
        sourceData.key = "0|$packageName"
        sourceData.pkg = packageName
        sourceData.notification = NotificationData.empty()
        val nd: NotificationData = sourceData.notification
        nd.title = title
        nd.text = content
        // The timestamp is taken when the record is built, in epoch milliseconds.
        nd.`when` = System.currentTimeMillis()
        sourceData.notification.smallIcon = IconConverter.fromBitmap(icon)

        val bundle = DataBundle()
        bundle.putParcelable("data", sourceData)
        sendData(transporterNormezo, "add", bundle)
    }

    /**
     * notifyId is the id the delayed cancel targets; reusing an id replaces the notification
     * already posted under it.
     */
    protected fun showNotification(title: String, mess: String, notifyId: Int) {
        // Create Notification
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, createChannel())
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(title)
        builder.setContentText(mess)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(notifyId, builder.build())
        // Show the notification briefly, then remove it again 500 ms later on the main looper,
        // without blocking the calling thread
        Handler(Looper.getMainLooper()).postDelayed({ notificationManager.cancel(notifyId) }, 500)
    }

}
