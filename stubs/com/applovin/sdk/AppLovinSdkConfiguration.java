package com.applovin.sdk;

/** Stand-in for AppLovin MAX (an ad service outside this project): the configuration an initialised SDK reports. */
public class AppLovinSdkConfiguration {
}
