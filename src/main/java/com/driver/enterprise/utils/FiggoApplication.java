/*
 * Keeps a process-wide handle to the application and records which activity is currently resumed,
 * so code without a Context can reach both through static getters. onCreate stores the instance
 * before calling super, then initialises ApiFactory and registers lifecycle callbacks, of which
 * only resume and pause touch state.
 */
package com.driver.enterprise.utils;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.common.InjectableApplication;
import app.network.ApiFactory;

/**
 * The application: builds the DI root (InjectableApplication), hands its context to ApiFactory
 * and keeps the activity in front.
 */
public class FiggoApplication extends InjectableApplication {
    private static FiggoApplication instance;
    /**
     * Held weakly so a recorded activity can still be garbage collected; callers must check both
     * the reference and its get() for null.
     */
    private static WeakReference<Activity> currentActivity;

    public static FiggoApplication getInstance() {
        return instance;
    }

    /**
     * The resumed activity, or null while none is in front.
     */
    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getInstance already returns this application while the
        // superclass sets itself up.
        instance = this;
        super.onCreate();
        ApiFactory.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check means a late pause of an older activity cannot clear a newer
                // one that has already resumed.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
