package com.driver.enterprise.login.presentation.view;

import androidx.activity.ComponentActivity;

import ea.l_2;

/**
 * A null producer and a producer that returns null both fall back. LoginActivity passes null, so
 * there the activity defaults are always used.
 */
public final class CreationExtrasProvider extends l_2<f0.a_2> implements da.a_2<f0.a_2> {
    final da.a_2 extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasProvider(da.a_2 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    // Falls back to the activity's default creation extras when no producer supplies them.
    @Override
    public f0.a_2 a() {
        da.a_2 producer = extrasProducer;
        f0.a_2 result;
        if (producer != null && (result = (f0.a_2) producer.a()) != null) {
            return result;
        }
        return activity.getDefaultViewModelCreationExtras();
    }
}
