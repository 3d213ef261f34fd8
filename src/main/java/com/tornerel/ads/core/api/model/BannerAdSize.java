package com.tornerel.ads.core.api.model;

/**
 * Banner sizes in dp, as the unit config names them.
 */
public enum BannerAdSize {
  SMART_BANNER(-1, -1),
  BANNER_320_50(320, 50),
  BANNER_300_250(300, 250),
  BANNER_728_90(728, 90);

  private final int width;
  private final int height;

  BannerAdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
