package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

/**
 * A layout resource of the app and the ids of the views in it that take the ad's texts.
 */
public class NativeAdLayout {
  private final int layoutId;
  private final int titleId;
  private final int bodyId;
  private final int callToActionId;

  public NativeAdLayout(int layoutId, int titleId, int bodyId, int callToActionId) {
    this.layoutId = layoutId;
    this.titleId = titleId;
    this.bodyId = bodyId;
    this.callToActionId = callToActionId;
  }

  /**
   * The layout an ad is shown in: the one given, else the policy's choice, else the next style;
   * null leaves the ad in its own view.
   */
  public static NativeAdLayout choose(NativeAdLayout nativeAdLayout, INativeAdLayoutPolicy policy,
                                      MultiStyleNativeAdLayout multiStyle, NativeData nativeData) {
    if (nativeAdLayout != null) return nativeAdLayout;
    if (policy != null) return policy.getNativeAdLayout(nativeData);
    return multiStyle != null ? multiStyle.nextLayout() : null;
  }

  public View render(Context context, NativeData nativeData) {
    View view = LayoutInflater.from(context).inflate(layoutId, null);
    setText(view, titleId, nativeData.getTitle());
    setText(view, bodyId, nativeData.getBody());
    setText(view, callToActionId, nativeData.getCallToAction());
    return view;
  }

  private static void setText(View root, int id, String text) {
    View view = id != 0 ? root.findViewById(id) : null;
    if (view instanceof TextView) {
      ((TextView) view).setText(text);
    }
  }
}
