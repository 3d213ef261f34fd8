/*
 * Base for ad controllers: it drives a load from loadAd through AppId, ad unit ID and SDK checks,
 * a connectivity check and an asynchronous AdUnit config fetch. It then chooses one load strategy
 * (CL, HE or Normal) and posts its startLoad on a main-looper handler. The strategy reports back
 * through the AdEventListener and FeedAdEventListener callbacks. Each callback is forwarded on the
 * main thread, first to a subclass hook where there is one (onLoadSucceeded, onAdShowing,
 * onLoadFailed), then to whichever single listener is set. Failures before a strategy runs go
 * through notifyFailure. Uninitialised-SDK, no-network and failed-config-fetch failures are
 * retried silently every 5000 ms when canRetry allows. Subclasses turn each LineItem into an
 * adapter via createLoadResult.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.FeedAdEventListener;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.strategy.AdAdapterFactory;
import com.tornerel.ads.core.internal.strategy.AdLoadStrategy;
import com.tornerel.ads.core.internal.strategy.ClAdStrategy;
import com.tornerel.ads.core.internal.strategy.HeAdStrategy;
import com.tornerel.ads.core.internal.strategy.NormalAdStrategy;
import com.tornerel.ads.core.internal.utils.NetworkUtil;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdController<T extends BannerAdAdapter> implements AdEventListener, FeedAdEventListener {
  private final int defaultIndex = 0;

  protected Context context;
  protected NetworkConfigs networkConfigs;
  /**
   * Created once, on the first valid AdUnit, and reused afterwards; later config changes reach it
   * only through updateAdUnit.
   */
  AdLoadStrategy<T> loadStrategy;
  /**
   * Null until the first successful config fetch; it is replaced only when a fetched AdUnit is not
   * equal to it.
   */
  AdUnit adUnit;
  /**
   * Main-looper handler: message 0 runs a silent requestLoad retry, and the same handler posts the
   * strategy's startLoad.
   */
  private Handler handler;

  /**
   * adListener and feedAdListener are exclusive; each setter clears the other, and every callback
   * prefers adListener.
   */
  private AdListener adListener;
  private FeedAdListener feedAdListener;

  /**
   * Set in loadAd and cleared only inside the loaded and failed callbacks, after the listener has
   * been called.
   */
  private boolean loading;
  private boolean autoRefresh = false;
  /**
   * Blocks overlapping config fetches; a call that arrives during a fetch returns without any
   * callback.
   */
  private boolean fetchingConfig;
  /**
   * Used in notifyFailure to report how long the failed request took.
   */
  private long requestStartTime;
  private BannerAdSize adSize; // if set, will change default banner size
  /**
   * A local value takes precedence; createStrategy falls back to the server CLConfig only when
   * this is null.
   */
  private CLConfig clConfig;
  protected String tag = "Base";
  String adUnitId;

  BaseAdController(Context context) {
    this.context = context;
    handler = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) {
        if (msg.what == 0) {
          requestLoad(true);
        }
      }
    };
  }

  public void setCacheCount(int count) {
    // Counts of zero or less are ignored; a positive count creates a CLConfig if needed, which
    // also makes canRetry true.
    if (count > 0) {
      if (clConfig == null)
        clConfig = new CLConfig();
      clConfig.setCacheCount(count);
    }
  }

  public void setClConfig(CLConfig clConfig) {
    this.clConfig = clConfig;
  }

  /*
   * will override web config
   */
  public void setAdSize(BannerAdSize adSize) {
    // Null and SMART_BANNER are rejected with a log, and any size set earlier is kept.
    if (adSize == null) {
      LogUtil.e(tag, "setAdSize is null, use web config");
      return;
    } else if (adSize == BannerAdSize.SMART_BANNER) {
      LogUtil.e(tag, "setAdSize, SMART_BANNER is deprecated, use web config");
      return;
    }
    this.adSize = adSize;
    LogUtil.d(tag, "setAdSize: " + adSize.name());
  }

  @Nullable public BannerAdSize getAdSize() {
    // The locally set size wins; otherwise the AdUnit's configured size is used, and the result is
    // null when neither exists.
    BannerAdSize adSize = this.adSize;
    if (adSize == null && adUnit != null) {
      adSize = adUnit.getBannerAdSize();
    }
    return adSize;
  }

  private void applyAdSize(AdUnit adUnit) {
    // Runs on every fetched AdUnit, so a local size replaces the server value before the AdUnit is
    // compared or used.
    if (adUnit != null && adSize != null) {
      adUnit.setBannerAdSize(adSize);
    }
  }

  public void setNetworkConfigs(NetworkConfigs networkConfigs) {
    this.networkConfigs = networkConfigs;
  }

  public NetworkConfigs getNetworkConfigs() {
    return networkConfigs;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
    // Each call appends another suffix to tag rather than replacing the earlier one.
    tag = tag.concat("_").concat(AdUnit.getLogTag(adUnitId));
    LogUtil.d(tag, "InitAd");
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public IAdUnit getAdUnit() {
    return adUnit;
  }

  public void setAdListener(AdListener listener) {
    if (feedAdListener != null) {
      LogUtil.e(tag, "You Have setFeedAdListener Already, AdListener Will Override FeedAdListener.");
      feedAdListener = null;
    }
    this.adListener = listener;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setFeedAdListener(FeedAdListener feedAdListener) {
    if (adListener != null) {
      LogUtil.e(tag, "You Have setAdListener Already, FeedAdListener Will Override AdListener.");
      adListener = null;
    }
    this.feedAdListener = feedAdListener;
  }

  public FeedAdListener getFeedAdListener() {
    return feedAdListener;
  }

  public void setAutoRefresh(boolean autoRefresh) {
    this.autoRefresh = autoRefresh;
  }

  public boolean isLoading() {
    return loading;
  }

  public void loadAd() {
    requestStartTime = System.currentTimeMillis();
    loading = true;

    // These checks run after loading and requestStartTime are set; notifyFailure ends in
    // onAdFailedToLoad, which clears loading. Neither case is retried.
    if (TextUtils.isEmpty(TorneRelAds.getDefault().getAppId())) {
      notifyFailure(AdError.INVALID_REQUEST(), "AppId is empty");
      return;
    }
    if (TextUtils.isEmpty(adUnitId)) {
      notifyFailure(AdError.INVALID_REQUEST(), "AdUnitId is empty");
      return;
    }

    requestLoad(false);
  }

  private void requestLoad(final boolean silent) {
    // Retries pass silent=true, so the listener hears this failure once per loadAd while retries
    // repeat every 5000 ms for as long as canRetry holds.
    if (!TorneRelAds.getDefault().isInited()) {
      if (!silent) {
        notifyFailure(AdError.INVALID_REQUEST(), "Sdk hasn't been initialized");
      }
      if (canRetry()) {
        scheduleRetry();
      }
      return;
    }

    fetchAdUnit(silent);
  }

  private void fetchAdUnit(final boolean silent) {
    // While the strategy is already loading, only the listener registration is refreshed, so the
    // running load reports to the current listener type.
    if (loadStrategy != null && loadStrategy.isLoadingAd()) {
      LogUtil.d(tag, "Is Loading");
      registerListener();
      return;
    }

    if (fetchingConfig) {
      LogUtil.d(tag, "Is Fetching AdUnit Config");
      return;
    }

    if (!NetworkUtil.isNetworkConnected(context.getApplicationContext())) {
      LogUtil.d(tag, "Network is Not Connected");
      if (!silent) {
        notifyFailure(AdError.NETWORK_ERROR(), "Network is not connected");
      }
      if (canRetry()) {
        scheduleRetry();
      }
      return;
    }

    fetchingConfig = true;
    LogUtil.d(tag, "LoadAd");

    LogUtil.d(tag, "Request AdUnit Config");
    AdUnitLoader.getInstance().loadAdUnit(context.getApplicationContext(), adUnitId, new AdUnitLoader.AdUnitLoadListener() {
      @Override public void onAdUnitLoaded(AdUnit adUnit) {
        // applyAdSize ignores a null AdUnit, so it is safe to call before the null check.
        applyAdSize(adUnit);

        if (adUnit == null) {
          LogUtil.d(tag, "Request AdUnit Failed");

          if (!silent) {
            notifyFailure(AdError.INTERNAL_ERROR(), "Failed to get AdUnit.");
          }
          if (canRetry()) {
            scheduleRetry();
          }
        } else {
          LogUtil.d(tag, "Request AdUnit Success");
          // There are three cases: first fetch, changed config (pushed into the existing
          // strategy), and unchanged config. Each case ends in onAdUnitReady, which starts a new
          // load.
          if (BaseAdController.this.adUnit == null) {
            BaseAdController.this.adUnit = adUnit;
            onAdUnitReady();
          } else if (!BaseAdController.this.adUnit.equals(adUnit)) {
            BaseAdController.this.adUnit = adUnit;
            if (BaseAdController.this.loadStrategy != null) {
              BaseAdController.this.loadStrategy.updateAdUnit(BaseAdController.this.adUnit);
            }
            onAdUnitReady();
          } else {
            onAdUnitReady();
          }
        }

        // Cleared after onAdUnitReady returns; startLoad has only been posted by then, not run.
        fetchingConfig = false;
      }
    });
  }

  private boolean canRetry() {
    // Banner controllers always retry; other controllers retry only when a CLConfig was set
    // locally or taken from the server.
    return clConfig != null || this instanceof BannerAdController;
  }

  private void scheduleRetry() {
    // Removing first keeps a single retry pending, so repeated failures don't stack reloads.
    handler.removeMessages(0);
    handler.sendEmptyMessageDelayed(0, 5000);
  }

  private void onAdUnitReady() {
    // 检验 adUnit 完整性
    if (adUnit == null || !adUnit.isValid()) {
      // An invalid AdUnit is reported without a retry.
      notifyFailure(AdError.INVALID_REQUEST(),
          "AdUnit is invalid, check AppId/AdUnitId or status of App/AdUnit/LineItem");
      return;
    }
    // The controller's autoRefresh flag is copied into the AdUnit on every ready config.
    adUnit.setAutoRefresh(autoRefresh);
    LogUtil.d(tag, "AdUnit is valid, name is " + adUnit.getName());

    createStrategy();
  }

  private void createStrategy() {
    // Example: an enabled local CLConfig selects CL. With no local config, the server CLConfig is
    // used. If neither is enabled, HE is chosen when the AdUnit is not in normal mode, and Normal
    // otherwise. The choice is never revisited once a strategy exists.
    if (loadStrategy == null) {
      AdAdapterFactory adAdapterFactory = new AdAdapterFactory() {
        @NonNull
        @Override
        public AdAdapterResult create(LineItem lineItem) {
          return createLoadResult(lineItem);
        }
      };

      LogUtil.d(tag, this.clConfig != null ? "Has local CLConfig" : "Don't has local CLConfig");
      if (this.clConfig == null) {
        this.clConfig = adUnit.getCLConfig();
        LogUtil.d(tag, this.clConfig != null ? "Has server CLConfig" : "Don't has server CLConfig");
      }

      LogUtil.d(tag, this.clConfig != null ? "Has CLConfig, isEnable: " + this.clConfig.isEnable() : "Don't has CLConfig");
      if (this.clConfig != null && this.clConfig.isEnable()) {
        LogUtil.d(tag, "CL Mode");
        this.loadStrategy = new ClAdStrategy<>(adUnit, this.clConfig, adAdapterFactory);
      } else if (!adUnit.isNormalMode()) {
        LogUtil.d(tag, "HE Mode");
        this.loadStrategy = new HeAdStrategy<>(adUnit, adAdapterFactory);
      } else {
        LogUtil.d(tag, "Normal Mode");
        this.loadStrategy = new NormalAdStrategy<>(adUnit, adAdapterFactory);
      }
    }
    registerListener();
    // Posted so startLoad runs on the main thread after the current config callback has finished.
    handler.post(new Runnable() {
      @Override public void run() {
        loadStrategy.startLoad();
      }
    });
  }

  private void registerListener() {
    // A feed listener needs the per-feed event listener; otherwise the strategy reports unit-level
    // events.
    if (feedAdListener != null) {
      loadStrategy.setAdEventListener(this);
    } else {
      loadStrategy.setAdUnitEventListener(this);
    }
  }

  /**
   * Must return a result holding either an adapter or an errorMessage; the strategy calls it
   * through the AdAdapterFactory built in createStrategy.
   */
  protected abstract @NonNull AdAdapterResult createLoadResult(LineItem lineItem);

  /**
   * 广告加载失败
   */
  private void notifyFailure(final AdError error, final String message) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        // Marks the error as ad-unit level, with elapsed time: for example, a start at 1000 ms and
        // a failure at 1250 ms give 250. Routing it through onAdFailedToLoad with an empty adapter
        // name also runs the subclass onLoadFailed hook.
        AdError innerError = error.innerMessage(message)
            .setIsAdUnitLevelError(true, adUnit)
            .setAdUnitFailedSpentTime(System.currentTimeMillis() - requestStartTime);

        onAdFailedToLoad("", innerError);

        // tracker
        try {
          // Before any config is fetched, an AdUnit is built from the ID so the request can still
          // be tracked; tracker failures are caught so they can't break the callback.
          AdUnit targetAdUnit = adUnit != null ? adUnit : AdUnit.fromId(adUnitId);
          TorneRelAdsTracker.getInstance().trackAdUnitRequest(targetAdUnit);
          TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(targetAdUnit, innerError);
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  public boolean isAdReady() {
    return loadStrategy != null && loadStrategy.isReady();
  }

  @Nullable public T getCurrentAd() {
    if (loadStrategy == null) return null;
    return loadStrategy.getReadyAd();
  }

  public ILineItem getLineItem() {
    T bannerAd = getCurrentAd();
    return bannerAd != null ? bannerAd.getLineItem() : null;
  }

  @Nullable public List<T> getAdList() {
    if (loadStrategy == null) return null;
    return loadStrategy.getReadyAdList();
  }

  public List<BannerAdAdapter> getAdListCopy() {
    List<T> adList = getAdList();
    // A new list is returned so callers can change it without touching the strategy's list; null
    // when no strategy exists.
    return adList != null ? new ArrayList<BannerAdAdapter>(adList) : null;
  }

  public void destroy() {
    // A pending retry is removed so no reload is started after destroy.
    handler.removeMessages(0);
    if (loadStrategy != null) {
      // Releases every adapter the strategy holds.
      loadStrategy.destroyAll();
    }
  }

  //--------------------------------------------------------------------------------------------------
  // Common

  void runOnMainThread(final Runnable runnable) {
    // Runs inline when already on the main thread, otherwise posts to the main handler, so
    // listeners are always called on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      handler.post(new Runnable() {
        @Override public void run() {
          runnable.run();
        }
      });
    }
  }

  // Common
  //--------------------------------------------------------------------------------------------------

  //--------------------------------------------------------------------------------------------------
  // callback

  @Override public void onAdLoaded(String adapterName) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          // The subclass hook runs before the listener, so a banner is already attached to its
          // container when onAdLoaded fires.
          onLoadSucceeded();
        } catch (Exception e) {
          e.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdLoaded();
          } else if (feedAdListener != null) {
            feedAdListener.onAdLoaded();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }

        loading = false;
      }
    });
  }

  protected void onLoadSucceeded() {}

  @Override public void onAdShown(String adapterName) {
    notifyShown(adapterName, null);
  }

  @Override public void onFeedAdShown(String adapterName, @Nullable final Feed feed) {
    notifyShown(adapterName, feed);
  }

  protected void notifyShown(String adapterName, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          // The hook runs first; in banners it schedules the next auto refresh.
          onAdShowing();
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdShown();
          } else if (feedAdListener != null) {
            feedAdListener.onAdShown(feed);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  protected void onAdShowing() {}

  @Override public void onAdClicked(String adapterName) {
    notifyClicked(adapterName, null);
  }

  @Override public void onFeedAdClicked(String adapterName, @Nullable final Feed feed) {
    notifyClicked(adapterName, feed);
  }

  private void notifyClicked(String adapterName, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          if (adListener != null) {
            adListener.onAdClicked();
          } else if (feedAdListener != null) {
            feedAdListener.onAdClicked(feed);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void onAdClosed(String adapterName) {
    notifyClosed(adapterName, null);
  }

  @Override public void onFeedAdClosed(String adapterName, @Nullable final Feed feed) {
    notifyClosed(adapterName, feed);
  }

  private void notifyClosed(String adapterName, final Feed feed) {
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          if (adListener != null) {
            adListener.onAdClosed();
          } else if (feedAdListener != null) {
            feedAdListener.onAdClosed(feed);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }
      }
    });

    // Tracked directly on the calling thread rather than inside the posted runnable.
    TorneRelAdsTracker.getInstance().trackAdUnitClosed(adUnit);
  }

  @Override public void onAdFailedToLoad(String adapterName, final AdError error) {
    // Order is log, then subclass hook, then listener, then clearing loading; a throwing hook or
    // listener does not stop the steps after it.
    LogUtil.e(tag, "***** Notify AdUnit Failed To Load ***** Error is:\n" + error);
    runOnMainThread(new Runnable() {
      @Override public void run() {
        try {
          onLoadFailed(error);
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }

        try {
          if (adListener != null) {
            adListener.onAdFailedToLoad(error);
          } else if (feedAdListener != null) {
            feedAdListener.onAdFailedToLoad(error);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } catch (Error e) {
          e.printStackTrace();
        }

        loading = false;
      }
    });
  }

  protected void onLoadFailed(AdError error) {}

  @Override public void onVideoStarted(String adapterName) {
    // Reward callbacks reach only an adListener that implements RewardedVideoAdListener; a feed
    // listener never receives them.
    if (hasRewardListener()) {
      runOnMainThread(new Runnable() {
        @Override public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onVideoStarted();
          } catch (Exception e) {
            e.printStackTrace();
          } catch (Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override public void onVideoCompleted(String adapterName) {
    if (hasRewardListener()) {
      runOnMainThread(new Runnable() {
        @Override public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onVideoCompleted();
          } catch (Exception e) {
            e.printStackTrace();
          } catch (Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override public void onRewarded(String adapterName, final RewardedVideoAd.RewardItem reward) {
    if (hasRewardListener()) {
      runOnMainThread(new Runnable() {
        @Override public void run() {
          try {
            RewardedVideoAd.RewardItem finalReward = reward;
            // A reward item configured on the AdUnit replaces the one the adapter reported.
            if (adUnit.hasRewardItem()) {
              finalReward = adUnit.getRewardItem();
            }
            LogUtil.d(tag, "onRewarded: " + (finalReward != null ? finalReward.toString() : ""));
            ((RewardedVideoAdListener) adListener).onRewarded(finalReward);
          } catch (Exception e) {
            e.printStackTrace();
          } catch (Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @Override public void onRewardFailed(String adapterName) {
    if (hasRewardListener()) {
      runOnMainThread(new Runnable() {
        @Override public void run() {
          try {
            ((RewardedVideoAdListener) adListener).onRewardFailed();
          } catch (Exception e) {
            e.printStackTrace();
          } catch (Error e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  // callback
  //--------------------------------------------------------------------------------------------------

  //--------------------------------------------------------------------------------------------------
  // AdListener

  private boolean hasRewardListener() {
    return adListener != null && adListener instanceof RewardedVideoAdListener;
  }

  // AdListener
  //--------------------------------------------------------------------------------------------------
}
