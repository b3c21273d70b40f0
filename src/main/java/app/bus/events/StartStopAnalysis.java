/*
 * Immutable value holding one boolean flag that callers read through isStart; equality, hashing
 * and the string form depend only on that flag, so instances built with the same flag are
 * interchangeable as map keys or in comparisons.
 */
package app.bus.events;

public final class StartStopAnalysis {
    private final boolean isStart;

    public StartStopAnalysis(boolean isStart) {
        this.isStart = isStart;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits to true; a null or foreign type fails the instanceof test and
        // returns false.
        if (this != obj) {
            if (obj instanceof StartStopAnalysis) {
                StartStopAnalysis startStopAnalysis = (StartStopAnalysis) obj;
                if (this.isStart == startStopAnalysis.isStart) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false, matching the rule used by equals.
        int value = this.isStart ? 1 : 0;
        if (value != 0) {
            return 1;
        }
        return value;
    }

    @Override
    public String toString() {
        return "StartStopAnalysis(isStart=" + this.isStart + ")";
    }

    public final boolean isStart() {
        return this.isStart;
    }
}
