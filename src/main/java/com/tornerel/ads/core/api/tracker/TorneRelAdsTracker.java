/*
 * Fans ad events out to the registered TrackerListeners from one shared instance. Line item events
 * go through track, which keeps one TrackerInfo per request id in a map. An entry lives from its
 * first event until FAILED_TO_LOAD or CLOSED, so every listener sees the same object with whatever
 * content has been set so far. Ad unit events skip the map and build a new AdUnitInfo for each
 * listener.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every ad event to each registered listener. A line item request keeps one TrackerInfo from
 * its request to its close, so content learnt later is seen by whoever holds it.
 */
public class TorneRelAdsTracker {
  private static final String TAG = "Tracker";
  private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

  public enum Event {
    REQUEST, LOADED, FAILED_TO_LOAD, CALL_SHOW, SHOWN, CLICKED, CLOSED,
    VIDEO_STARTED, VIDEO_COMPLETED, REWARDED, REWARD_FAILED
  }

  /**
   * Copy-on-write, so a listener registered during a dispatch does not disturb the loop already
   * running.
   */
  private final List<TrackerListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Maps each request id to its live TrackerInfo.
   */
  private final Map<String, TrackerInfo> infos = new ConcurrentHashMap<>();

  public static TorneRelAdsTracker getInstance() {
    return INSTANCE;
  }

  /**
   * A null listener, or one already in the list, is ignored, so each listener gets each event
   * once.
   */
  public void registerListener(TrackerListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void trackAdCallShow(ILineItem lineItem, String requestId, AdContentInfo adContentInfo) {
    track(Event.CALL_SHOW, lineItem, requestId, adContentInfo);
  }

  public void track(Event event, ILineItem lineItem, String requestId, AdContentInfo adContentInfo) {
    if (lineItem == null) return;
    // A null request id never matches, so each such event gets its own TrackerInfo, which is kept
    // out of the map.
    TrackerInfo info = requestId != null ? infos.get(requestId) : null;
    if (info == null) {
      info = new TrackerInfo(lineItem, requestId);
      if (requestId != null) infos.put(requestId, info);
    }
    // Null content keeps what an earlier event set: LOADED with content, then SHOWN without it,
    // still carries the title.
    if (adContentInfo != null) {
      info.setAdContentInfo(adContentInfo);
    }
    for (TrackerListener listener : listeners) {
      // Each listener is caught on its own, so one that throws does not stop the rest from hearing
      // the event.
      try {
        switch (event) {
          case REQUEST: listener.onAdRequest(info); break;
          case LOADED: listener.onAdLoaded(info); break;
          case FAILED_TO_LOAD: listener.onAdFailedToLoad(info); break;
          case CALL_SHOW: listener.onAdCallShow(info); break;
          case SHOWN: listener.onAdShown(info); break;
          case CLICKED: listener.onAdClicked(info); break;
          case CLOSED: listener.onAdClosed(info); break;
          case VIDEO_STARTED: listener.onVideoStarted(info); break;
          case VIDEO_COMPLETED: listener.onVideoCompleted(info); break;
          case REWARDED: listener.onRewarded(info); break;
          case REWARD_FAILED: listener.onRewardFailed(info); break;
        }
      } catch (Exception e) {
        LogUtil.e(TAG, "Listener failed on " + event + ": " + e);
      }
    }
    // The entry is removed only after the listeners have run, so they still see it; a later
    // request with the same id starts fresh.
    if (event == Event.FAILED_TO_LOAD || event == Event.CLOSED) {
      infos.remove(requestId);
    }
  }

  public void trackAdUnitRequest(IAdUnit adUnit) {
    for (TrackerListener listener : listeners) {
      listener.onAdUnitRequest(new AdUnitInfo(adUnit, null));
    }
  }

  public void trackAdUnitFailedToLoad(IAdUnit adUnit, AdError error) {
    for (TrackerListener listener : listeners) {
      listener.onAdUnitFailedToLoad(new AdUnitInfo(adUnit, error));
    }
  }

  public void trackAdUnitClosed(IAdUnit adUnit) {
    for (TrackerListener listener : listeners) {
      listener.onAdUnitClosed(new AdUnitInfo(adUnit, null));
    }
  }
}
