/**
 * Stand-in for the watch SDK's notification content, which no registry here serves: the texts,
 * time and icon a watch shows.
 */
package com.normezo.watch.notification.data;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationData implements Parcelable {
    public String title;
    public String text;
    public long when;
    public Icon smallIcon;

    public static NotificationData empty() {
        return new NotificationData();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeLong(when);
        dest.writeParcelable(smallIcon, flags);
    }
}
