package com.tornerel.ads.core.internal.load.result;

import com.tornerel.ads.core.internal.wrapper.BannerAdAdapter;

/**
 * The adapter made for a line item, or why none was.
 */
public class AdAdapterResult<T extends BannerAdAdapter> {
  public T adapter;
  public String errorMessage;
}
