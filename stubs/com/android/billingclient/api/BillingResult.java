package com.android.billingclient.api;

/** Stand-in for Google Play Billing's BillingResult (scrambled names kept): a response code and a debug message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingResult of(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public static Builder c() {
        return new Builder();
    }

    public String a() {
        return debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        private int responseCode;

        public Builder c(int code) {
            responseCode = code;
            return this;
        }

        public Builder setResponseCode(int code) {
            return c(code);
        }

        public BillingResult a() {
            // The debug message is always empty here, while Play Billing's builder can set one.
            return new BillingResult(responseCode, "");
        }
    }
}
