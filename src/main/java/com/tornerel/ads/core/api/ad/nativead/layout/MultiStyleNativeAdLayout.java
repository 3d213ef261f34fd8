package com.tornerel.ads.core.api.ad.nativead.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Several layouts for one unit: each ad shown takes the next style in turn.
 */
public class MultiStyleNativeAdLayout {
  private final List<NativeAdLayout> styles = new ArrayList<>();
  private int next;

  public MultiStyleNativeAdLayout addStyle(NativeAdLayout nativeAdLayout) {
    styles.add(nativeAdLayout);
    return this;
  }

  NativeAdLayout nextLayout() {
    return styles.isEmpty() ? null : styles.get(next++ % styles.size());
  }
}
