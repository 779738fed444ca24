package app.common;

import app.components.ComponentMarker;
import app.factories.ViewModelFactories;
import app.scopes.ActivityScopeComponent;

import com.driver.enterprise.login.presentation.view.LoginActivityInjector;

/**
 * Activity-level component type. ActivityComponentImpl supplies login injection and the view-model
 * factories.
 */
public abstract class LoginActivityComponent implements LoginActivityInjector, ActivityScopeComponent, ViewModelFactories.ActivityEntryPoint, ComponentMarker {
}
