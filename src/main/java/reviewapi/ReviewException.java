package reviewapi;

import codes.ErrorCode;
import errors.CodedException;

/** A failed review request or flow, with its error code. */
public class ReviewException extends CodedException {

    @ErrorCode
    private final int errorCode;

    public ReviewException(@ErrorCode int errorCode) {
        super("Review Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    @Override
    @ErrorCode
    public int getErrorCode() {
        return errorCode;
    }
}
