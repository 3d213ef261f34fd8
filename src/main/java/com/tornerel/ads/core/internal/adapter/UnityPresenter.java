/*
 * Places and shows an ad view inside a FrameLayout by handing a gravity and an x/y offset to a
 * UnityPopViewManager, which owns the view. Each show method sets the place first and then shows
 * at the given size, so the size lands at the new place. requestShow only marks a pending show on
 * the manager. destroy releases the manager and then empties the container.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Places a mix view's container for Unity. Position codes: 0 top left, 1 top centre, 2 top right,
 * 3 centre left, 4 centre, 5 centre right, 6 bottom left, 7 bottom centre, 8 bottom right.
 */
class UnityPresenter {
  private static final String TAG = "UnityPresenter";
  /**
   * The tables are indexed by code / 3 and code % 3, so the nine position codes map row by row
   * onto them.
   */
  private static final int[] VERTICAL = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
  private static final int[] HORIZONTAL = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

  private final FrameLayout container;
  private final UnityPopViewManager popViewManager;

  UnityPresenter(Context context, FrameLayout container) {
    this.container = container;
    popViewManager = new UnityPopViewManager(context, container);
  }

  private static int toGravity(int positionCode) {
    // Codes outside 0 to 8 fall back to 7, bottom centre. For example, 5 gives VERTICAL[1] |
    // HORIZONTAL[2], which is centre right.
    int code = positionCode >= 0 && positionCode < 9 ? positionCode : 7;
    return VERTICAL[code / 3] | HORIZONTAL[code % 3];
  }

  void setPositionCode(int positionCode) {
    popViewManager.setPlace(toGravity(positionCode), 0, 0);
  }

  void setPoint(int x, int y) {
    // For an absolute point, the view is anchored top-start and offset by x and y.
    popViewManager.setPlace(Gravity.TOP | Gravity.START, x, y);
  }

  void setRelativePosition(int positionCode, int x, int y) {
    popViewManager.setPlace(toGravity(positionCode), x, y);
  }

  void showAtPositionCode(int positionCode, int width, int height) {
    setPositionCode(positionCode);
    popViewManager.show(width, height);
  }

  void showAtPoint(int x, int y, int width, int height) {
    setPoint(x, y);
    popViewManager.show(width, height);
  }

  void showRelative(int positionCode, int x, int y, int width, int height) {
    setRelativePosition(positionCode, x, y);
    popViewManager.show(width, height);
  }

  /**
   * No ad yet: the place is kept, and the next show puts the ad there.
   */
  void requestShow() {
    popViewManager.setPendingShow();
  }

  void onAdUnitReady() {
    LogUtil.d(TAG, "AdUnit Ready");
  }

  void onAdShowing() {
    LogUtil.d(TAG, "Ad Showing, Shown: " + popViewManager.isShown());
  }

  void destroy() {
    popViewManager.release();
    container.removeAllViews();
  }
}
