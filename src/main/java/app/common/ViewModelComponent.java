package app.common;

import app.components.ComponentMarker;
import app.factories.ViewModelFactory;
import app.scopes.ViewModelScopeComponent;

/**
 * Per-view-model component type that exposes the map from class name to view-model provider.
 */
public abstract class ViewModelComponent implements ViewModelScopeComponent, ViewModelFactory.ViewModelMapEntryPoint, ComponentMarker {
}
