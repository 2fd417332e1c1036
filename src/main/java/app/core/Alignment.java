package app.core;

/**
 * Where {@link Bounds#fit} places a rectangle inside its container.
 */
public enum Alignment {
    Center
}
