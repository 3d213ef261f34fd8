/*
 * Shows banner ads loaded through BaseAdController inside a caller-supplied FrameLayout and, for
 * the Unity path, places that container with a UnityPopViewManager. When a load succeeds,
 * onLoadSucceeded moves the ad view into the container, centred; if the load came from
 * loadAdForUnity, it also shows the pop view at screen width. Both a show and a failure call
 * scheduleAutoRefresh, which posts a delayed message on a main-looper handler. checkAutoRefresh
 * then either reloads or checks again every 5000 ms. Before an ad is ready, resize calls only
 * store the placement and call setPendingShow.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.impression.VisibilityTracker;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;
import com.tornerel.ads.core.internal.wrapper.BannerAdWrapper;

public class BannerAdController
    extends BaseAdController<BannerAdWrapper> {
  private final int defaultIndex = 0;
  /**
   * Stays 0 until setWindowVisibility is called, and View.VISIBLE is 0, so an unset value counts
   * as visible in checkAutoRefresh.
   */
  private int windowVisibility;
  /**
   * When true, onLoadSucceeded returns before attaching any view, but refresh scheduling still
   * runs from the show and failure hooks.
   */
  private boolean paused;
  private UnityPopViewManager popViewManager;
  private int screenWidth;
  /**
   * Created on the first scheduleAutoRefresh call that finds auto refresh enabled; message 0 runs
   * checkAutoRefresh on the main thread.
   */
  private Handler refreshHandler;
  private boolean loadedForUnity;
  private FrameLayout bannerContainer;

  public BannerAdController(Context context, FrameLayout bannerContainer) {
    super(context);
    tag = AdType.Banner.getName();
    this.bannerContainer = bannerContainer;
    popViewManager = new UnityPopViewManager(context, bannerContainer);
    // The screen width is cached and read again before each pop view placement, so a changed width
    // is used.
    updateScreenWidth();
  }

  private void updateScreenWidth() {
    screenWidth = ScreenUtil.getScreenWidth(context);
  }

  @Override @NonNull
  protected AdAdapterResult createLoadResult(LineItem lineItem) {
    AdAdapterResult result =
        new AdAdapterResult<>();
    // Only Banner line items pass, and the adapter must be a CustomBanner; otherwise errorMessage
    // tells a null adapter ("Create Adapter Failed") from a wrong type ("Is Not Banner"), and
    // adapter stays unset.
    if (lineItem.getAdType() == AdType.Banner) {
      BannerAdAdapter adAdapter = AdapterFactory.createAdapter(context, lineItem);
      if (adAdapter instanceof CustomBanner) {
        result.adapter = adAdapter;
        ((CustomBanner) adAdapter).setNetworkConfigs(networkConfigs);
      } else {
        result.errorMessage = "LineItem[" + lineItem.getLogInfo() + "]" + (adAdapter != null ? " Is Not Banner"
            : " Create Adapter Failed");
      }
    } else {
      result.errorMessage = "LineItem AdType[" + lineItem.getAdType().getName() + "] Can't Be Used In Banner";
    }
    return result;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void loadAdForUnity() {
    // The loadedForUnity flag selects the Unity branch in onLoadSucceeded and checkAutoRefresh.
    // Nothing in this class clears it.
    loadedForUnity = true;
    loadAd();
  }

  private int getAdHeight(BannerAdWrapper bannerAd) {
    return bannerAd.getHeight();
  }

  /**
   * With a ready ad it places the pop view using the cached screen width and the ad height;
   * without one it passes width to setPosition and marks a pending show.
   */
  public void resize(int width) {
    BannerAdWrapper bannerAd = getCurrentAd();
    if (bannerAd != null) {
      updateScreenWidth();
      popViewManager.showAtPosition(width, screenWidth, getAdHeight(bannerAd));
    } else {
      showUnityPop(width);
      popViewManager.setPendingShow();
    }
  }

  /**
   * Same split as resize(int) but with an offset: with a ready ad it shows at that offset,
   * otherwise it stores the width and height and marks a pending show.
   */
  public void resize(int width, int height) {
    BannerAdWrapper bannerAd = getCurrentAd();
    if (bannerAd != null) {
      updateScreenWidth();
      popViewManager.showAtOffset(width, height, screenWidth, getAdHeight(bannerAd));
    } else {
      showUnityPopSized(width, height);
      popViewManager.setPendingShow();
    }
  }

  public void showUnityPop(int height) {
    popViewManager.setPosition(height);
  }

  public void showUnityPopSized(int width, int height) {
    popViewManager.setOffset(width, height);
  }

  public void hideUnityPop() {
    popViewManager.hide();
  }

  public void setWindowVisibility(int visibility) {
    windowVisibility = visibility;
  }

  private boolean isWindowVisible() {
    return windowVisibility == View.VISIBLE;
  }

  @Override protected void onLoadSucceeded() {
    // Paused controllers keep the loaded ad in the strategy but leave the container unchanged.
    if (paused) return;
    BannerAdWrapper currentAd = getCurrentAd();
    if (currentAd == null) return;

    View adView = null;
    // Exceptions and Errors from the adapter leave adView null, so nothing is attached and no pop
    // view is shown.
    try {
      adView = currentAd.innerGetAdView();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    if (adView != null) {
      // The view is detached first because Android's addView throws if the child already has a
      // parent.
      ViewUtil.removeFromParent(adView);
      bannerContainer.removeAllViews();
      bannerContainer.addView(adView);
      // The cast follows addView because adding to a FrameLayout gives the child
      // FrameLayout.LayoutParams.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      adView.setLayoutParams(layoutParams);

      // The pop view is shown only on the Unity path and only if it is not already showing, so
      // later refreshes reuse it.
      if (loadedForUnity && !popViewManager.isShown()) {
        updateScreenWidth();
        popViewManager.show(screenWidth, getAdHeight(currentAd));
      }
    }
  }

  @Override protected void onLoadFailed(AdError error) {
    // adUnit is null when the failure came before any config was fetched (for example, an empty
    // AppId), and scheduleAutoRefresh reads adUnit directly.
    if (adUnit != null) {
      scheduleAutoRefresh();
    }
  }

  @Override protected void onAdShowing() {
    scheduleAutoRefresh();
  }

  private void scheduleAutoRefresh() {
    if (adUnit.isBannerAutoRefresh()) {
      LogUtil.d(tag, "Enable Banner AutoRefresh");
      if (refreshHandler == null) {
        refreshHandler = new Handler(Looper.getMainLooper()) {
          @Override public void handleMessage(Message msg) {
            if (msg.what == 0) {
              checkAutoRefresh();
            }
          }
        };
      }

      int autoRefreshTime = adUnit.getBannerAutoRefreshInterval();
      LogUtil.d(tag, "AutoRefresh After: " + autoRefreshTime + "ms");
      // Clearing first keeps a single pending check when shows and failures arrive in quick
      // succession.
      refreshHandler.removeMessages(0);
      refreshHandler.sendEmptyMessageDelayed(0, autoRefreshTime);
    } else {
      LogUtil.d(tag, "Disable Banner AutoRefresh");
    }
  }

  // Refreshes only while the screen is on and the window is visible;
  // Unity also checks the pop view, Android the container's visibility.
  private void checkAutoRefresh() {
    boolean needRefresh = false;
    if (InteractionChecker.isScreenOn(context)) {
      LogUtil.d(tag, "isScreenOn");
      if (loadedForUnity) {
        LogUtil.d(tag, "is Load Unity");
        LogUtil.d(tag, "isWindowVisibility: " + isWindowVisible());
        LogUtil.d(tag, "is UnityPopView Shown: " + popViewManager.isShown());

        // Unity path: the ad refreshes when the window is visible and either the container is
        // empty or the pop view is showing.
        boolean hasNoChild = bannerContainer.getChildCount() == 0;
        LogUtil.d(tag, "hasNoChild: " + hasNoChild);

        if (isWindowVisible()) {
          if (hasNoChild || popViewManager.isShown()) {
            needRefresh = true;
          }
        }
      } else {
        LogUtil.d(tag, "is Load Android");
        boolean hasNoChild = bannerContainer.getChildCount() == 0;

        VisibilityTracker.VisibilityChecker visibilityChecker = new VisibilityTracker.VisibilityChecker();
        // Android path: the ad refreshes when the window is visible and either the container is
        // empty or the VisibilityChecker reports the container as visible.
        boolean visible = visibilityChecker.isVisible(bannerContainer, 90, null);

        LogUtil.d(tag, "noChild: " + hasNoChild + ", isVisible: " + visible);
        LogUtil.d(tag, "isWindowVisibility: " + isWindowVisible());

        if (isWindowVisible()) {
          if (hasNoChild || visible) {
            needRefresh = true;
          }
        }
      }
    } else {
      LogUtil.d(tag, "isn't ScreenOn");
    }

    // Example: with the screen off, needRefresh stays false and the check repeats every 5000 ms;
    // once it reloads, the next show or failure schedules a check at the configured interval.
    // refreshHandler is non-null here because only its messages call this method.
    if (needRefresh) {
      LogUtil.d(tag, "Need Refresh, Do AutoRefresh");
      loadAd();
    } else {
      LogUtil.d(tag, "Needn't Refresh, Delay Check");
      refreshHandler.sendEmptyMessageDelayed(0, 5000);
    }
  }

  public String getHtml() {
    BannerAdWrapper currentAd = getCurrentAd();
    // Returns null when no ad is ready.
    return currentAd != null ? currentAd.getHtml() : null;
  }

  @Override public void destroy() {
    // The base clears its retry messages and destroys the strategy; the pending refresh check and
    // the pop view are then released here.
    super.destroy();
    if (refreshHandler != null)
      refreshHandler.removeMessages(0);
    if (popViewManager != null)
      popViewManager.release();
  }
}
