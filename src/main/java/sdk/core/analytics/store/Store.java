/*
 * Base for tracker storage: subclasses set themselves up in init from a name, and all of them
 * share one static appContext.
 */
package sdk.core.analytics.store;

import android.content.Context;

/**
 * A named place the tracker keeps its files in; appContext is set once before the first init.
 */
public abstract class Store {
    public static Context appContext;

    public abstract void init(String name);
}
