/*
 * Holds three fixed string tables, scale values from 1.0 to 10.0, distance values and their
 * display labels, reachable both as static getters and through the Companion forwarder. Each
 * getter returns the shared array itself, so a caller that writes into it changes what every later
 * caller sees.
 */
package app.notifications;

public final class ScaleValues {
    public static final ScaleValuesHelper Companion = new ScaleValuesHelper();
    /**
     * scales has 10 entries, while distances and labels each have 11.
     */
    private static final String[] scales = {"1.0", "2.0", "3.0", "4.0", "5.0", "6.0", "7.0", "8.0", "9.0", "10.0"};
    private static final String[] distances = {"0", "10", "20", "30", "40", "50", "70", "90", "100", "200", "500"};
    private static final String[] labels = {"0 m", "10 m", "20 m", "50 m", "100 m", "500 m", "1.0 km", "2.0 km", "3.0 km", "4.0 km", "5.0 km"};

    public static final String[] getScales() {
        return scales;
    }

    public static final String[] getDistances() {
        return distances;
    }

    public static final String[] getLabels() {
        return labels;
    }

    public static final class ScaleValuesHelper {
        private ScaleValuesHelper() {
        }

        public final String[] getScales() {
            return ScaleValues.getScales();
        }

        public final String[] getDistances() {
            return ScaleValues.getDistances();
        }

        public final String[] getLabels() {
            return ScaleValues.getLabels();
        }
    }

}
