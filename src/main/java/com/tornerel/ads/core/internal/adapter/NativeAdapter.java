/*
 * Loads native ads only and renders the current one as a View. Three setters that clear one
 * another choose the layout that createLoadResult hands to each new CustomNative, so they must be
 * called before loading. The getAdView overloads use the controller's context when given a null
 * one. They also keep the last non-null current ad in a field, so a view can still be built after
 * getCurrentAd returns null.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;
import com.tornerel.ads.core.internal.wrapper.NativeAdWrapper;

public class NativeAdapter extends BaseAdController<NativeAdWrapper>{
  private NativeAdLayout nativeAdLayout;
  private INativeAdLayoutPolicy layoutPolicy;
  private MultiStyleNativeAdLayout multiStyleAdLayout;
  /**
   * Last ad returned by getCurrentAd in any getAdView call; nothing here clears it.
   */
  private NativeAdWrapper adapter;

  public NativeAdapter(Context context) {
    super(context);
    tag = AdType.Native.getName();
  }

  /**
   * The last layout setter called wins: it nulls the other two and logs an error for each one it
   * cleared.
   */
  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(tag, "NativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    if (multiStyleAdLayout != null) {
      multiStyleAdLayout = null;
      LogUtil.e(tag, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = nativeAdLayout;
  }

  public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override NativeAdLayout");
    }
    if (multiStyleAdLayout != null) {
      multiStyleAdLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
    }
    this.layoutPolicy = layoutPolicy;
  }

  public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout multiStyleAdLayout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
    }
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    this.multiStyleAdLayout = multiStyleAdLayout;
  }

  @NonNull
  @Override
  protected AdAdapterResult createLoadResult(LineItem lineItem) {
    AdAdapterResult result = new AdAdapterResult();
    if (lineItem.getAdType() == AdType.Native) {
      // Any adapter that is not a CustomNative, including null, is rejected, and the message tells
      // those two cases apart.
      BannerAdAdapter customAdapter = AdapterFactory.createAdapter(context, lineItem);
      // SetProperties
      if (customAdapter instanceof CustomNative) {
        result.adapter = customAdapter;
        CustomNative customNative = (CustomNative) customAdapter;
        // All three layouts are passed even when null; the setters leave at most one of them
        // non-null.
        customNative.setNativeAdLayout(nativeAdLayout);
        customNative.setNativeAdLayout(layoutPolicy);
        customNative.setNativeAdLayout(multiStyleAdLayout);
        customNative.setNetworkConfigs(networkConfigs);
      } else {
        result.errorMessage = "LineItem[" + lineItem.getIdentifier() + "]"
            + (customAdapter != null ? " Is Not Native" : " Create Adapter Failed");
      }
    } else {
      result.errorMessage = "LineItem AdType[" + lineItem.getAdType().getName() + "] "
          + "Can't Be Used In Native";
    }
    return result;
  }

  public View getAdView() {
    return getAdView(context);
  }

  public View getAdView(Context context) {
    // A null argument falls back to the controller's own context.
    if (context == null) context = this.context;
    View adapterView = null;
    NativeAdWrapper currentAd = getCurrentAd();
    if (currentAd != null) {
      // Remembered so that later calls still render this ad if getCurrentAd then returns null.
      adapter = currentAd;
      adapterView = currentAd.innerGetAdView(context);
    } else if (adapter != null) {
      adapterView = adapter.innerGetAdView(context);
    }
    return adapterView;
  }

  public View getAdView(NativeAdLayout nativeAdLayout) {
    return getAdView(context, nativeAdLayout);
  }

  /**
   * The layout argument is passed as given, even when null, and does not change the layout fields
   * used for loading.
   */
  public View getAdView(Context context, NativeAdLayout nativeAdLayout) {
    if (context == null) context = this.context;
    View adapterView = null;
    NativeAdWrapper currentAd = getCurrentAd();
    if (currentAd != null) {
      adapter = currentAd;
      adapterView = currentAd.innerGetAdView(context, nativeAdLayout);
    } else if (adapter != null) {
      adapterView = adapter.innerGetAdView(context, nativeAdLayout);
    }
    return adapterView;
  }
}
