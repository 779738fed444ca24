/*
 * Keeps one shared AppInstance, created on the first getAppInstance call; synchronization stops
 * two threads from each creating one.
 */
package com.driver.enterprise.dataobject;

public class AppInstance {
    private static AppInstance appInstance;

    public static synchronized AppInstance getAppInstance() {
        if (appInstance == null) {
            appInstance = new AppInstance();
        }
        return appInstance;
    }
}
