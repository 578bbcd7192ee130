package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service outside this project): the reward of a watched rewarded ad. */
public class MaxReward {
}
