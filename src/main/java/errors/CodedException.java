package errors;

/** An error of an app-store service that carries an error code. */
public abstract class CodedException extends Exception {

    protected CodedException(String message) {
        super(message);
    }

    public abstract int getErrorCode();
}
