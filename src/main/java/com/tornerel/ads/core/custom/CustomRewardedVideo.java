package com.tornerel.ads.core.custom;

import com.tornerel.ads.core.internal.wrapper.RewardedVideoAdWrapper;

/**
 * What an ad network's adapter extends.
 */
public abstract class CustomRewardedVideo extends RewardedVideoAdWrapper {
}
