/*
 * Lists the API error codes, each with a number and a readable description, and maps raw numbers
 * back to constants. Codes below 1000 count as standard errors.
 */
package app.http;

public enum ErrorCode {

	//standard error codes
	UNEXPECTED_ERROR(-1),
	INTERNAL_ERROR(1, "Internal error"),
	ACCESS_DENIED(2, "Access denied"),
	NOT_SUPPORTED(3, "Not supported"),

	MISSING_PARAMETER(100, "Missing parameter"),
	INVALID_PARAMETER(101, "Invalid parameter"),

	UNKNOWN_OBJECT(102, "Unknown Object"),

	ACCOUNT_ALREADY_EXISTS(1001, "An account with that email already exists"),
	INVALID_ACCOUNT_STATE(1002, "Invalid account state"),
	DUID_NOT_REGISTRED( 1003, "Invalid device license"),

	INVALID_EMAIL(1501, "Email is not valid"),
	INACTIVE_ACCOUNT(1502, "Account is not active"),
	INVALID_PASSWORD(1503, "Password is not valid"),
	DEVICE_LIMIT_REACHED(1504, "Device limit has been reached"),
	PASSWORD_NOT_SET(1505, "That account don't have password yet"),
	ACCOUNT_IS_PARENT(1506, "Account is already registered and of parent type"),

	UNKNOWN_ACTIVATION_CODE(1000, "Unknow activation code"),

	WISHLIST_ALREADY_ADDED(1100, "You already have this item in your wishlist"),

	SHARE_LIMIT_REACHED(1201, "Try again later"),

	INVALID_VOD_COUNTRY(2210, "Invalid country for VOD"),

	INVALID_CREDENTIALS(10001, "Login or password is incorrect"),

	INVALID_EMAIL_VALUE(111, "Email does not look valid"),

	INVALID_SIGNUP_RESULT(2002, "SIGN-UP RESULT INVALID OR NOT COMPLETE")

	;




	public final int code;
	public final String description;

	ErrorCode(int code) {
		this(code, null);
	}

	ErrorCode(int code, String description) {
		this.code = code;
		// Constants without a description show their own name, so UNEXPECTED_ERROR prints as
		// "UNEXPECTED_ERROR (-1)".
		this.description = (description == null) ? name() : description;
	}

	/**
	 * Linear scan over all constants; the numbers are distinct, so at most one matches. Any
	 * unknown number, such as 9999, falls back to UNEXPECTED_ERROR, and the raw value is lost.
	 */
	public static ErrorCode fromCode(int code) {
		for (ErrorCode c : values()) {
			if (c.code == code)
				return c;
		}
		return UNEXPECTED_ERROR;
	}

	public static boolean isStandardCode(int code) {
		// This covers -1 and 1 to 111; 1000 (UNKNOWN_ACTIVATION_CODE) and every code above it are
		// not standard.
		return code < 1000;
	}

	public boolean isStandard() {
		return isStandardCode(code);
	}

	@Override
	public String toString() {
		// For example INTERNAL_ERROR gives "Internal error (1)".
		return description + " (" + code + ")";
	}
}
