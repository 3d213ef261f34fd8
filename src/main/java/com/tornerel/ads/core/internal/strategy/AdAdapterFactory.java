/*
 * Builds a line item's adapter result; the strategy logs errorMessage when the adapter is null.
 */
package com.tornerel.ads.core.internal.strategy;

import android.support.annotation.NonNull;

import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.load.result.AdAdapterResult;

public interface AdAdapterFactory {
  @NonNull AdAdapterResult create(LineItem lineItem);
}
