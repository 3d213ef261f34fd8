/*
 * Loads one ad for a mixed slot that a banner, native or feed-list line item can fill, and hands
 * out its view either directly or inside a FrameLayout positioned by UnityPresenter.
 * createLoadResult builds each adapter with the native layout set at that moment, so layouts must
 * be set before loading. The getAdView overloads pick the rendering call by wrapper type. The
 * showUnity methods run on the main thread, put that view into unityContainer, and pass a position
 * plus a size taken from explicit values, the banner's own size or a measurement of the container
 * child. With no ad yet, they only record the position and call requestShow.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;
import com.tornerel.ads.core.internal.wrapper.BannerAdWrapper;
import com.tornerel.ads.core.internal.wrapper.FeedListAdWrapper;
import com.tornerel.ads.core.internal.wrapper.NativeAdWrapper;

import java.util.List;

public class MixViewAdapter extends BaseAdController<BannerAdAdapter> {
  /**
   * After any of the three layout setters runs, at most one of these three fields is non-null,
   * because each setter clears the other two. They are read only when createLoadResult builds an
   * adapter.
   */
  private NativeAdLayout nativeAdLayout;
  private INativeAdLayoutPolicy layoutPolicy;
  private MultiStyleNativeAdLayout multiStyleAdLayout;
  private UnityPresenter unityPresenter;
  /**
   * Holds the ad view while it is shown through UnityPresenter; the size getters measure its first
   * child.
   */
  private FrameLayout unityContainer;
  /**
   * Starts at the screen width. While it still equals the screen width or is not positive, an
   * express native or feed ad is sized by measuring it instead.
   */
  private int unityWidth;
  /**
   * Zero, the default, means the height comes from measuring the container child.
   */
  private int unityHeight;

  public MixViewAdapter(Context context) {
    super(context);
    tag = AdType.MixView.getName();
    unityWidth = ScreenUtil.getScreenWidth(context);
    unityContainer = new FrameLayout(context);
    unityPresenter = new UnityPresenter(context, unityContainer);
  }

  /**
   * The last layout setter called wins: it nulls the other two and logs an error for each one it
   * cleared. A layout set after loading does not reach adapters already created.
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
    // CheckAdType
    if (lineItem.getAdType() == AdType.Banner
        || lineItem.getAdType() == AdType.Native
        || lineItem.getAdType() == AdType.FeedList) {
      // The factory may still return an adapter of another kind, or null; the checks below tell
      // these two cases apart in the error message.
      BannerAdAdapter adapter = AdapterFactory.createAdapter(context, lineItem);
      // CheckAdapter
      boolean isValid = adapter instanceof CustomBanner;
      isValid |= adapter instanceof CustomNative;
      isValid |= adapter instanceof CustomFeedList;
      // SetProperties
      if (isValid) {
        result.adapter = adapter;
        if (adapter instanceof CustomBanner) {
          ((CustomBanner) adapter).setNetworkConfigs(networkConfigs);
        } else if (adapter instanceof CustomNative) {
          CustomNative customNative = (CustomNative) adapter;
          customNative.setNativeAdLayout(nativeAdLayout);
          // All three layouts are passed even when null; since the setters keep at most one
          // non-null, the adapter gets a single layout choice.
          customNative.setNativeAdLayout(layoutPolicy);
          customNative.setNativeAdLayout(multiStyleAdLayout);
          customNative.setNetworkConfigs(networkConfigs);
        } else {
          CustomFeedList customFeedList = (CustomFeedList) adapter;
          // Asks for a single item, which matches getAdView rendering only the first feed.
          customFeedList.setCount(1);
          customFeedList.setNativeAdLayout(nativeAdLayout);
          customFeedList.setNativeAdLayout(layoutPolicy);
          customFeedList.setNativeAdLayout(multiStyleAdLayout);
          customFeedList.setNetworkConfigs(networkConfigs);
        }
      } else {
        result.errorMessage = "LineItem[" + lineItem.getIdentifier() + "]"
            + (adapter != null ? " Is Not For MixView" : " Create Adapter Failed");
      }
    } else {
      result.errorMessage = "LineItem AdType[" + lineItem.getAdType().getName() + "] "
          + "Can't Be Used In MixView";
    }
    return result;
  }

  public View getAdView(Context context) {
    return getAdView(context, null);
  }

  public View getAdView(NativeAdLayout nativeAdLayout) {
    return getAdView(context, nativeAdLayout);
  }

  /**
   * Banners ignore both arguments, natives use whichever of context and layout are non-null, and
   * feed lists render the first feed and ignore context. Returns null when there is no current ad,
   * the type matches none of these, or the feed list is null, empty or starts with null.
   */
  public View getAdView(Context context, NativeAdLayout nativeAdLayout) {
    View adapterView = null;
    BannerAdAdapter currentAd = getCurrentAd();
    if (currentAd != null) {
      if (currentAd instanceof BannerAdWrapper) {
        adapterView = ((BannerAdWrapper) currentAd).innerGetAdView();
      } else if (currentAd instanceof NativeAdWrapper) {
        if (context == null) {
          if (nativeAdLayout == null) {
            adapterView = ((NativeAdWrapper) currentAd).innerGetAdView();
          } else {
            adapterView = ((NativeAdWrapper) currentAd).innerGetAdView(nativeAdLayout);
          }
        } else {
          if (nativeAdLayout == null) {
            adapterView = ((NativeAdWrapper) currentAd).innerGetAdView(context);
          } else {
            adapterView = ((NativeAdWrapper) currentAd).innerGetAdView(context, nativeAdLayout);
          }
        }
      } else if (currentAd instanceof FeedListAdWrapper) {
        List<Feed> feedList = ((FeedListAdWrapper) currentAd).innerGetFeedList();
        if (feedList != null && !feedList.isEmpty()) {
          Feed feed = feedList.get(0);
          if (feed != null) {
            if (nativeAdLayout != null) {
              adapterView = feed.getView(nativeAdLayout);
            } else {
              adapterView = feed.getView();
            }
          }
        }
      }
    }
    return adapterView;
  }

  /**
   * Uses the controller's own context, so a native ad takes the innerGetAdView(context) path.
   */
  public View getAdView() {
    return getAdView(context);
  }

  public void loadAdUnity() {
    LogUtil.d(tag, "loadAdUnity");
    loadAd();
  }

  public void setUnityWidth(int width) {
    LogUtil.d(tag, "setUnityWidth: " + width + "px");
    unityWidth = width;
  }

  public void setUnityHeight(int height) {
    LogUtil.d(tag, "setUnityHeight: " + height + "px");
    unityHeight = height;
  }

  /**
   * Null is ignored. The converted layout is stored directly, so unlike setNativeAdLayout this
   * leaves layoutPolicy and multiStyleAdLayout untouched.
   */
  public void setUnityNativeAdLayout(UnityNativeAdLayout nativeAdLayout) {
    if (nativeAdLayout != null) {
      LogUtil.d(tag, "setUnityNativeAdLayout: " + nativeAdLayout);
      this.nativeAdLayout = nativeAdLayout.toNativeAdLayout(context);
    }
  }

  public void showUnity(final int positionCode) {
    LogUtil.d(tag, "showUnity, PositionCode: " + positionCode);
    // Posted to the main thread because the work adds and measures views.
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        BannerAdAdapter currentAd = getCurrentAd();
        if (currentAd != null) {
          // The view must be in the container before the size getters run, because for non-banner
          // ads they measure the container's first child.
          putAdViewInUnityContainer();
          unityPresenter.showAtPositionCode(positionCode,
              getUnityWidth(currentAd),
              getUnityHeight(currentAd));
        } else {
          // With no ad yet, only the position is stored on the presenter and requestShow is
          // called; the display is left to UnityPresenter.
          showUnityAtPosition(positionCode);
          unityPresenter.requestShow();
        }
      }
    });
  }

  public void showUnityAt(final int x, final int y) {
    LogUtil.d(tag, "showUnity, Position, X: " + x + ", Y: " + y);
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        BannerAdAdapter currentAd = getCurrentAd();
        if (currentAd != null) {
          putAdViewInUnityContainer();
          unityPresenter.showAtPoint(x, y,
              getUnityWidth(currentAd),
              getUnityHeight(currentAd));
        } else {
          // Same fallback as showUnity, but it stores a point instead of a position code.
          setUnityPosition(x, y);
          unityPresenter.requestShow();
        }
      }
    });
  }

  public void showUnityRelative(final int positionCode, final int x, final int y) {
    LogUtil.d(tag, "showUnityRelative, PositionCode: " + positionCode + ", X: " + x + ", Y: " + y);
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        BannerAdAdapter currentAd = getCurrentAd();
        if (currentAd != null) {
          putAdViewInUnityContainer();
          unityPresenter.showRelative(positionCode, x, y,
              getUnityWidth(currentAd),
              getUnityHeight(currentAd));
        } else {
          // Same fallback, but it stores the code together with its offsets.
          setUnityPositionCode(positionCode, x, y);
          unityPresenter.requestShow();
        }
      }
    });
  }

  // Puts the current ad view, centered, into the Unity container
  private void putAdViewInUnityContainer() {
    View view = null;
    try {
      // A rendering failure is printed, and the resulting null view leaves the container
      // unchanged.
      view = getAdView();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    if (view != null) {
      // Clears any previous ad view, so getChildAt(0) in the size getters refers to this one.
      unityContainer.removeAllViews();
      unityContainer.addView(view);
      // The cast holds because FrameLayout.addView gives the child FrameLayout.LayoutParams,
      // generating or converting them when needed.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
      params.gravity = Gravity.CENTER;
      view.setLayoutParams(params);
    }
  }

  /**
   * Example with a 1080 px screen and no setUnityWidth call: an express native measuring 640 px
   * gives 640, and a non-express native gives 1080. After setUnityWidth(720) the result is 720
   * with no measuring. A measured width of 0 keeps the stored value.
   */
  private int getUnityWidth(BannerAdAdapter adapter) {
    if (adapter instanceof BannerAdWrapper) {
      return ((BannerAdWrapper) adapter).getWidth();
    }
    int width = unityWidth;
    if (unityWidth <= 0 || unityWidth == ScreenUtil.getScreenWidth(context)) {
      if (isExpressAd(adapter)) {
        View childView = unityContainer.getChildAt(0);
        int measuredWidth = 0;
        if (childView != null) {
          measureView(childView);
          measuredWidth = childView.getMeasuredWidth();
          LogUtil.d(tag, "getUnityWidth: " + measuredWidth);
        }
        if (measuredWidth > 0) {
          width = measuredWidth;
        }
      }
    }
    return width;
  }

  /**
   * A feed list is judged by the data of its first feed. Any exception or error during the lookup
   * is printed, and the ad counts as not express.
   */
  private boolean isExpressAd(BannerAdAdapter adapter) {
    boolean isExpressAd = false;
    try {
      if (adapter instanceof NativeAdWrapper) {
        NativeData nativeData = ((NativeAdWrapper) adapter).innerGetNativeData();
        if (nativeData != null) {
          isExpressAd = nativeData.getRenderType() == AdContentInfo.RenderType.EXPRESS;
        }
        LogUtil.d(tag, "Native isExpressAd: " + isExpressAd);
      } else if (adapter instanceof FeedListAdWrapper) {
        List<Feed> feedList = ((FeedListAdWrapper) adapter).getFeedList();
        if (feedList != null && !feedList.isEmpty()) {
          Feed feed = feedList.get(0);
          NativeData nativeData = ((FeedListAdWrapper) adapter)
              .innerGetFeedData(feed.getOriginData());
          isExpressAd = nativeData.getRenderType() == AdContentInfo.RenderType.EXPRESS;
          LogUtil.d(tag, "FeedList isExpressAd: " + isExpressAd);
        }
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return isExpressAd;
  }

  /**
   * Banners report their own height. An explicit positive height wins; otherwise the measured
   * height of the container child is used. The result is 0 when the container is empty, e.g.
   * before putAdViewInUnityContainer added a view.
   */
  private int getUnityHeight(BannerAdAdapter adapter) {
    if (adapter instanceof BannerAdWrapper) {
      return ((BannerAdWrapper) adapter).getHeight();
    }
    // Example: with unityHeight 0, a child whose layout height is 300 px is measured with an
    // EXACTLY spec of 300, while a wrap_content child is measured without a height limit.
    int height = unityHeight;
    if (unityHeight > 0) {
      return height;
    }
    View childView = unityContainer.getChildAt(0);
    if (childView != null) {
      measureView(childView);
      height = childView.getMeasuredHeight();
      LogUtil.d(tag, "getUnityHeight: " + height);
      return height;
    }
    return 0;
  }

  /**
   * Positive layout sizes become EXACTLY specs. MATCH_PARENT and WRAP_CONTENT are negative, so
   * they become UNSPECIFIED and the view reports its natural size. With no layout params it
   * returns without measuring, leaving the caller the earlier measured size, or 0 if the view was
   * never measured.
   */
  private void measureView(View child) {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      return;
    }
    int childWidthSpec;
    if (p.width > 0) {
      childWidthSpec = MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY);
    } else {
      childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    int childHeightSpec;
    if (p.height > 0) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0,
          MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * Only stores the position code; unlike showUnity, it does not post to the main thread, place a
   * view or call requestShow.
   */
  public void showUnityAtPosition(int positionCode) {
    LogUtil.d(tag, "showUnity, PositionCode: " + positionCode);
    unityPresenter.setPositionCode(positionCode);
  }

  public void setUnityPosition(int x, int y) {
    LogUtil.d(tag, "setPositionUnity, Position, X: " + x + ", Y: " + y);
    unityPresenter.setPoint(x, y);
  }

  public void setUnityPositionCode(int positionCode, int x, int y) {
    LogUtil.d(tag, "setPositionUnity, Position Code: " + positionCode  + ", X: " + x + ", Y: " + y);
    unityPresenter.setRelativePosition(positionCode, x, y);
  }

  public void onAdUnitReady() {
    unityPresenter.onAdUnitReady();
  }

  @Override
  protected void onAdShowing() {
    unityPresenter.onAdShowing();
  }

  @Override
  public void destroy() {
    super.destroy();
    if (unityPresenter != null) {
      unityPresenter.destroy();
    }
  }
}
