package com.tornerel.ads.core.custom;

import android.view.ViewGroup;

import com.tornerel.ads.core.internal.wrapper.SplashAdWrapper;

/**
 * What an ad network's splash adapter extends; the network may render into the container.
 */
public abstract class CustomSplash extends SplashAdWrapper {
  protected ViewGroup container;

  public void setContainer(ViewGroup container) {
    this.container = container;
  }
}
