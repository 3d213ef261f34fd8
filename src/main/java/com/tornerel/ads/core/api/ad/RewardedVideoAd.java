/*
 * Holds the reward a rewarded video grants, as a label and an amount, which onRewarded passes on
 * and toString prints.
 */
package com.tornerel.ads.core.api.ad;

public class RewardedVideoAd {
  public static class RewardItem {
    private final String label;
    private final int amount;

    public RewardItem(String label, int amount) {
      this.label = label;
      this.amount = amount;
    }

    public String getLabel() {
      return label;
    }

    public int getAmount() {
      return amount;
    }

    @Override public String toString() {
      return "RewardItem{label=" + label + ", amount=" + amount + "}";
    }
  }
}
