package app.core;

/**
 * How {@link Bounds#fit} sizes a rectangle inside its container.
 */
public enum ScaleType {
    /** As large as fits, with the proportions kept. */
    ProportionallyFit
}
