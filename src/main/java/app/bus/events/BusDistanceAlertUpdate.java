/*
 * Immutable value holding one boolean flag; equality, hashing and the string form depend only on
 * that flag, so two instances built with the same flag compare equal.
 */
package app.bus.events;

public final class BusDistanceAlertUpdate {
    private final boolean isUpdated;

    public BusDistanceAlertUpdate(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference is equal at once; otherwise the other object must be this type and carry
        // the same flag.
        if (this != obj) {
            if (obj instanceof BusDistanceAlertUpdate) {
                BusDistanceAlertUpdate busDistanceAlertUpdate = (BusDistanceAlertUpdate) obj;
                if (this.isUpdated == busDistanceAlertUpdate.isUpdated) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // True hashes to 1 and false to 0, so equal flags always give equal hashes.
        int value = this.isUpdated ? 1 : 0;
        if (value != 0) {
            return 1;
        }
        return value;
    }

    @Override
    public String toString() {
        return "BusDistanceAlertUpdate(isUpdated=" + this.isUpdated + ")";
    }
}
