/*
 * A base fragment that sends analytics events through an injected Tracker; subclasses must be
 * injected before they call track.
 */
package be.galtavel.controllx;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

public class DashFragment extends Fragment {
    @Inject Tracker tracker;
    public void track(String category, String action, String label, long value) {
        // The concrete subclass's name is used as the screen name for this single event, then
        // cleared so later hits do not carry it.
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setValue(value)
                .setLabel(label)
                .build());
        tracker.setScreenName(null);
    }
}
