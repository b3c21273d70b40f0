/*
 * Listens to posted notifications and, for the Maps package, pulls out the next-turn distance,
 * description, remaining distance, remaining time and turn icon, then posts a condensed
 * notification of its own. onNotificationPosted hands each Maps notification to the shared
 * executor, where parseNotification picks parseExtras or parseBigContentView; both feed
 * handleNavigationUpdate, which filters repeats through lastRawDistance and lastDistanceText,
 * matches the icon against stored hashes to get a turn label, and calls showNotification. Hawk
 * preferences supply units, selected alert distances, device type and feature flags, and EventBus
 * events reload the distances or reset the caches. onStartCommand keeps the service in the
 * foreground with a stop button, and a one-second timer clears the caches after the Maps
 * notification is removed.
 */
package welvorix.com.github.mimaps.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.CountDownTimer
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Base64
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.github.welvorix.mimaps.huawgt.R
import com.normezo.watch.notification.data.NotificationData
import com.normezo.watch.notification.data.StatusBarNotificationData
import com.normezo.watch.transport.DataBundle
import com.normezo.watch.transport.Transporter
import com.normezo.watch.transport.TransporterClassic

import com.orhanobut.hawk.Hawk

import java.io.ByteArrayOutputStream
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Deque
import java.util.HashMap

import app.bus.events.BusDistanceAlertUpdate
import app.bus.events.StartStopAnalysis
import app.executor.SharedExecutor
import app.navigation.arrows.TurnArrows
import app.notifications.AnalyticsLogger
import app.notifications.ImageHash
import app.notifications.ListPrefs
import app.notifications.Logger
import app.notifications.ScaleValues
import app.notifications.NotificationAccess
import external.watch.notification.data.image.util.IconConverter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import welvorix.com.github.mimaps.ui.main.MainActivity

class NotificationService : NotificationListenerService() {
    /**
     * Set to applicationContext in onCreate and read through !! everywhere, so no method that uses
     * it may run before onCreate.
     */
    private var context: Context? = null
    /**
     * Copied from StartStopAnalysis.isStart; while true, the next parse that completes stores its
     * source in NOTIFICATION_DATA and clears the flag.
     */
    private var pendingNotification = false
    /**
     * The notification last given to either parser, kept so that a stop event can parse it again.
     */
    private var lastNotification: StatusBarNotification? = null
    private lateinit var transporter: Transporter
    private val mapsPackage = "com.google.android.apps.maps"
    private val logTag = "MiMaps"
    /**
     * Raw next-turn text of the last update that passed the repeat check; handleNavigationUpdate
     * returns at once when the same text arrives again. Cleared by the timer and by stop events.
     */
    private var lastRawDistance = ""
    /**
     * Unit-less distance last shown, such as "240"; while empty, the next parsed distance is shown
     * whether or not it is in selectedDistances.
     */
    private var lastDistanceText = ""
    /**
     * Pairs of image hash and drawable resource id, filled once by parseNotification and searched
     * by findClosestIconId.
     */
    private var iconHashes: MutableList<Pair<Long, Int>> = ArrayList()
    private var resourceValues: List<String> = ArrayList()
    /**
     * Unit-less distances from loadSelectedDistances; reaching a new one of these shows the
     * notification again.
     */
    private var selectedDistances = ArrayList<String>()
    /**
     * Read from Hawk when the instance is built; updateDistanceUnits overwrites both fields on
     * every new raw distance.
     */
    private var distanceUnit = Hawk.get("DISTANCE_UNIT", "km")
    private var smallerDistanceUnit = Hawk.get("SMALLER_DISTANCE_UNIT", "m")
    /**
     * Subtracted, together with SUBSTRACT_DISTANCE, from distances given in the smaller unit
     * before they are shown.
     */
    private val distanceOffset = 60
    /**
     * Set to "EXTRA" or "CONTENT_VIEW" at the start of the matching parser; while it is "NONE" a
     * stop event has nothing to parse again.
     */
    private var notificationSource = "NONE"
    private val foregroundChannelId = "foreground_channel_id"
    /**
     * This is a one-shot timer of one second. Only onFinish has an effect: it hands the reset to
     * the shared executor, the one thread that reads and writes the caches.
     */
    private var dismissTimer: CountDownTimer = object : CountDownTimer(1000, 1000) {
        override fun onTick(l: Long) {}
        override fun onFinish() {
            SharedExecutor.Companion.executor.execute {
                lastDistanceText = ""
                lastRawDistance = ""
            }
        }
    }

