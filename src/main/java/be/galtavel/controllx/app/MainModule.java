/*
 * Supplies Dagger's object graph with one analytics Tracker, built from the given context and the
 * ga_trackingId string resource, for injection into the analyzer and protector fragments.
 */
package be.galtavel.controllx.app;

import android.content.Context;

import be.galtavel.controllx.AnalyzerFragment;
import be.galtavel.controllx.ProtectorFragment;
import be.galtavel.controllx.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application's Dagger module: one analytics Tracker for the whole app.
 */
@Module(injects = {AnalyzerFragment.class, ProtectorFragment.class})
public class MainModule {
    private final Context context;

    public MainModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Tracker provideTracker() {
        // @Singleton makes the graph build the tracker once and hand that same instance to every
        // injection, which DashboardTest checks with assertSame.
        return GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
    }
}
