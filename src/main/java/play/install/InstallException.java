/*
 * Wraps a non-zero install error code in an exception whose message combines the code with the
 * Play Core text for that code.
 */
package play.install;

import codes.ErrorCode;

import errors.CodedException;

public class InstallException extends CodedException {

    @ErrorCode
    private final int errorCode;

    public InstallException(@ErrorCode int errorCode) {
        super(String.format("Install Error(%d): %s", errorCode,
                com.google.android.play.core.install.model.InstallErrorMessages.getMessage(errorCode)));

        // The message is built in the super call before this check, so a zero code still has its
        // message looked up before the constructor throws.
        if (errorCode == 0) throw new IllegalArgumentException("errorCode should not be 0.");

        this.errorCode = errorCode;
    }

    @Override
    @ErrorCode
    public int getErrorCode() {
        return  errorCode;
    }
}
