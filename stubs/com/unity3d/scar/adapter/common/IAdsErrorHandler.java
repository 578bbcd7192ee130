package com.unity3d.scar.adapter.common;

/** Stand-in for Unity Ads' SCAR error handler (outside code). */
public interface IAdsErrorHandler<T> {

    void handleError(T error);
}
