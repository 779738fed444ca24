package app.common;

import app.base.BaseApplication;
import app.components.ComponentManagerHolder;
import app.components.UnsafeCasts;
import app.modules.AppContextModule;

import com.driver.enterprise.utils.FiggoApplication;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

public abstract class InjectableApplication extends BaseApplication implements ComponentManagerHolder {
  private boolean injected = false;
  /**
   * The factory builds the root component with this application as its context module.
   */
  private final d_2 componentManager = new d_2(new e_2() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .applicationModule(new AppContextModule(InjectableApplication.this))
              .build();
        }
      });

  @Override
  public final Object G() {
    return getComponentManager().G();
  }

  public final d_2 getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag makes injection run once, even if inject() is called again.
    if (!injected) {
      injected = true;
      ((AppInjector) G()).injectApplication(((FiggoApplication) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so injected members are ready while the base class
    // initialises.
    inject();
    super.onCreate();
  }
}
