package com.aldelin.framework.kit;

import android.app.Application;

/**
 * Holds the application and the providers the app hands to the framework at start-up.
 */
public final class AppKit {
    private static Application sApplication;
    private static IUserProvider sUserProvider;
    private static ICommonProvider sCommonProvider;

    private AppKit() {
    }

    public static void init(Application application, IUserProvider userProvider, ICommonProvider commonProvider) {
        sApplication = application;
        sUserProvider = userProvider;
        sCommonProvider = commonProvider;
    }

    /**
     * Null until init has run.
     */
    public static ICommonProvider getCommonProvider() {
        return sCommonProvider;
    }
}
