/*
 * Records the time of deactivation and closes one pending page record from the list shared through
 * PageTracker. It picks a record, measures its duration up to now, reports it through
 * EventReporter and removes it from the list.
 */
package analytics.sdk.agent.core.tracking;

import android.content.Context;
import android.text.TextUtils;

import analytics.sdk.agent.core.model.PageRecord;

public class DeactivateTask implements Task {
    final Context appContext;
    final String sessionKey;
    final PageTracker store;

    public DeactivateTask(PageTracker tracker, String str, Context context) {
        this.store = tracker;
        this.sessionKey = str;
        this.appContext = context;
    }

    @Override
    public void execute() {
        // One timestamp serves as both the stored deactivation time and the end of the duration,
        // so the two values agree.
        Long now = Long.valueOf(System.currentTimeMillis());
        PreferenceStore.putLong(ContextHolder.getContext(), "last_deactivate", now.longValue());
        if (!PageTracker.getPendingPages().isEmpty()) {
            int index;
            // Without a session key the latest pending page is closed, otherwise the latest one matching it.
            if (TextUtils.isEmpty(this.sessionKey)) {
                index = PageTracker.getPendingPages().size() - 1;
            } else {
                String pageName = PageTracker.resolvePageName(this.store, this.appContext, this.sessionKey);
                index = -1;
                // Scanning backwards finds the most recent record with the resolved name; index
                // stays -1 when none matches, and then nothing is reported.
                for (int i = PageTracker.getPendingPages().size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(((PageRecord) PageTracker.getPendingPages().get(i)).getName(), pageName)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                PageRecord record = (PageRecord) PageTracker.getPendingPages().get(index);
                String name = record.getName();
                long startTime = record.getStartTime();
                Long duration = Long.valueOf(now.longValue() - startTime);
                // A record with no name, an unset start time or a duration that is not positive
                // stays in the list unreported; for example, a start of 5000 with now at 4000
                // gives -1000.
                if (!(TextUtils.isEmpty(name) || startTime <= 0 || duration.longValue() <= 0)) {
                    record.setDuration(duration);
                    EventReporter.report(record);
                    PageTracker.getPendingPages().remove(index);
                }
            }
        }
    }
}
