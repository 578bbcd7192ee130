package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service outside this project): why a load or show failed. */
public class MaxError {

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAdLoadFailureInfo() {
        return code + ": " + message;
    }
}
