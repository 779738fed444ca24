/*
 * Abstract activity component type combining the LoginActivity injector, Hilt's activity component
 * and the view-model factory entry point.
 */
package app.common;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import com.driver.enterprise.login.presentation.view.LoginActivityInjector;

public abstract class LoginActivityComponent implements LoginActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent {
}
