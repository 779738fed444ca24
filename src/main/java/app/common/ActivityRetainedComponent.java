package app.common;

import app.components.ComponentMarker;
import app.scopes.ActivityRetainedScopeComponent;

/**
 * Base for ActivityRetainedComponentImpl: a() builds activity components and b() returns the
 * retained lifecycle.
 */
public abstract class ActivityRetainedComponent implements ActivityRetainedScopeComponent, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, ComponentMarker {
}
