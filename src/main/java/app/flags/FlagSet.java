package app.flags;

/** The four flags that {@link Flags} exposes. */
public final class FlagSet {
  private final boolean[] enabled;

  FlagSet(boolean... enabled) {
    this.enabled = enabled;
  }

  public boolean isFirstEnabled() {
    return enabled[0];
  }

  public boolean isSecondEnabled() {
    return enabled[1];
  }

  public boolean isThirdEnabled() {
    return enabled[2];
  }

  public boolean isFourthEnabled() {
    return enabled[3];
  }
}
