/*
 * Describes a failed load as a fixed code and message from one of three factories: 1 invalid
 * request, 2 network, 3 internal. Chained setters, each returning this, add detail. Unit-level
 * details are set only through setIsAdUnitLevelError and setAdUnitFailedSpentTime. toString prints
 * them all, and adds the unit id only when a unit is set.
 */
package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.model.IAdUnit;

/**
 * Why a load failed: a code, its message, the detail, and for unit level errors the unit and the
 * time the request took.
 */
public class AdError {
  private final int code;
  private final String message;
  private String innerMessage;
  private boolean isAdUnitLevelError;
  private IAdUnit adUnit;
  private long adUnitFailedSpentTime;

  /**
   * The constructor is private, so every error starts from a factory, and each call gives a new
   * instance that the chained setters can change.
   */
  private AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public static AdError INVALID_REQUEST() {
    return new AdError(1, "Invalid Request");
  }

  public static AdError NETWORK_ERROR() {
    return new AdError(2, "Network Error");
  }

  public static AdError INTERNAL_ERROR() {
    return new AdError(3, "Internal Error");
  }

  public AdError innerMessage(String innerMessage) {
    this.innerMessage = innerMessage;
    return this;
  }

  public AdError setIsAdUnitLevelError(boolean isAdUnitLevelError, IAdUnit adUnit) {
    this.isAdUnitLevelError = isAdUnitLevelError;
    this.adUnit = adUnit;
    return this;
  }

  public AdError setAdUnitFailedSpentTime(long spentTime) {
    this.adUnitFailedSpentTime = spentTime;
    return this;
  }

  public String getInnerMessage() {
    return innerMessage;
  }

  @Override public String toString() {
    return "AdError{code=" + code + ", message=" + message + ", innerMessage=" + innerMessage
        + ", adUnitLevel=" + isAdUnitLevelError + (adUnit != null ? ", adUnit=" + adUnit.getId() : "")
        + ", spentTime=" + adUnitFailedSpentTime + "ms}";
  }
}
