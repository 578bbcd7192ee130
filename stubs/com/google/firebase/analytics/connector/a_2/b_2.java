package com.google.firebase.analytics.connector.a_2;

/** Stand-in for Firebase Analytics' connector listener (kept under its scrambled name). */
public interface b_2 {
}
