/*
 * InteractionChecker calls this once, when the checked view first counts as visible with the
 * screen on.
 */
package com.tornerel.ads.core.api.ad.interaction;

public interface SimpleImpressionListener {
  void onImpression();
}
