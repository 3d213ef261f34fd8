package com.tornerel.ads.core.internal.listener;

/**
 * A listener that also takes each feed's own events.
 */
public interface AdEventListener extends AdUnitEventListener, FeedAdEventListener {
}
