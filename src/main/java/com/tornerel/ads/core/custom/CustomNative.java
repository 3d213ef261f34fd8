package com.tornerel.ads.core.custom;

import com.tornerel.ads.core.internal.wrapper.NativeAdWrapper;

/**
 * What an ad network's adapter extends.
 */
public abstract class CustomNative extends NativeAdWrapper {
}
