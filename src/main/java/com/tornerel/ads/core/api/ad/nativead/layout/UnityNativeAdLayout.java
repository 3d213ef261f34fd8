/*
 * Turns the resource names Unity passes into the numeric ids that NativeAdLayout needs. The ids
 * are looked up in the app's own package each time toNativeAdLayout is called. A name that is
 * null, or that Resources.getIdentifier cannot find, gives id 0, and NativeAdLayout.setText skips
 * that id, so that text is left unfilled.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.content.res.Resources;

/**
 * A native layout as Unity names it: resource names, turned into ids of the app's resources.
 */
public class UnityNativeAdLayout {
  private final String layoutName;
  private final String titleName;
  private final String bodyName;
  private final String callToActionName;

  public UnityNativeAdLayout(String layoutName, String titleName, String bodyName, String callToActionName) {
    this.layoutName = layoutName;
    this.titleName = titleName;
    this.bodyName = bodyName;
    this.callToActionName = callToActionName;
  }

  /**
   * The type argument picks the lookup: "layout" for the root and "id" for the three text views.
   */
  public NativeAdLayout toNativeAdLayout(Context context) {
    Resources resources = context.getResources();
    String packageName = context.getPackageName();
    return new NativeAdLayout(getId(resources, layoutName, "layout", packageName),
        getId(resources, titleName, "id", packageName),
        getId(resources, bodyName, "id", packageName),
        getId(resources, callToActionName, "id", packageName));
  }

  /**
   * A null name returns 0 without a lookup, and a lookup that finds nothing also returns 0.
   */
  private static int getId(Resources resources, String name, String type, String packageName) {
    return name != null ? resources.getIdentifier(name, type, packageName) : 0;
  }

  @Override public String toString() {
    return "UnityNativeAdLayout{layout=" + layoutName + ", title=" + titleName + ", body=" + bodyName
        + ", callToAction=" + callToActionName + "}";
  }
}
