package com.tornerel.ads.core.api.model;

/**
 * The ad kinds a unit or a line item can be; the id is what the tracker reports.
 */
public enum AdType {
  Banner(1, "Banner"),
  Splash(2, "Splash"),
  MixView(3, "MixView"),
  Native(4, "Native"),
  FeedList(5, "FeedList"),
  RewardedVideo(6, "RewardedVideo");

  private final int id;
  private final String name;

  AdType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public static AdType fromName(String name) {
    for (AdType type : values()) {
      if (type.name.equalsIgnoreCase(name)) return type;
    }
    return null;
  }
}