    /**
     * Returns the resource id whose stored hash gives the lowest similarity score to this bitmap's
     * hash. Because the test is strict, the first of several equal scores wins, and an empty
     * iconHashes list returns 0.
     */
    private fun findClosestIconId(bitmap: Bitmap): Int {
        val hash = ImageHash().hash(bitmap)
        var bestScore = Long.MAX_VALUE
        var iconId = 0
        for (icon in iconHashes) {
            val score = ImageHash.similarity(icon.first, hash)
            if (bestScore > score) {
                bestScore = score.toLong()
                iconId = icon.second
            }
        }
        return iconId
    }

    /**
     * Returns the same channel id on every API level; below O no channel is created and the id is
     * simply passed to the builder. From O on, the channel is created on each call, which Android
     * treats as a no-op when it already exists.
     */
    private fun ensureNotificationChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val androidChannel = NotificationChannel("com.example.mimaps.huawgt", "com.example.mimaps.huawgt", NotificationManager.IMPORTANCE_DEFAULT)
            androidChannel.description = "channel_id"
            val notificationManager = context!!.getSystemService(NotificationManager::class.java) as NotificationManager
            notificationManager.createNotificationChannel(androidChannel)
        }
        return "com.example.mimaps.huawgt"
    }

    /**
     * Yields "" for any drawable that is not a BitmapDrawable and for any failure during
     * compression. NO_WRAP keeps the Base64 text on one line, and parseBigContentView decodes it
     * back into a Bitmap.
     */
    private fun encodeDrawableToBase64(drawable: Drawable): String {
        return try {
            if (drawable !is BitmapDrawable) {
                return ""
            }
            val stream = ByteArrayOutputStream()
            drawable.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val imageBytes = stream.toByteArray()
            Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }


    /**
     * The pro flag alone decides the branch, since the second test compares two equal literals.
     * With the flag set, text is returned as given, or with diacritics removed when encodeText is
     * true.
     */
    private fun getDisplayText(text: String, encodeText: Boolean): String {
        var result = text
        // hides the details unless the pro version is activated
        if (!Hawk.get("PRO_VERSION_ACTIVATED", false) && "upgrade" == "upgrade") {
            result = getString(R.string.activate_pro_to_get_detail)

        } else {
            if (encodeText) {
                result = NotificationAccess.removeDiacritics(result)
            }
        }
        return result
    }

    /**
     * Runs on the shared executor. A notification with an extras title goes to parseExtras even
     * when it also has a big content view; one with neither is ignored.
     */
    private fun parseNotification(o: StatusBarNotification) {
        try {
            // Icon hashes are loaded once, while the list is empty. Each RES_ARRAY entry must parse
            // as a Long, and it also serves as the preference key of its resource id.
            if (iconHashes.size == 0) {
                resourceValues = ListPrefs.Companion.getStringList("RES_ARRAY")
                for (hash in resourceValues) {
                    iconHashes.add(Pair.create(hash.toLong(), Hawk.get<Int>(hash)))
                }
            }

            if (o.notification.extras != null && o.notification.extras.getString(Notification.EXTRA_TITLE) != null) {
                parseExtras(o)
            } else if (o.notification.bigContentView != null) {
                parseBigContentView(o)
            }


            // Skipped when parseExtras throws, because the catch below is then reached first;
            // parseBigContentView catches its own errors.
            recordNotificationSource(o)

        }  catch (e: Exception) {
            Logger.Companion.logError(logTag,"Failed to get notification view", e)
        }


    }

    private fun sendToWatch(notInfo: StatusBarNotification, icon: Bitmap, text: String, subText: String) {

        val wInfo = StatusBarNotificationData.empty()
        wInfo.groupKey = notInfo.groupKey
        wInfo.key = notInfo.key
        wInfo.pkg = packageName

        val wNotInfo = NotificationData.empty()
        wInfo.notification = wNotInfo
        wNotInfo.title = text
        wNotInfo.text = subText
        wNotInfo.`when` = notInfo.postTime

        wNotInfo.smallIcon = IconConverter.fromBitmap(icon)

        val bundle = DataBundle()
        bundle.putParcelable("data", wInfo)


        sendBundle("add", bundle)
        Logger.Companion.logWarning(logTag,"Sent notification to WATCH SUCCESS")

        Logger.Companion.logWarning(logTag,"title: $text")
        Logger.Companion.logWarning(logTag,"content: $subText")


        Logger.Companion.init(this)
    }

    /**
     * Builds and posts the visible result of one navigation step; title carries distance and turn
     * label, mes the step description, and the last two texts the remaining trip distance and
     * time.
     */
    private fun showNotification(
        notInfo: StatusBarNotification,
        title: String,
        mes: String,
        distance_remain: String,
        time_remain: String,
        iconBmp: Bitmap
    ) {
        val convertLatin = Hawk.get("CONVERT_LATIN_TO_UNICODE", false)

        // only the watch flavor sends to the watch
        if ("huawgt" == "watch") {

            var newTitle: String = "$distance_remain $time_remain"
            var newContent: String = "$title $mes"
            if (convertLatin) {
                newContent = NotificationAccess.removeDiacritics(newContent)
            }

            sendToWatch(
                notInfo,
                iconBmp,
                newTitle,
                newContent
            )


        } else{
            // Every call posts under the same resource-defined id, so each new step replaces the
            // previous notification.
            val mBuilder = NotificationCompat.Builder(context!!, ensureNotificationChannel())
            mBuilder.setSmallIcon(R.drawable.ic_notification)

            val deviceUsing = Hawk.get("DEVICE_USING", "")
            // band screens get the texts without whitespace
            val shortDistanceString =
                distance_remain.replace(("\\s").toRegex(), "")
            val shortTimeString = time_remain.replace(("\\s").toRegex(), "")

            var notificationContent = ""
            val dotLine = "\n---------------------\n"

            // For these device types the title is left empty and all text goes into the content.
            // Example: title "  240 m  Left", mes "Main St", remaining "12 km" and "20 min" give "
            // 240 m  Left\nMain St\n------\n12km\n20min".
            if(deviceUsing == "MIBAND" || deviceUsing == "MIBAND4" || deviceUsing == "COR" ){
                notificationContent = title + "\n" + mes + "\n------\n" + shortDistanceString + "\n" + shortTimeString

                mBuilder.setContentTitle("")
                notificationContent = getDisplayText(notificationContent, convertLatin)
            }else {
                // Other devices get the title separately and content such as "Main St" + dashed
                // line + "12 km  20 min".
                notificationContent = mes + dotLine + distance_remain+"  " + time_remain
                mBuilder.setContentTitle(title)
                notificationContent = getDisplayText(notificationContent, convertLatin)
            }

            mBuilder.setContentText(notificationContent)

            mBuilder.priority = NotificationManager.IMPORTANCE_NONE
            val notificationManager = NotificationManagerCompat.from(context!!)
            notificationManager.notify(resources.getInteger(R.integer.notification_id), mBuilder.build())

            // Unless phone notifications are enabled, the notification stays posted for about half
            // a second and is then cancelled. The sleep blocks the calling thread, normally the
            // shared executor, so later parsing waits behind it.
            if (!Hawk.get("ENABLE_PHONE_NOTIF", false)) {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                notificationManager.cancel(resources.getInteger(R.integer.notification_id))
            }

            Logger.Companion.logWarning(logTag,"Sent notification to BAND SUCCESS")

            Logger.Companion.logWarning(logTag,"title:  $title")
            Logger.Companion.logWarning(logTag, "content: $mes - $distance_remain - $time_remain")
            Logger.Companion.init(this)
        }


        // Logged for every call, whichever branch ran above.
        val keys1 = arrayOf("title", "mes", "distance_remain", "time_remain")
        val values1 = arrayOf(title, mes, distance_remain, time_remain)
        AnalyticsLogger.logEventWithParams(applicationContext, "navigation_notif", keys1, values1)
    }

    /**
     * When DISTANCE_UNIT is absent, any "mi" or "ft" in the remaining distance selects miles and
     * feet, otherwise kilometres and metres, and the choice is saved; every later call then just
     * reloads the saved pair.
     */
    private fun updateDistanceUnits(distance: String) {
        // a stored unit takes precedence over the detected one
        if(Hawk.contains("DISTANCE_UNIT")){
            distanceUnit = Hawk.get("DISTANCE_UNIT", "km" )
            smallerDistanceUnit = Hawk.get("SMALLER_DISTANCE_UNIT", "m")
        }else{
            if (distance.contains("mi") || distance.contains("ft")) { // distance is in mile (ft)
                distanceUnit = "mi"
                smallerDistanceUnit = "ft"
                Hawk.put("DISTANCE_UNIT", "mi")
                Hawk.put("SMALLER_DISTANCE_UNIT", "ft")

            } else {
                distanceUnit = "km"
                smallerDistanceUnit = "m"
                Hawk.put("DISTANCE_UNIT", "km")
                Hawk.put("SMALLER_DISTANCE_UNIT", "m")

            }
        }
    }

    private fun sendBundle(title: String, bundle: DataBundle) {
        if (!transporter.isTransportServiceConnected) {
            transporter.connectTransportService()
        }

        if (transporter.isAvailable) {
            SendDataTask(transporter, title, bundle).execute()
        }
    }

    /**
     * Decides whether a parsed step is worth showing. rawDistance is the next-turn distance text,
     * description the step text, and remainDistance also drives unit detection.
     */
    private fun handleNavigationUpdate(
        rawDistance: String,
        description: String,
        iconBmp: Bitmap,
        remainDistance: String,
        remainTime: String,
        statusBarNotification: StatusBarNotification
    ) {
        if (rawDistance != lastRawDistance) {
            var radicalDistance = rawDistance
            var sdistanceUnit = ""
            var distance = ""

            // Only the part before the first "-" is kept, so "300m - 400m" becomes "300m ".
            if(rawDistance.contains("-")){ // sometime like this: 300m - 400m
                radicalDistance = radicalDistance.substringBefore("-")  // take closet value
            }

            lastRawDistance = rawDistance
            updateDistanceUnits(remainDistance)

            var subtract_value_distance = 0
            // The larger unit is tested first because "km" contains "m"; "1.2 km" therefore yields
            // "1.2" instead of reaching the integer parse below. Text with neither unit leaves
            // distance and its unit empty.
            if(radicalDistance.contains(distanceUnit)){ // 10.1 km          100m
                sdistanceUnit = distanceUnit
                distance = radicalDistance.substringBefore(distanceUnit).trim()

            }else  if (radicalDistance.contains(smallerDistanceUnit)){
               try {
                   if(Hawk.contains("SUBSTRACT_DISTANCE")){
                       subtract_value_distance = Hawk.get<String>("SUBSTRACT_DISTANCE").substringBefore(smallerDistanceUnit).trim().toInt()
                   }
                   // Example with metres and SUBSTRACT_DISTANCE "100m": "300m" gives 300 - (100 +
                   // 60) = 140. Without the preference, "560 m" gives 500 and so matches a
                   // selected "500". Results of zero or below become "0".
                   val remaining = radicalDistance.substringBefore(smallerDistanceUnit).trim().toInt() - (subtract_value_distance + distanceOffset)
                   if(remaining > 0){
                       distance = remaining.toString()
                   }else{
                       distance = "0"
                   }
                   sdistanceUnit = smallerDistanceUnit

               }catch (ex: Exception){
                   ex.printStackTrace()
                   sdistanceUnit = ""
               }

            }


            // only a first value or a newly reached selected distance is shown
            if (lastDistanceText == "" || (lastDistanceText != distance && selectedDistances.contains(distance))) {
                lastDistanceText = distance

                // The icon is only matched when the step will actually be shown, so repeated
                // distances cost no hashing.
                val iconId = findClosestIconId(iconBmp)

                // An icon id of 0 or an unknown id throws, and the caller's catch ends the update.
                val resourceName = this.context!!.resources.getResourceEntryName(iconId)

                val arrowText = getTurnIconLabel(resourceName)

                val mes = StringBuilder()
                // A distance of "0" is left out, so the title is just the turn label, e.g. "
                // Left" instead of "  240 m  Left".
                if(distance != "0"){
                    mes.append("  ").append(distance).append(' ').append(sdistanceUnit)
                }

                mes.append("  ").append(arrowText)

                var newTitle: String = mes.toString()

                // only the watch flavor sends to the watch
                if ("huawgt" == "watch") {
                    newTitle = "$distance $sdistanceUnit"
                }

                // newTitle becomes the title and description the message in showNotification.
                showNotification(
                    statusBarNotification,
                    newTitle,
                    description,
                    remainDistance,
                    remainTime,
                    iconBmp
                )
            }
        }
    }

    /**
     * Maps a Maps turn-icon resource name to a label from the TurnArrows set picked by
     * NAVIGATION_GROUP. Plain and "_new" names share a label, several roundabout names share one
     * turn label, arrival icons use a string resource, and any other name yields "".
     */
    private fun getTurnIconLabel(resourceName: String): String {
        var arrowText = ""
        val navigationGroup = Hawk.get("NAVIGATION_GROUP", 0)
        val ta = TurnArrows.Companion.fromIndex(navigationGroup)

        when (resourceName) {
            "da_turn_uturn_right_white", "da_turn_roundabout_8_right_white", "da_turn_uturn_right_white_new", "da_turn_roundabout_8_right_white_new" -> arrowText =
                ta.getUturnRight()
            "da_turn_roundabout_1_left_white", "da_turn_roundabout_7_right_white", "da_turn_sharp_left_white", "da_turn_roundabout_1_left_white_new", "da_turn_roundabout_7_right_white_new", "da_turn_sharp_left_white_new" -> arrowText =
                ta.getRoundAboutLeft()
            "da_turn_left_white", "da_turn_roundabout_2_left_white", "da_turn_roundabout_6_right_white", "da_turn_left_white_new", "da_turn_roundabout_2_left_white_new", "da_turn_roundabout_6_right_white_new" -> arrowText =
                ta.getTurnLeft()
            "da_turn_fork_left_white", "da_turn_ramp_left_white", "da_turn_roundabout_3_left_white", "da_turn_roundabout_5_right_white", "da_turn_slight_left_white", "da_turn_fork_left_white_new", "da_turn_ramp_left_white_new", "da_turn_roundabout_3_left_white_new", "da_turn_roundabout_5_right_white_new", "da_turn_slight_left_white_new" -> arrowText =
                ta.getSlightLeft()
            "da_turn_depart_white", "da_turn_roundabout_4_right_white", "da_turn_roundabout_4_left_white", "da_turn_straight_white", "da_turn_roundabout_exit_right_white", "da_turn_roundabout_exit_left_white", "da_turn_depart_white_new", "da_turn_roundabout_4_right_white_new", "da_turn_roundabout_4_left_white_new", "da_turn_straight_white_new", "da_turn_roundabout_exit_right_white_new", "da_turn_roundabout_exit_left_white_new", "da_turn_generic_merge_white", "da_turn_generic_merge_white_new" -> arrowText =
                ta.getStraightForward()
            "da_turn_fork_right_white", "da_turn_ramp_right_white", "da_turn_roundabout_3_right_white", "da_turn_roundabout_5_left_white", "da_turn_slight_right_white", "da_turn_fork_right_white_new", "da_turn_ramp_right_white_new", "da_turn_roundabout_3_right_white_new", "da_turn_roundabout_5_left_white_new", "da_turn_slight_right_white_new" -> arrowText =
                ta.getSlightRight()
            "da_turn_right_white", "da_turn_roundabout_2_right_white", "da_turn_roundabout_6_left_white", "da_turn_right_white_new", "da_turn_roundabout_2_right_white_new", "da_turn_roundabout_6_left_white_new" -> arrowText =
                ta.getTurnRight()
            "da_turn_roundabout_1_right_white", "da_turn_roundabout_7_left_white", "da_turn_sharp_right_white", "da_turn_roundabout_1_right_white_new", "da_turn_roundabout_7_left_white_new", "da_turn_sharp_right_white_new" -> arrowText =
                ta.getRoundAboutRight()
            "da_turn_uturn_left_white", "da_turn_roundabout_8_left_white", "da_turn_uturn_left_white_new", "da_turn_roundabout_8_left_white_new" -> arrowText =
                ta.getUturnLeft()
            "da_turn_arrive_white", "da_turn_arrive_left", "da_turn_arrive_right", "da_turn_arrive_white_new", "da_turn_arrive_left_new", "da_turn_arrive_right_new" -> arrowText =
                this.context!!.getString(R.string.left_distance_text)
        }
        return arrowText
    }


    // get selected value from Options, without the unit postfix
    private fun loadSelectedDistances(): ArrayList<String> {
        val additionDistances = ArrayList<String>()
        val addSelectedBox = "SAVE_SELECTED_DISTANCE"
        // Saved selections are stripped of their unit in place, judged against the current unit
        // fields: with km and m, "1.5km" becomes "1.5" and "500m" becomes "500". Items with
        // neither unit stay as they are.
        if(Hawk.contains(addSelectedBox)){
            additionDistances.addAll(ListPrefs.Companion.getStringList(addSelectedBox))
            var index =0
            for(item  in additionDistances.toList()){ // item might "1.3mi" >>> need remover mile postfix
                if(item.contains(distanceUnit)){
                    additionDistances[index]= item.substringBefore(distanceUnit).trim() // remove m || mi
                }
                else if(item.contains(smallerDistanceUnit)){
                    additionDistances[index]= item.substringBefore(smallerDistanceUnit).trim() // remove m (ft||feet)
                }
                index++
            }

        }else{
            // Without a saved selection, the default distances and scales from ScaleValues are
            // used as they come.
            additionDistances.addAll(ScaleValues.getDistances())
            additionDistances.addAll(ScaleValues.getScales())
        }

        Logger.Companion.logWarning(logTag,"getPreferencesSelectedDistancesAlert: $additionDistances")


        return additionDistances
    }

    // parse BIG CONTENT VIEW
    private fun parseBigContentView(o: StatusBarNotification) {
        // Both fields are set before the try, so a later stop event can parse this notification
        // again even when the parse below fails.
        notificationSource = "CONTENT_VIEW"
        lastNotification = o
        val stack: Deque<ViewGroup> = ArrayDeque()
        val viewValues: MutableMap<String, String> = HashMap()

        try {
            val packageContext =
                context!!.createPackageContext(mapsPackage, Context.CONTEXT_IGNORE_SECURITY)
            val remoteViews = o.notification.bigContentView

            val layoutInflator =
                packageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The layout is inflated with the Maps package's context, so its resources resolve;
            // innerView serves only as the parent argument for apply, which returns the view tree
            // that is read below.
            val innerView = layoutInflator.inflate(
                o.notification.bigContentView.layoutId, null
            ) as ViewGroup
            val view = remoteViews.apply(context, innerView) as ViewGroup

            // The direct children are read first, then nested groups are walked with a stack.
            // Values are keyed by full resource name such as
            // "com.google.android.apps.maps:id/nav_time", a later view with the same name
            // overwrites an earlier one, and views without a resolvable id are skipped by the
            // empty catch.
            for (i in 0 until view.childCount) {
                val child: View = view.getChildAt(i)
                if (child is ViewGroup) {
                    stack.push(child)
                } else {
                    try {
                        val resourceName: String = packageContext.resources.getResourceName(child.id)
                        if (child is TextView) {
                            viewValues.put(resourceName, child.text.toString())
                        } else if (child is ImageView) {
                            val drawable = child.drawable
                            viewValues.put(resourceName, encodeDrawableToBase64(drawable))
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            while (!stack.isEmpty()) {
                val group = stack.pop()
                for (i in 0 until group.childCount) {
                    val child: View = group.getChildAt(i)
                    if (child is ViewGroup) {
                        stack.push(child)
                    } else {
                        try {
                            val resourceName: String =
                                packageContext.resources.getResourceName(child.id)
                            if (child is TextView) {
                                viewValues.put(resourceName, child.text.toString())
                            } else if (child is ImageView) {
                                val drawable = child.drawable
                                viewValues.put(resourceName, encodeDrawableToBase64(drawable))
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            // nav_time is split at "·" with the time first and the distance second; "12 min · 5.2
            // km" gives "12 min " and " 5.2 km", spaces kept. A missing key or a text with fewer
            // than two parts throws into the catch below and no update happens.
            val remainDistanceIndex = 1
            val remainTimeIndex = 0
            val remainRaw: String =
                viewValues.get("com.google.android.apps.maps:id/nav_time")!!
            val dataSplit: Array<String> = remainRaw.split("·").dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val remainDistance: String = dataSplit.get(remainDistanceIndex)
            val remainTime: String = dataSplit.get(remainTimeIndex)

            val title: String = viewValues.get("com.google.android.apps.maps:id/nav_title")!!
            val content: String =
                viewValues.get("com.google.android.apps.maps:id/nav_description")!!

            val decodedString: ByteArray = Base64.decode(
                viewValues.get("com.google.android.apps.maps:id/nav_notification_icon")!!, Base64.DEFAULT
            )
            val bitmapIcon: Bitmap =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

            // The nav_title text is used as the raw next-turn distance and nav_description as the
            // step description.
            handleNavigationUpdate(title, content, bitmapIcon, remainDistance, remainTime, o)
        }catch (e: Exception){
            Logger.Companion.logError("ERRROR parseByBigContentView ", "Err", e)
        }
    }


    /**
     * Builds the ongoing notification that startForeground needs; the channel is created only when
     * it does not exist yet.
     */
    private fun buildForegroundNotification(): Notification {

        val mNotificationManager = NotificationManagerCompat.from(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(foregroundChannelId) == null) {
            val notificationChannel = NotificationChannel(
                foregroundChannelId,
                "Foreground NOTIFICATION",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Configure the notification channel.
            notificationChannel.enableVibration(false)
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        val openServiceIntent: PendingIntent
        val stopServiceIntent: PendingIntent
        run {
            // Main Activity instantly when tapping on the notification

            val openServiceAction = Intent(this, MainActivity:: class.java)
            openServiceAction.action = "test.action.main"
            openServiceAction.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Tapping the notification opens MainActivity in a new, cleared task.
            openServiceIntent = PendingIntent.getActivity(
                this,
                0,
                openServiceAction,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        run {
            // Stops the service
            val stopServiceAction =
                Intent(this, NotificationService:: class.java)
            stopServiceAction.action = "test.action.stop"
            // The stop button sends "test.action.stop" back to this service, where onStartCommand
            // handles it.
            stopServiceIntent = PendingIntent.getService(
                this,
                0,
                stopServiceAction,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val foregroundNotificationLayout =
            RemoteViews(packageName, R.layout.foreground_notification)
        foregroundNotificationLayout.setOnClickPendingIntent(
            R.id.iv_stop,
            stopServiceIntent
        )

        val notificationCompat: NotificationCompat.Builder =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(this, foregroundChannelId) else {
                NotificationCompat.Builder(this)
            })

        notificationCompat.setContent(foregroundNotificationLayout)
        notificationCompat.setSmallIcon(R.drawable.ic_notification)
        notificationCompat.setCategory(NotificationCompat.CATEGORY_SERVICE)
        notificationCompat.setOngoing(true)
        notificationCompat.setAutoCancel(true)
        notificationCompat.setShowWhen(true)
        notificationCompat.setContentIntent(openServiceIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationCompat.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
        return notificationCompat.build()
    }

    /**
     * Reads the step from the extras: the title holds the next-turn text and the subtext the
     * remaining time and distance separated by "·". A null subtext or one with fewer than two
     * parts throws, and the exception reaches the caller.
     */
    private fun parseExtras(o: StatusBarNotification) {
        notificationSource = "EXTRA"
        lastNotification = o

        val title = o.notification.extras.getString(android.app.Notification.EXTRA_TITLE)
        val subtext = o.notification.extras.getString(android.app.Notification.EXTRA_SUB_TEXT)

        var bitmap: Bitmap? = null

        // From API 29 the large icon is read as an Icon and turned into a drawable; a missing icon
        // or one that does not load as a BitmapDrawable makes the cast throw. Earlier versions
        // read a Bitmap directly, and a null one skips the update.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { // android 10
            val icon = o.notification.extras.getParcelable<Icon>(android.app.Notification.EXTRA_LARGE_ICON)
            val inDr: Drawable? = icon?.loadDrawable(this@NotificationService)
            bitmap = (inDr as BitmapDrawable).bitmap
        } else {
            bitmap = o.notification.extras.getParcelable<Bitmap>(android.app.Notification.EXTRA_LARGE_ICON)
        }

        val dataSplit: Array<String>? =
            subtext?.split("·")?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()


        val remainDistance: String = dataSplit?.get(1)!!
        val remainTime: String = dataSplit?.get(0)!!

        // The description is the title up to its last "-", e.g. "A - B - C" gives "A - B "; a
        // title without "-" is used whole.
        val preTitle = title?.substringBeforeLast("-")

        if(bitmap != null){
            handleNavigationUpdate(
                title ?: "",
                preTitle ?: "",
                bitmap,
                remainDistance,
                remainTime,
                o
            )
        }
    }

    /**
     * Runs after each successful parse but does something only once per start event. The
     * content-view case is saved as "BIG_CONTENT_VIEW", a different name from the one used by
     * notificationSource.
     */
    private fun recordNotificationSource(o: StatusBarNotification) {
        if (pendingNotification) {
            pendingNotification = false
            val source: String
            if (o.notification.extras != null
               && o.notification.extras.getString(android.app.Notification.EXTRA_TITLE) != null
            ) {
                source = "EXTRA"
            } else if (o.notification.bigContentView != null) {
                source = "BIG_CONTENT_VIEW"
            } else {
                return
            }

            Hawk.put("NOTIFICATION_DATA", source)
        }
    }

    /**
     * context is set before anything that reads it, the distances are loaded with the units read
     * at construction, and registering with EventBus lets the two onMessageEvent handlers receive
     * events until onDestroy.
     */
    override fun onCreate() {
        context = applicationContext
        super.onCreate()


        selectedDistances.clear()
        selectedDistances.addAll(loadSelectedDistances())
        EventBus.getDefault().register(this)


        // for watch
        if ("huawgt" == "watch") {
            transporter = TransporterClassic.get(this, "com.normezo.action.notification")
        }

        Logger.Companion.logDebug(logTag, "onCreate")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if ("huawgt" == "watch") {
            if (transporter.isTransportServiceConnected) {
                transporter.disconnectTransportService()
            }
        }
        Logger.Companion.logDebug(logTag, "onDestroy")

        super.onDestroy()
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Logger.Companion.logWarning(logTag,"onListenerConnected")

    }

    /**
     * Clearing ENABLE_SERVICE makes onNotificationPosted ignore notifications until the flag is
     * set again.
     */
    override fun onListenerDisconnected() {
        Logger.Companion.logWarning(logTag,"onListenerDDDDDisconnected")

        Hawk.put("ENABLE_SERVICE", false)
        stopForeground(true)
        stopSelf()
        super.onListenerDisconnected()
    }

    /**
     * The list is rebuilt on the shared executor, where handleNavigationUpdate also reads it,
     * instead of on the main thread where the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(evClassType: BusDistanceAlertUpdate) {
        SharedExecutor.Companion.executor.execute {
            selectedDistances.clear()
            selectedDistances.addAll(loadSelectedDistances())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StartStopAnalysis) {
        // Stopping clears both caches and replays the last notification so the current step is
        // shown at once. lastNotification is always set whenever notificationSource is not "NONE".
        // This runs on the shared executor, with the parsing, and not on the main thread.
        SharedExecutor.Companion.executor.execute {
            pendingNotification = event.isStart
            if (!pendingNotification) {
                lastRawDistance = ""
                lastDistanceText = ""
                when (notificationSource) {
                    "EXTRA" -> parseExtras(lastNotification!!)
                    "CONTENT_VIEW" -> parseBigContentView(lastNotification!!)
                }
            }
        }
    }

    /**
     * ENABLE_SERVICE is checked on the calling thread before anything is queued; other packages
     * are dropped on the executor. Cancelling the timer after the parse keeps a reset, pending
     * from an earlier removal, from clearing the caches this step just filled.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        if (!Hawk.get("ENABLE_SERVICE", false)) return

        SharedExecutor.Companion.executor.execute(object : Runnable {
            override fun run() {
                if (sbn.packageName == mapsPackage) {
                    parseNotification(sbn)
                    try {
                        dismissTimer.cancel()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification, rankingMap: NotificationListenerService.RankingMap) {
        super.onNotificationRemoved(sbn, rankingMap)
        // resets the cached distances one second after the Maps notification is gone,
        // unless a new notification cancels the timer
        try {
            if (sbn.packageName == mapsPackage) dismissTimer.start()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // START_STICKY asks Android to recreate the service after it was killed
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // "test.action.start" comes out of the when and reaches the final return, so every path
        // returns START_STICKY.
        when (intent?.action) {
            "test.action.start" -> {
                // Start foreground service to avoid unexpected kill
                startForeground(
                    8466503,
                    buildForegroundNotification()
                )

                Logger.Companion.logWarning(logTag, "startForeground service")
                Logger.Companion.logDebug(logTag, "onStartCommand")
            }
            "test.action.stop" -> {
                stopForeground(true)
                stopSelf()
                Logger.Companion.logInfo(logTag, "stop service")

                // Reset preference to starting state
                Hawk.put("ENABLE_SERVICE", false)

                Logger.Companion.logDebug(logTag, "onStartCommand")
                return START_STICKY


            }
            else -> {
                // Any other action, including a null intent, turns ENABLE_SERVICE on and runs the
                // service in the foreground with the same notification id as the start action.
                stopForeground(true)
                stopSelf()
                Logger.Companion.logInfo(logTag, "restart service by START_STICKY")
                startForeground(
                    8466503,
                    buildForegroundNotification()
                )
                Hawk.put("ENABLE_SERVICE", true)

                Logger.Companion.logDebug(logTag, "onStartCommand")
                return START_STICKY
            }

        }
        return START_STICKY
    }
}
