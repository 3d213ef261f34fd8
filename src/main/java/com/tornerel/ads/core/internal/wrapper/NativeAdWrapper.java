/*
 * An adapter holding one native ad, where every innerGetAdView overload ends in the two-argument
 * one.
 */
package com.tornerel.ads.core.internal.wrapper;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

public abstract class NativeAdWrapper extends NativeLayoutAdWrapper {
  public abstract NativeData innerGetNativeData();

  /**
   * The network's view of the ad: the layout view when there is one, else its own.
   */
  protected abstract View createAdView(Context context, View layoutView);

  public View innerGetAdView() {
    // Missing arguments default to the adapter's own context and no layout, so createAdView gets
    // whatever renderLayout returns for a null layout.
    return innerGetAdView(context, null);
  }

  public View innerGetAdView(Context context) {
    return innerGetAdView(context, null);
  }

  public View innerGetAdView(NativeAdLayout nativeAdLayout) {
    return innerGetAdView(context, nativeAdLayout);
  }

  public View innerGetAdView(Context context, NativeAdLayout nativeAdLayout) {
    return createAdView(context, renderLayout(context, nativeAdLayout, innerGetNativeData()));
  }
}
