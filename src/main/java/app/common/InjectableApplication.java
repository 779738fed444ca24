/*
 * Application base that builds the root dependency component and injects the app when it is
 * created. The component manager calls a supplier that builds DaggerAppComponent with this
 * application wrapped in ApplicationContextModule. onCreate runs inject() before the framework's
 * onCreate.
 */
package app.common;

import android.app.Application;

import com.driver.enterprise.utils.FiggoApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;
  /**
   * The supplier runs only when the manager needs the component, and it captures this application
   * as the application context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .applicationModule(new ApplicationContextModule(InjectableApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag limits injection to one run even if inject() is called again. The runtime object
    // must be a FiggoApplication, or the cast throws ClassCastException.
    if (!injected) {
      injected = true;
      ((AppInjector) generatedComponent()).injectApplication(((FiggoApplication) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate() so injected state is in place for the rest of the
    // startup work.
    inject();
    super.onCreate();
  }
}
