package app.common;

import app.components.ComponentMarker;

/**
 * Root component type, created through DaggerAppComponent.builder().
 */
public abstract class ApplicationComponent implements AppInjector, dagger.hilt.android.internal.managers.b_2.b_3, ComponentMarker {
}
