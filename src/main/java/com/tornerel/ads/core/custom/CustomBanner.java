package com.tornerel.ads.core.custom;

import com.tornerel.ads.core.internal.wrapper.BannerAdWrapper;

/**
 * What an ad network's adapter extends.
 */
public abstract class CustomBanner extends BannerAdWrapper {
}
