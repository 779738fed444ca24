/*
 * Supplies, as an injection factory, the String that PackageNameModule.packageName computes from a
 * Context taken from the provider each time get is called.
 */
package persistence;

import android.content.Context;

import r3.Factory;
import r3.Preconditions;
import s9.Provider;

public final class PackageNameFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public PackageNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Takes a fresh Context from the provider on every call, so no result is cached here.
    return providePackageName(contextProvider.get());
  }

  public static PackageNameFactory create(Provider<Context> contextProvider) {
    return new PackageNameFactory(contextProvider);
  }

  public static String providePackageName(Context context) {
    // A null result from the module becomes an exception here instead of being handed to callers.
    return Preconditions.checkNotNull(PackageNameModule.packageName(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
