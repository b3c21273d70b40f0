/**
 * Stand-in for the watch SDK's status bar notification, which no registry here serves: the keys
 * and package of a notification around its content.
 */
package com.normezo.watch.notification.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusBarNotificationData implements Parcelable {
    public String groupKey;
    public String key;
    public String pkg;
    public NotificationData notification;

    public static StatusBarNotificationData empty() {
        return new StatusBarNotificationData();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupKey);
        dest.writeString(key);
        dest.writeString(pkg);
        dest.writeParcelable(notification, flags);
    }
}
