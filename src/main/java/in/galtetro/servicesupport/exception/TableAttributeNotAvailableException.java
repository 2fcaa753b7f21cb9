/*
 * Unchecked exception that wraps a cause; because of that constructor, its message is the cause's
 * toString().
 */
package in.galtetro.servicesupport.exception;

public class TableAttributeNotAvailableException extends RuntimeException {
    public TableAttributeNotAvailableException(Throwable cause) {
        super(cause);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
