/*
 * Adds Hilt injection to LoginActivity through a shared base class. The constructor registers a
 * context-available listener, so inject runs during the activity's onCreate, before subclass code
 * that follows super.onCreate. The activity component manager is created on first request and then
 * cached. inject casts the generated component to LoginActivityInjector and casts this to
 * LoginActivity, so a subclass of any other type fails at that cast. The default ViewModel factory
 * is wrapped so Hilt can supply ViewModels.
 */
package com.driver.enterprise.login.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.driver.enterprise.activities.AppActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltActivityBase extends AppActivity implements GeneratedComponentManagerHolder {

  /**
   * volatile lets the double-checked creation in componentManager hand a fully built manager to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Makes inject run at most once even if the context-available callback fires again.
   */
  private boolean injected = false;

  HiltActivityBase() {
    registerInjectionListener();
  }

  // Injects dependencies as soon as the activity's context becomes available.
  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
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
      ((LoginActivityInjector) generatedComponent()).inject((LoginActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
