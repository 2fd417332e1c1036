/*
 * Static accessors read flags from one shared instance, created at class load, whose get() returns
 * a FlagSet from a FlagSetFactory wrapped by Providers.memoize.
 */
package app.flags;

/** Memoized flag set whose individual flags are exposed as static accessors. */
public final class Flags implements Provider<FlagSet> {
  private static Flags instance = new Flags();

  public static boolean isFirstEnabled() {
    // Every accessor calls instance.get() again, so each read goes through the wrapped provider.
    return instance.get().isFirstEnabled();
  }

  public static boolean isSecondEnabled() {
    return instance.get().isSecondEnabled();
  }

  public static boolean isThirdEnabled() {
    return instance.get().isThirdEnabled();
  }

  public static boolean isFourthEnabled() {
    return instance.get().isFourthEnabled();
  }

  private final Provider<FlagSet> provider;

  private Flags(Provider<FlagSet> provider) {
    this.provider = Providers.memoize(provider);
  }

  public Flags() { 
    this(Providers.memoize(new FlagSetFactory())); 
  }

  @Override public final FlagSet get() { 
    return provider.get(); 
  }
}
