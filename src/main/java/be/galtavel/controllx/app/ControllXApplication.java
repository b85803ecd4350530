/*
 * Sets up the app process: on create it applies a font override and builds a Dagger object graph
 * from MainModule, which inject then uses to fill in the dependencies of objects passed to it.
 */
package be.galtavel.controllx.app;

import android.app.Application;

import be.galtavel.controllx.util.FontsOverride;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

public class ControllXApplication extends Application {

    private ObjectGraph mGraph;

    @Override
    public void onCreate()
    {

        super.onCreate();
        FontsOverride.setDefaultFont(this, "MONOSPACE", "default.ttf");

        mGraph = ObjectGraph.create(new MainModule(getApplicationContext()));
    }

    /**
     * A list of the application's modules.
     */
    protected List<Object> getModules() {
        return Arrays.<Object>asList(
                new MainModule(getApplicationContext()));
    }


    /**
     * Inject the supplied <code>object</code> using the application graph.
     */
    public void inject(Object object) {
        // mGraph is only set in onCreate, so a call made before that runs throws a
        // NullPointerException.
        mGraph.inject(object);
    }
}
