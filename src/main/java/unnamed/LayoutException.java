package unnamed;

/**
 * Thrown when a view cannot be placed on a page.
 */
public class LayoutException extends RuntimeException {

    public LayoutException(String message) {
        super(message);
    }
}
