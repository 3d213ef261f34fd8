package com.tornerel.ads.core.internal.wrapper;

import android.view.View;

import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * A banner: the network's view, sized by the unit's banner size (a smart banner, or none, takes
 * the screen's width and 50 dp).
 */
public abstract class BannerAdWrapper extends BannerAdAdapter {
  private static final int SMART_BANNER_HEIGHT_DP = 50;

  public abstract View innerGetAdView();

  public abstract String getHtml();

  public int getWidth() {
    BannerAdSize size = getLineItem().getAdUnit().getBannerAdSize();
    return size != null && size != BannerAdSize.SMART_BANNER ? ScreenUtil.dpToPx(context, size.getWidth())
        : ScreenUtil.getScreenWidth(context);
  }

  public int getHeight() {
    BannerAdSize size = getLineItem().getAdUnit().getBannerAdSize();
    return ScreenUtil.dpToPx(context, size != null && size != BannerAdSize.SMART_BANNER ? size.getHeight()
        : SMART_BANNER_HEIGHT_DP);
  }
}
