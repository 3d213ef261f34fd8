package com.tornerel.ads.core.internal.wrapper;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

/**
 * An ad whose data is shown in the app's layout, when it is given one and renders natively.
 */
public abstract class NativeLayoutAdWrapper extends BannerAdAdapter {
  private NativeAdLayout nativeAdLayout;
  private INativeAdLayoutPolicy layoutPolicy;
  private MultiStyleNativeAdLayout multiStyleAdLayout;

  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    this.nativeAdLayout = nativeAdLayout;
  }

  public void setNativeAdLayout(INativeAdLayoutPolicy layoutPolicy) {
    this.layoutPolicy = layoutPolicy;
  }

  public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleAdLayout) {
    this.multiStyleAdLayout = multiStyleAdLayout;
  }

  /**
   * The data in the layout asked for, else in the one set; null for an express ad or without a
   * layout, so the network shows its own view.
   */
  protected View renderLayout(Context context, NativeAdLayout asked, NativeData nativeData) {
    if (nativeData == null || nativeData.getRenderType() == AdContentInfo.RenderType.EXPRESS) return null;
    NativeAdLayout layout = NativeAdLayout.choose(asked != null ? asked : nativeAdLayout, layoutPolicy,
        multiStyleAdLayout, nativeData);
    return layout != null ? layout.render(context, nativeData) : null;
  }
}
