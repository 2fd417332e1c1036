package app.core;

/**
 * The form factor of the device.
 */
public enum DeviceType {
    PHONE,
    TABLET
}
