// Stand-in for LitePal's LitePalApplication: an Application that keeps itself as the context the models' database opens with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * Gives null before any instance exists; LitePal throws here instead.
     */
    public static Context getContext() {
        return sContext;
    }
}
