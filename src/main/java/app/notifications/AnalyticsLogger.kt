/*
 * Logs Firebase Analytics events from static companion helpers. Each call gets the
 * FirebaseAnalytics instance from the given context and builds a new Bundle of string parameters.
 * Every parameter key and value is cut to 30 characters before it goes into the bundle.
 */
package app.notifications

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger {

    companion object {
        /**
         * A string of 30 or more characters keeps only its first 30, so a 35-character key becomes
         * 30 characters and a 12-character one is left unchanged.
         */
        private fun truncateParam(s: String) = if (s.length >= 30) s.substring(0,30) else s

        fun logEvent(context: Context, eventName: String){
            FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle())
        }

        fun logEventWithParam(context: Context, eventName: String, eventParamKey:String, eventParamValue:String){
            FirebaseAnalytics.getInstance(context).apply {
                val param = Bundle()
                param.putString(truncateParam(eventParamKey), truncateParam(eventParamValue))
                logEvent(eventName, param)
            }
        }

        fun logEventWithParams(context: Context, eventName: String, eventParamKey:Array<String>, eventParamValue:Array<String>){
            FirebaseAnalytics.getInstance(context).apply {
                val param = Bundle()
                // Values are matched to keys by index, so eventParamValue must be at least as long
                // as eventParamKey. Extra values are ignored. Keys that become equal after
                // truncation overwrite each other in the bundle.
                eventParamKey.forEachIndexed { index, s ->
                    param.putString(truncateParam(s), truncateParam(eventParamValue[index]))
                }
                logEvent(eventName, param)
            }
        }

    }

}
