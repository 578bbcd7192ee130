package com.google.android.play.core.tasks;

/** Stand-in for Play Core's task listener: told of a task's outcome, success or failure. */
public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}
