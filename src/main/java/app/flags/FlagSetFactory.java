package app.flags;

/** Makes the flag set with every flag off. */
final class FlagSetFactory implements Provider<FlagSet> {
  @Override public FlagSet get() {
    return new FlagSet(false, false, false, false);
  }
}
