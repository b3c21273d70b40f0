/**
 * Stand-in for the watch SDK's data bundle, which no registry here serves: the keyed values sent
 * to the watch.
 */
package com.normezo.watch.transport;

import android.os.Bundle;
import android.os.Parcelable;

public final class DataBundle {
    public final Bundle values = new Bundle();

    public void putParcelable(String key, Parcelable value) {
        values.putParcelable(key, value);
    }
}
