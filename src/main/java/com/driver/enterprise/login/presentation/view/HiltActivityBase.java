package com.driver.enterprise.login.presentation.view;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.driver.enterprise.activities.AppActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import m9.b_2;

public abstract class HiltActivityBase extends AppActivity implements b_2 {

  private volatile ActivityComponentManager componentManager;

  /**
   * Guards the creation of componentManager. volatile on that field makes the unlocked first check
   * see a fully built manager.
   */
  private final Object lock = new Object();

  /**
   * Makes inject run at most once, even if the context-available listener fires again.
   */
  private boolean injected = false;

  HiltActivityBase() {
    // Registered in the constructor so injection runs when the context becomes available, before
    // onCreate.
    registerInjectionListener();
  }

  // Injects dependencies as soon as the activity's context becomes available.
  private void registerInjectionListener() {
    addOnContextAvailableListener(new b.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object G() {
    return getComponentManager().G();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LoginActivityInjector) G()).inject((LoginActivity) m9.c_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return k9.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
