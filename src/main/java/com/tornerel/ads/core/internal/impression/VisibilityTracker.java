package com.tornerel.ads.core.internal.impression;

import android.graphics.Rect;
import android.view.View;

public class VisibilityTracker {
  public static class VisibilityChecker {
    private final Rect clipRect = new Rect();

    /**
     * Whether the view is on screen: at least minPx visible pixels when given, else at least
     * minPercent of its area.
     */
    public boolean isVisible(View view, int minPercent, Integer minPx) {
      if (view == null || !view.isShown() || view.getParent() == null) return false;
      if (!view.getGlobalVisibleRect(clipRect)) return false;
      long visibleArea = (long) clipRect.width() * clipRect.height();
      long totalArea = (long) view.getWidth() * view.getHeight();
      if (totalArea <= 0) return false;
      if (minPx != null) return visibleArea >= minPx;
      return 100 * visibleArea >= (long) minPercent * totalArea;
    }
  }
}
