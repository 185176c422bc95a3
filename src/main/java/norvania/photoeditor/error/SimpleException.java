/*
 * Checked exception holding only an optional detail message, with no cause or code.
 */
package norvania.photoeditor.error;

public class SimpleException extends Exception {
    public SimpleException() {
    }

    public SimpleException(String detailMessage) {
        super(detailMessage);
    }
}
