package app.http;

import com.google.common.base.Objects;

public class ApiError {

	/**
	 * constructs {@link ApiError} from raw numeric code and message
	 *
	 * @param code    the error code
	 * @param message the error message, may be {@code null}
	 * @param extra   the extra info, may be {@code null}
	 */
	public ApiError(int code, String message, String extra) {
		// Unlisted numeric codes map to UNEXPECTED_ERROR, so the received number is not kept.
		this(ErrorCode.fromCode(code), message, extra);
	}

	public final ErrorCode code;
	public final String message;
	public final String extra;

	public ApiError(ErrorCode code, String message, String extra) {
		this.code = code;
		this.message = message;
		this.extra = extra;
	}

	/**
	 * Codes below 1000 count as standard.
	 */
	public boolean isStandard() {
		return code.isStandard();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ApiError)) {
			return false;
		}
		ApiError apiError = (ApiError) o;
		return this.code == apiError.code
			&&
			(this.message == null || apiError.message == null || this.message.equals(apiError.message))
			&&
			(this.extra == null || apiError.extra == null || this.extra.equals(apiError.extra));
	}

	@Override
	public int hashCode() {
		// Hashes only the code, since message and extra act as wildcards in equals and equal
		// errors always share a code.
		return Objects.hashCode(code.code);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("{ result: ").append(code);
		if (message != null) {
			s.append(", message: ").append(message);
		}
		if (extra != null) {
			s.append(", extra: ").append(extra);
		}
		return s.append(" }").toString();
	}

}
