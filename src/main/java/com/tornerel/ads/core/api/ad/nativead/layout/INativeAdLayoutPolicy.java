package com.tornerel.ads.core.api.ad.nativead.layout;

import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

/**
 * Picks the layout for each native ad from its data.
 */
public interface INativeAdLayoutPolicy {
  NativeAdLayout getNativeAdLayout(NativeData nativeData);
}
