/*
 * Gathers static helpers for phone numbers and device telephony. They format numbers with
 * libphonenumber, read SIM and line details from TelephonyManager, build a device identifier and
 * model name, and hang up calls through TelecomManager. Readings that need a permission catch
 * SecurityException and fall back to null or to another source. The only mutable state is the flag
 * that stops ringer silencing once it has been refused.
 */
package app.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.core.StringUtils;
import app.logging.Logger;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Collection of phone utils.
 */
public final class PhoneUtils {
    /**
     * One shared libphonenumber instance serves every formatting method.
     */
    static final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Matches strings made only of zeros, such as 0000.
     */
    private static final Pattern zeroPattern = Pattern.compile("^0*$");
    private static boolean ringerSilenceAllowed = true;

    /**
     * E.164 writes the number with a plus sign and country code and no spaces or punctuation.
     */
    public static String formatE164(String phone, String defaultRegion) {
        return formatNumber(phone, defaultRegion, PhoneNumberFormat.E164);
    }

    /**
     * Tries three signals in turn and stops at the first that holds: the telephony system feature,
     * then a SIM state above unknown, then the presence of mobile network info.
     */
    public static boolean hasTelephony(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }

        boolean result = false;
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getSimState() > TelephonyManager.SIM_STATE_UNKNOWN) {
                result = true;
            }
        }

        if (!result) {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns null for null or empty input and when parsing throws NumberParseException.
     */
    public static String formatNumber(String number, final String defaultRegion, PhoneNumberFormat format) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        String result = null;
        try {
            // defaultRegion is used only for numbers written without an international prefix.
            final PhoneNumber pn = phoneUtil.parse(number, defaultRegion);
            pn.getCountryCode();
            result = formatParsedNumber(pn, defaultRegion, format);
        } catch (NumberParseException ex) {
            Logger.info(ex, "invalid phone number: '%s'", number);
        }

        return result;
    }

    /**
     * With no format, the number is written as dialled from defaultRegion, so a number from that
     * region keeps its national form and others get an international prefix.
     */
    public static String formatParsedNumber(PhoneNumber pn, String defaultRegion, PhoneNumberFormat format) {
        if (format != null) {
            return phoneUtil.format(pn, format);
        } else {
            return phoneUtil.formatOutOfCountryCallingNumber(pn, defaultRegion);
        }
    }

    /**
     * Without READ_PHONE_STATE, or when the SIM gives no country, the default locale's country is
     * used instead.
     */
    public static String getSimCountryIso(Context context) {
        String countryIso = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (tm != null) {
                    countryIso = tm.getSimCountryIso();
                }
            } catch (SecurityException e) {
                Logger.warn(e, "failed to get SIM card ISO country code");
            }
        }

        if (TextUtils.isEmpty(countryIso)) {
            countryIso = Locale.getDefault().getCountry();
        }

        // libphonenumber takes regions in upper case only; Android gives the SIM's in lower case
        return countryIso.toUpperCase(Locale.US);
    }

    @SuppressLint("HardwareIds")
    public static String getSimSerialNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String serialNumber = null;
            if (tm != null) {
                serialNumber = tm.getSimSerialNumber();
            }

            if (!TextUtils.isEmpty(serialNumber)) {
                // The serial is padded on the right with F up to 20 characters. For example, a
                // 19-character serial gains one F, while longer serials are returned as they are.
                while (serialNumber.length() < 20) {
                    serialNumber += "F";
                }
                return serialNumber;
            }
        } catch (SecurityException e) {
            Logger.warn(e, "get sim serial number");
        }

        return null;
    }

    @SuppressLint("HardwareIds")
    public static String getLine1Number(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return null;

        try {
            final String line1Number = tm.getLine1Number();
            // A non-empty number is converted to E.164 using the SIM country, and a parse failure
            // gives null. An empty or null number is returned unchanged.
            if (!TextUtils.isEmpty(line1Number)) {
                return formatE164(line1Number, getSimCountryIso(context));
            } else {
                return line1Number;
            }
        } catch (SecurityException e) {
            Logger.warn(e, "get phone number error");
            return null;
        }
    }

    /**
     * Treats empty, unknown, all-zero and sequential-digit strings as having no real identifier.
     * For example, 0123456789ABCDEF counts as a placeholder.
     */
    private static boolean isPlaceholderNumber(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return true;

        if ("unknown".equalsIgnoreCase(deviceId)) return true;

        // all zeros?
        if (zeroPattern.matcher(deviceId).find()) return true;

        // is fake?
        return deviceId.startsWith("0123456789") || deviceId.startsWith("1234567890");
    }

    /**
     * Returns an identifier for this device, or a random UUID when none is available.
     */
    @Deprecated
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier(Context context) {
        String uid = null;
        // From Android O on, the hardware serial is tried first; below O this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                uid = Build.getSerial();
            } catch (SecurityException e) {
            }
        }

        if (isPlaceholderNumber(uid)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uid = tm != null ? tm.getDeviceId() : null;
            } catch (SecurityException ex) {
            }
        }

        if (isPlaceholderNumber(uid)) {
            // The UUID is generated afresh on each call and not stored, so repeated calls on such
            // a device return different values.
            uid = UUID.randomUUID().toString().toLowerCase(Locale.US);
        }

        return uid;
    }

    public static String getDeviceModel() {
        final String model = StringUtils.capitalize(Build.MODEL);
        final String manufacturer = StringUtils.capitalize(Build.MANUFACTURER);

        // When the capitalized model already starts with the manufacturer, the model alone is
        // returned so the name is not repeated.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Hangs up through TelecomManager. Any failure on the way returns false. Silencing the ringer
     * is best-effort and does not stop the hang-up.
     */
    public static boolean endCall(Context context, boolean silence) {
        try {
            final TelecomManager telecomManager = (TelecomManager) context.getSystemService(
                    Context.TELECOM_SERVICE);
            if (telecomManager == null) {
                return false;
            }

            if (silence && ringerSilenceAllowed) {
                try {
                    telecomManager.silenceRinger();
                } catch (SecurityException ex) {
                    Logger.warn(ex, "Cannot silence ringer");
                    // Only a SecurityException disables silencing for later calls. A
                    // RuntimeException leaves it enabled, so the next call tries again.
                    ringerSilenceAllowed = false;
                } catch (RuntimeException e) {
                    Logger.warn(e, "Cannot silence ringer - RuntimeException");
                }
            }

            // Returns what TelecomManager reports for the hang-up; any exception here, including a
            // missing permission, ends in false.
            return telecomManager.endCall();
        } catch (Exception e) {
            Logger.debug(e, "block call");
            return false;
        }
    }
}
