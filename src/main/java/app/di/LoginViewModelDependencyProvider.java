/*
 * Static entry that gives LoginViewModel DataModule's main-thread dispatcher.
 */
package app.di;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoginViewModelDependencyProvider {
    public static CoroutineDispatcher provide(DataModule module) {
        return module.provideDispatcher();
    }
}
