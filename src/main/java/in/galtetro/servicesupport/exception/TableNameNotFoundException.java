/*
 * Unchecked exception that carries only the message passed to it.
 */
package in.galtetro.servicesupport.exception;

public class TableNameNotFoundException extends RuntimeException {
    public TableNameNotFoundException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
