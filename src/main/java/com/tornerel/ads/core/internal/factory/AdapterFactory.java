package com.tornerel.ads.core.internal.factory;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

/**
 * Makes the network adapter that a line item names.
 */
public class AdapterFactory {
  private static final String TAG = "AdapterFactory";

  /**
   * Null when the class is missing or is not an adapter.
   */
  public static BannerAdAdapter createAdapter(Context context, LineItem lineItem) {
    try {
      Object adapter = Class.forName(lineItem.getAdapterClassName()).newInstance();
      if (adapter instanceof BannerAdAdapter) {
        ((BannerAdAdapter) adapter).init(context, lineItem);
        return (BannerAdAdapter) adapter;
      }
      LogUtil.e(TAG, lineItem.getAdapterClassName() + " Is Not An Adapter");
    } catch (Exception e) {
      LogUtil.e(TAG, "Create Adapter Of LineItem[" + lineItem.getLogInfo() + "] Failed: " + e);
    }
    return null;
  }
}
