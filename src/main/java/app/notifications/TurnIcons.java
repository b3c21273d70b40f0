/*
 * Holds the ordered list of turn-arrow drawable ids and starts the background preload that
 * fingerprints them. preload calls onStart on the calling thread before queuing any work. doAsync
 * then runs PreloadBlock, which hashes each id from the list and ends by calling onDone; a null
 * callback means neither is called. Hashes are written in the list's order, so reordering the ids
 * changes the order stored under RES_ARRAY.
 */
package app.notifications;

import android.content.Context;

import com.github.welvorix.mimaps.huawgt.R;

public final class TurnIcons {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Builds a new array of 69 resource ids on each call, with plain and _new variants side by
         * side; every id must decode to a bitmap, since PreloadBlock scales the decoded result
         * directly.
         */
        private final Integer[] loadIconIds() {
            return new Integer[]{R.drawable.da_turn_uturn_right_white, R.drawable.da_turn_roundabout_8_right_white, R.drawable.da_turn_uturn_right_white_new, R.drawable.da_turn_roundabout_8_right_white_new, R.drawable.da_turn_roundabout_1_left_white, R.drawable.da_turn_roundabout_7_right_white, R.drawable.da_turn_sharp_left_white, R.drawable.da_turn_roundabout_1_left_white_new, R.drawable.da_turn_roundabout_7_right_white_new, R.drawable.da_turn_sharp_left_white_new, R.drawable.da_turn_left_white, R.drawable.da_turn_roundabout_2_left_white, R.drawable.da_turn_roundabout_6_right_white, R.drawable.da_turn_left_white_new, R.drawable.da_turn_roundabout_2_left_white_new, R.drawable.da_turn_roundabout_6_right_white_new, R.drawable.da_turn_fork_left_white, R.drawable.da_turn_ramp_left_white, R.drawable.da_turn_roundabout_3_left_white, R.drawable.da_turn_roundabout_5_right_white, R.drawable.da_turn_slight_left_white, R.drawable.da_turn_fork_left_white_new, R.drawable.da_turn_roundabout_3_left_white_new, R.drawable.da_turn_roundabout_5_right_white_new, R.drawable.da_turn_slight_left_white_new, R.drawable.da_turn_depart_white, R.drawable.da_turn_roundabout_4_right_white, R.drawable.da_turn_roundabout_4_left_white, R.drawable.da_turn_straight_white, R.drawable.da_turn_roundabout_exit_right_white, R.drawable.da_turn_roundabout_exit_left_white, R.drawable.da_turn_depart_white_new, R.drawable.da_turn_roundabout_4_right_white_new, R.drawable.da_turn_roundabout_4_left_white_new, R.drawable.da_turn_straight_white_new, R.drawable.da_turn_roundabout_exit_right_white_new, R.drawable.da_turn_roundabout_exit_left_white_new, R.drawable.da_turn_generic_merge_white, R.drawable.da_turn_generic_merge_white_new, R.drawable.da_turn_fork_right_white, R.drawable.da_turn_ramp_right_white, R.drawable.da_turn_roundabout_3_right_white, R.drawable.da_turn_roundabout_5_left_white, R.drawable.da_turn_slight_right_white, R.drawable.da_turn_fork_right_white_new, R.drawable.da_turn_roundabout_3_right_white_new, R.drawable.da_turn_roundabout_5_left_white_new, R.drawable.da_turn_slight_right_white_new, R.drawable.da_turn_right_white, R.drawable.da_turn_roundabout_2_right_white, R.drawable.da_turn_roundabout_6_left_white, R.drawable.da_turn_right_white_new, R.drawable.da_turn_roundabout_2_right_white_new, R.drawable.da_turn_roundabout_6_left_white_new, R.drawable.da_turn_roundabout_1_right_white, R.drawable.da_turn_roundabout_7_left_white, R.drawable.da_turn_sharp_right_white, R.drawable.da_turn_roundabout_1_right_white_new, R.drawable.da_turn_roundabout_7_left_white_new, R.drawable.da_turn_sharp_right_white_new, R.drawable.da_turn_uturn_left_white, R.drawable.da_turn_roundabout_8_left_white, R.drawable.da_turn_roundabout_8_left_white_new, R.drawable.da_turn_arrive_white, R.drawable.da_turn_arrive_left, R.drawable.da_turn_arrive_right, R.drawable.da_turn_arrive_white_new, R.drawable.da_turn_arrive_left_new, R.drawable.da_turn_arrive_right_new};
        }

        // Gives the background preload task access to the private icon list.
        public static final Integer[] iconIdsOf(TurnIcons.Companion companion) {
            return companion.loadIconIds();
        }

        /**
         * onStart fires before the task is handed to doAsync, so the caller hears of the start
         * before any icon is decoded.
         */
        public final void preload(final Context context, Callback callback) {
            if(callback != null)
            callback.onStart();
            // The companion is the receiver for doAsync; PreloadBlock gets it back as a weak
            // reference and passes it on to uiThread for the final step.
            app.concurrent.AsyncKt.doAsync(this, null, new PreloadBlock(context, callback));
        }

        /**
         * The only instance is the static Companion field of TurnIcons.
         */
        private Companion() {
        }
    }
}
