/*
 * Unchecked, so callers need not declare it; it carries only a message and no cause.
 */
package errors;

/**
 * Thrown when the server refuses the token a call carries.
 */
public class SrmiAuthException extends RuntimeException {

	public SrmiAuthException(String message) {
		super(message);
	}
}
