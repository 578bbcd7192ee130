package com.google.android.gms.tasks;

/** Stand-in for Play services' Task: a result that may never come; listeners wait for it. */
public class Task<T> {

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return this;
    }
}
