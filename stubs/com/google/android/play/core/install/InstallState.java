package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallState (an app update's download and install state); the code only names the type. */
public class InstallState {
}
