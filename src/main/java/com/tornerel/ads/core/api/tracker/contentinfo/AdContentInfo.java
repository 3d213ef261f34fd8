/*
 * Carries what a network tells of an ad's content; nothing here checks for null. isApp is a
 * Boolean, so an unknown value stays distinct from false. The fields are set only by the
 * constructor and have no setters, though a subclass such as NativeData adds its own field.
 * toString prints only the title, body and call to action.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * What an ad shows, as far as its network tells.
 */
public class AdContentInfo {
  /**
   * NativeData holds a RenderType, and ContentType tells an image from a video.
   */
  public enum RenderType { NATIVE, EXPRESS }

  public enum ContentType { IMAGE, VIDEO }

  private String title;
  private String subTitle;
  private String body;
  private String callToAction;
  private String advertiser;
  private String pkgName;
  private Boolean isApp;
  private ContentType contentType;
  private String clickUrl;

  public AdContentInfo(String title, String subTitle, String body, String callToAction, String advertiser,
                       String pkgName, Boolean isApp, ContentType contentType, String clickUrl) {
    this.title = title;
    this.subTitle = subTitle;
    this.body = body;
    this.callToAction = callToAction;
    this.advertiser = advertiser;
    this.pkgName = pkgName;
    this.isApp = isApp;
    this.contentType = contentType;
    this.clickUrl = clickUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getBody() {
    return body;
  }

  public String getCallToAction() {
    return callToAction;
  }

  public String getAdvertiser() {
    return advertiser;
  }

  public String getPkgName() {
    return pkgName;
  }

  public Boolean getIsApp() {
    return isApp;
  }

  public ContentType getContentType() {
    return contentType;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  @Override public String toString() {
    return "AdContentInfo{title=" + title + ", body=" + body + ", callToAction=" + callToAction + "}";
  }
}
