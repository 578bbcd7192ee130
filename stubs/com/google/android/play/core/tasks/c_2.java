package com.google.android.play.core.tasks;

/** Stand-in for Play Core's Tasks, under the scrambled names the code calls: a finished task. */
public final class c_2 {

    private c_2() {
    }

    /** A task that succeeded with the given result. */
    public static <ResultT> a_2<ResultT> e(ResultT result) {
        return new a_2<>(result, null);
    }

    /** A task that failed with the given exception. */
    public static <ResultT> a_2<ResultT> d(Exception exception) {
        return new a_2<>(null, exception);
    }
}
