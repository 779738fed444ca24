package com.driver.enterprise.login.presentation.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import da.a_2;

import ea.l_2;

/**
 * Returns whatever the activity's getDefaultViewModelProviderFactory gives. For a HiltActivityBase
 * subclass, that is its overridden version.
 */
public final class ViewModelFactoryProvider extends l_2<ViewModelProvider.Factory> implements a_2<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory a() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
