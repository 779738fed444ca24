/*
 * Zero-argument function that returns the activity's default ViewModelProvider.Factory on each
 * call; for LoginActivity that is the Hilt-wrapped factory from HiltActivityBase, which
 * ViewModelLazy uses to build LoginViewModel.
 */
package com.driver.enterprise.login.presentation.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
