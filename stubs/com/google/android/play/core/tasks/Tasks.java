package com.google.android.play.core.tasks;

/** Stand-in for Play Core's Tasks: a finished task. */
public final class Tasks {

    private Tasks() {
    }

    /** A task that succeeded with the given result. */
    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new CompletedTask<>(result, null);
    }

    /** A task that failed with the given exception. */
    public static <ResultT> Task<ResultT> forException(Exception exception) {
        return new CompletedTask<>(null, exception);
    }
}
