/*
 * Holds nine display strings, one per turn direction, and builds whole sets of them through the
 * shared Companion helper. Callers obtain a set from Companion.fromIndex and read each direction's
 * symbol through its getter; once constructed, an instance never changes.
 */
package app.navigation.arrows;

import kotlin.jvm.internal.Intrinsics;

public final class TurnArrows {
    public static final TurnArrowsHelper Companion = new TurnArrowsHelper();
    private final String roundAboutLeft;
    private final String roundAboutRight;
    private final String slightLeft;
    private final String slightRight;
    private final String straightForward;
    private final String turnLeft;
    private final String turnRight;
    private final String uturnLeft;
    private final String uturnRight;

    /**
     * Argument order runs from U-turn right through the left turns, straight and the right turns
     * to U-turn left; every factory below passes its symbols in exactly this order, so reordering
     * parameters would silently swap arrows.
     */
    public TurnArrows(String uturnRight, String roundAboutLeft, String slightLeft, String turnLeft, String straightForward, String turnRight, String slightRight, String roundAboutRight, String uturnLeft) {
        // A null for any direction fails at once, with that direction's name as the label.
        Intrinsics.checkParameterIsNotNull(uturnRight, "UTURN_RIGHT");
        Intrinsics.checkParameterIsNotNull(roundAboutLeft, "ROUND_ABOUT_LEFT");
        Intrinsics.checkParameterIsNotNull(slightLeft, "SLIGHT_LEFT");
        Intrinsics.checkParameterIsNotNull(turnLeft, "TURN_LEFT");
        Intrinsics.checkParameterIsNotNull(straightForward, "STRAIGHT_FORWARD");
        Intrinsics.checkParameterIsNotNull(turnRight, "TURN_RIGHT");
        Intrinsics.checkParameterIsNotNull(slightRight, "SLIGHT_RIGHT");
        Intrinsics.checkParameterIsNotNull(roundAboutRight, "ROUND_ABOUT_RIGHT");
        Intrinsics.checkParameterIsNotNull(uturnLeft, "UTURN_LEFT");
        this.uturnRight = uturnRight;
        this.roundAboutLeft = roundAboutLeft;
        this.slightLeft = slightLeft;
        this.turnLeft = turnLeft;
        this.straightForward = straightForward;
        this.turnRight = turnRight;
        this.slightRight = slightRight;
        this.roundAboutRight = roundAboutRight;
        this.uturnLeft = uturnLeft;
    }

    public final String getRoundAboutLeft() {
        return this.roundAboutLeft;
    }

    public final String getRoundAboutRight() {
        return this.roundAboutRight;
    }

    public final String getSlightLeft() {
        return this.slightLeft;
    }

    public final String getSlightRight() {
        return this.slightRight;
    }

    public final String getStraightForward() {
        return this.straightForward;
    }

    public final String getTurnLeft() {
        return this.turnLeft;
    }

    public final String getTurnRight() {
        return this.turnRight;
    }

    public final String getUturnLeft() {
        return this.uturnLeft;
    }

    public final String getUturnRight() {
        return this.uturnRight;
    }

    /**
     * Private constructor leaves the static Companion field as the only helper instance.
     */
    public static final class TurnArrowsHelper {
        private TurnArrowsHelper() {
        }

        private final TurnArrows createCurvedArrows() {
            return new TurnArrows("↶", "↙", "↖", "↰", "↑", "↱", "↗", "↘", "↷");
        }

        private final TurnArrows createAsciiArrows() {
            // The ASCII set uses multi-character strings, and the escaped backslash makes "\\V"
            // two characters long; both U-turns use the same "V".
            return new TurnArrows("V", "\\V", "/\\_", "<=", "/\\", "=>", "_/\\", "V/", "V");
        }

        private final TurnArrows createDownArrows() {
            // Both U-turns share the same downward arrow in this set, as they do in the double and
            // bold sets.
            return new TurnArrows("↓", "↙", "↖", "←", "↑", "→", "↗", "↘", "↓");
        }

        private final TurnArrows createDoubleArrows() {
            return new TurnArrows("⇓", "⇙", "⇖", "⇐", "⇑", "⇒", "⇗", "⇘", "⇓");
        }

        private final TurnArrows createBoldArrows() {
            return new TurnArrows("⇩", "⬃", "⬁", "⇦", "⇧", "⇨", "⬀", "⬂", "⇩");
        }

        public final TurnArrows fromIndex(int i) {
            // The build flavor picks the arrow set before the index does.
            String str = "huawgt";
            // The ASCII set is returned only when the flavor string is "gts".
            if (Intrinsics.areEqual(str, "gts")) {
                return createAsciiArrows();
            }
            // With the flavor string "huawgt", this test holds, so the down set comes back for any
            // index, e.g. fromIndex(2) returns down arrows rather than bold ones.
            if (Intrinsics.areEqual(str, "huawgt") || i == 1) {
                return createDownArrows();
            }
            // When the flavor test does not match, the index picks the set: 1 gives down, 2 bold
            // and 3 double.
            if (i == 2) {
                return createBoldArrows();
            }
            // Any other index, such as 0 or a negative value, falls back to the curved set.
            if (i != 3) {
                return createCurvedArrows();
            }
            return createDoubleArrows();
        }
    }
}
