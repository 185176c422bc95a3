/*
 * Carries an ErrorInfo alongside a normal exception. Every constructor ends in the last one, which
 * uses the info's message as the exception message and keeps an optional cause.
 */
package norvania.photoeditor.error;

public class CodedException extends Exception {
	ErrorInfo error;

	public CodedException(int result, String message) {
		this(new ErrorInfo(result, message));
	}

	public CodedException(int result, String message, Exception ex) {
		this(new ErrorInfo(result, message), ex);
	}

	public CodedException(ErrorInfo error) {
		this(error, null);
	}

	public CodedException(ErrorInfo error, Exception ex) {
		super(error.getMessage(), ex);

		this.error = error;
	}

	public ErrorInfo getError() {
		return error;
	}

}
