/*
 * Pairs a numeric result with a message; only the message has a public getter.
 */
package norvania.photoeditor.error;

public class ErrorInfo {
	int result;
	String message;

	public ErrorInfo(int result, String message) {
		this.result = result;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
