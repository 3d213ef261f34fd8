/*
 * Loads rewarded video ads only and offers ways to show them and read the reward. createLoadResult
 * accepts a LineItem only when its type is RewardedVideo and the factory returns a
 * CustomRewardedVideo, which then receives the network configs. The two show methods act on the
 * current ad and do nothing when there is none; showForNetworkIds instead scans every loaded ad.
 */
package com.tornerel.ads.core.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.factory.AdapterFactory;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;
import com.tornerel.ads.core.internal.wrapper.RewardedVideoAdWrapper;

import java.util.List;

public class RewardedVideoAdapter extends BaseAdController<RewardedVideoAdWrapper> {
  public RewardedVideoAdapter(Context context) {
    super(context);
    tag = AdType.RewardedVideo.getName();
  }

  /**
   * Narrows the base setter to the rewarded listener type.
   */
  public void setAdListener(RewardedVideoAdListener listener) {
    super.setAdListener(listener);
  }

  @NonNull
  @Override
  protected AdAdapterResult createLoadResult(LineItem lineItem) {
    AdAdapterResult result = new AdAdapterResult();
    if (lineItem.getAdType() == AdType.RewardedVideo) {
      BannerAdAdapter adapter = AdapterFactory.createAdapter(context, lineItem);
      if (adapter instanceof CustomRewardedVideo) {
        result.adapter = adapter;
        ((CustomRewardedVideo) adapter).setNetworkConfigs(networkConfigs);
      } else {
        result.errorMessage = "LineItem[" + lineItem.getIdentifier() + "]"
            + (adapter != null ? " Is Not RewardedVideo" : " Create Adapter Failed");
      }
    } else {
      result.errorMessage = "LineItem AdType[" + lineItem.getAdType().getName() + "] "
          + "Can't Be Used In RewardedVideo";
    }
    return result;
  }

  @Nullable
  public RewardedVideoAd.RewardItem getRewardItem() {
    // Null when adUnit is not set.
    return adUnit != null ? adUnit.getRewardItem() : null;
  }

  @Deprecated
  public void show() {
    RewardedVideoAdWrapper currentAd = getCurrentAd();
    if (currentAd != null) {
      LogUtil.d(tag, "show");
      currentAd.innerShow();
    }
  }

  public void show(Activity activity) {
    RewardedVideoAdWrapper currentAd = getCurrentAd();
    if (currentAd != null) {
      LogUtil.d(tag, "show");
      currentAd.innerShow(activity);
    }
  }

  @Deprecated
  public void showForNetworkIds(int... networkIds) {
    LogUtil.d(tag, "show, networkIds is:");
    for (int networkId : networkIds) {
      LogUtil.d(tag, "networkId : " + networkId);
    }
    // Walks the ad list in order, shows the first ad whose network id is among the arguments, then
    // returns, so at most one ad is shown. Example: ids 3 and 5 with ads from networks 5 then 3
    // shows the network-5 ad. No ids, or no match, shows nothing.
    List<RewardedVideoAdWrapper> adList = getAdList();
    if (adList != null) {
      for (RewardedVideoAdWrapper adapter : adList) {
        int adapterNetworkId = adapter.getNetworkId();
        boolean matched = false;
        for (int networkId : networkIds) {
          if (networkId == adapterNetworkId) {
            LogUtil.d(tag, "show with networkId: " + networkId);
            adapter.innerShow();
            matched = true;
            break;
          }
        }
        if (matched) return;
      }
    }
  }
}
