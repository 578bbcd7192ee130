package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Play Core stand-in: a task that holds its result or its failure; each listener is told of
 * it later on the main looper.
 */
final class CompletedTask<ResultT> extends Task<ResultT> {

    private final ResultT result;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    CompletedTask(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
