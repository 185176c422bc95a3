/*
 * hash returns 64 hex characters for any text.
 */
package norvania.photoeditor.store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 of a text, in lower-case hex. */
public class HashUtils {
	private static final HashUtils instance = new HashUtils();

	public static HashUtils getInstance() {
		return instance;
	}

	public String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// For a byte, %02x gives its unsigned value and pads it to two digits, so -1
				// becomes ff and 5 becomes 05.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
