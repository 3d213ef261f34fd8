package com.tornerel.ads.core.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * Shows a container over the host activity in a PopupWindow, at a place kept between shows. Once
 * hidden it stays hidden on later loads until a show is asked for again. After the first show with a
 * size, a new position or offset shows it there at once, at the screen's width and that height.
 */
class UnityPopViewManager {
  private static final String TAG = "UnityPopView";

  private final Context context;
  private final FrameLayout container;
  private PopupWindow popupWindow;
  private int gravity = Gravity.TOP | Gravity.START;
  private int x;
  private int y;
  private boolean hidden;
  private boolean pendingShow;
  private int shownHeight = -1;

  UnityPopViewManager(Context context, FrameLayout container) {
    this.context = context;
    this.container = container;
  }

  void setPlace(int gravity, int x, int y) {
    this.gravity = gravity;
    this.x = x;
    this.y = y;
  }

  void setPosition(int y) {
    setPlace(Gravity.TOP | Gravity.START, 0, y);
    showAgain();
  }

  void setOffset(int x, int y) {
    setPlace(Gravity.TOP | Gravity.START, x, y);
    showAgain();
  }

  private void showAgain() {
    if (shownHeight >= 0) {
      setPendingShow();
      show(ScreenUtil.getScreenWidth(context), shownHeight);
    }
  }

  void setPendingShow() {
    pendingShow = true;
  }

  boolean isShown() {
    return popupWindow != null && popupWindow.isShowing();
  }

  void showAtPosition(int y, int width, int height) {
    setPlace(Gravity.TOP | Gravity.START, 0, y);
    setPendingShow();
    show(width, height);
  }

  void showAtOffset(int x, int y, int width, int height) {
    setPlace(Gravity.TOP | Gravity.START, x, y);
    setPendingShow();
    show(width, height);
  }

  void show(int width, int height) {
    shownHeight = height;
    if (hidden && !pendingShow) {
      LogUtil.d(TAG, "Hidden, Not Shown");
      return;
    }
    if (!(context instanceof Activity)) {
      LogUtil.e(TAG, "Context Is Not An Activity, Can't Show");
      return;
    }
    if (popupWindow == null) {
      popupWindow = new PopupWindow(container, width, height);
    }
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    popupWindow.setWidth(width);
    popupWindow.setHeight(height);
    popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
    LogUtil.d(TAG, "Show At " + x + "," + y + " Size " + width + "x" + height);
    hidden = false;
    pendingShow = false;
  }

  void hide() {
    hidden = true;
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }

  void release() {
    hide();
    popupWindow = null;
  }
}
