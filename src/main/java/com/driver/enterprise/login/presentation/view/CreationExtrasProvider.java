/*
 * Supplies the CreationExtras that ViewModelLazy uses when it builds a ViewModel, as a
 * zero-argument Kotlin function. LoginActivity passes a null producer, so there invoke always
 * returns the activity's default extras.
 */
package com.driver.enterprise.login.presentation.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        // super(0) gives the lambda an arity of zero, matching Function0.
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    // Falls back to the activity's default creation extras when no producer supplies them.
    @Override
    public CreationExtras invoke() {
        CreationExtras result;
        if (extrasProducer != null && (result = (CreationExtras) extrasProducer.invoke()) != null) {
            return result;
        }
        return activity.getDefaultViewModelCreationExtras();
    }
}
