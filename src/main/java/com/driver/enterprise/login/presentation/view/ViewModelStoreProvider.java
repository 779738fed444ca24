package com.driver.enterprise.login.presentation.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import da.a_2;

import ea.l_2;

/**
 * Returns the activity's own ViewModelStore, so view models made through it last as long as that
 * store does.
 */
public final class ViewModelStoreProvider extends l_2<ViewModelStore> implements a_2<ViewModelStore> {
    final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewModelStore a() {
        return activity.getViewModelStore();
    }
}
