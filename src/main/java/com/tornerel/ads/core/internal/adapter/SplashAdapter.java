/*
 * Loads splash ads, places the loaded ad's view into a container given by the caller, and records
 * a show once the container gets an impression. setContainer has to come before loading, because
 * createLoadResult gives the container to each CustomSplash as it is created. startUnitySplash
 * instead passes the ad unit id and a timeout to UnitySplashActivity.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.splash.UnitySplashActivity;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;
import com.tornerel.ads.core.internal.wrapper.SplashAdWrapper;

public class SplashAdapter extends BaseAdController<SplashAdWrapper> {
  private ViewGroup container;

  public SplashAdapter(Context context) {
    super(context);
    tag = AdType.Splash.getName();
  }

  public void setContainer(ViewGroup container) {
    this.container = container;
  }

  @NonNull
  @Override
  protected AdAdapterResult createLoadResult(LineItem lineItem) {
    AdAdapterResult result = new AdAdapterResult();
    if (lineItem.getAdType() == AdType.Splash) {
      BannerAdAdapter adapter = AdapterFactory.createAdapter(context, lineItem);
      if (adapter instanceof CustomSplash) {
        result.adapter = adapter;
        CustomSplash customSplash = (CustomSplash) adapter;
        // Read when the adapter is created; a container set later does not reach this adapter,
        // although onLoadSucceeded uses the current field.
        customSplash.setContainer(container);
        customSplash.setNetworkConfigs(networkConfigs);
      } else {
        result.errorMessage = "LineItem[" + lineItem.getIdentifier() + "]"
            + (adapter != null ? " Is Not Splash" : " Create Adapter Failed");
      }
    } else {
      result.errorMessage = "LineItem AdType[" + lineItem.getAdType().getName() + "] "
          + "Can't Be Used In Splash";
    }
    return result;
  }

  @Override
  protected void onLoadSucceeded() {
    final SplashAdWrapper adapter = getCurrentAd();
    if (adapter != null) {
      View view = adapter.innerGetAdView();
      // If the ad rendered straight into the container, the view is the container itself, so
      // nothing is added.
      if (view != null && container != null && view != container) {
        LogUtil.d(tag, "Add Splash View");
        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        ViewUtil.removeFromParent(view);
        container.removeAllViews();
        container.addView(view);
      } else {
        LogUtil.d(tag, "View is Null or View is Container");
      }
      // The impression check runs even when no view was added here, because the ad may have drawn
      // into the container directly.
      if (container != null) {
        InteractionChecker checker = new InteractionChecker(context);
        checker.checkImpression(container, new SimpleImpressionListener() {
          @Override
          public void onImpression() {
            // The show is tracked only when the checker reports an impression, not when loading
            // succeeds.
            TorneRelAdsTracker.getInstance().trackAdCallShow(adapter.getLineItem(),
                adapter.getLineItemRequestId(),
                adapter.innerGetSplashData());
          }
        });
      }
    } else {
      LogUtil.d(tag, "Adapter is Null");
    }
  }

  public void startUnitySplash(final int tolerateTimeoutMs) {
    UnitySplashActivity.start(context, adUnitId, tolerateTimeoutMs);
  }
}
