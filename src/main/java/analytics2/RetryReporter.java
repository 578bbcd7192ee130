/*
 * Legacy-mode variant of EventReporter that takes its base URL from SdkConfig's current host. When
 * the session request fails, canRetry rotates that host and allows further attempts, a budget
 * cleared whenever a response arrives. It also supplies its own log tag, session key and endpoint
 * prefixes.
 */
package analytics2;

import codec.StringDecoder;

public class RetryReporter extends EventReporter {
    private int retryCount = 0;


    public RetryReporter() {
        logTag = StringDecoder.decode(new byte[]{},"");
    }

    @Override
    protected void onRetryReset() {
        retryCount = 0;
    }

    @Override
    protected String getLogTag() {
        return StringDecoder.decode(new byte[]{},"");
    }

    @Override
    protected boolean canRetry() {
        // retryCount takes the values 0, 1 and 2 here, allowing three retries; the fourth failure
        // returns false, which ends the chain.
        if (retryCount < 3) {
            retryCount++;
            SdkConfig.getInstance().rotateHost();
            return true;
        }
        return false;
    }

    @Override
    protected String getBaseUrl() {
        return SdkConfig.getInstance().getCurrentHost();
    }

    @Override
    protected String buildApiUrl(String base) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), base);
    }

    @Override
    protected String buildSessionKey() {
        return StringDecoder.decode(new byte[]{},"") +
                System.currentTimeMillis() +
                StringDecoder.decode(new byte[]{},"") +
                SdkConfig.getInstance().getDeviceId();
    }

    @Override
    protected String buildRequestUrl(String base) {
        return buildUrl(StringDecoder.decode(new byte[]{},""), base);
    }

    @Override
    protected boolean isLegacyMode() {
        return true;
    }
}
