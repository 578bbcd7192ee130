package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's Task (Play Core, an app-store service, is outside this project): a result
 * or a failure; listeners added to it hear of the outcome later on the main looper, as Play Core does.
 */
public abstract class Task<ResultT> {

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Exception getException();

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);
}
