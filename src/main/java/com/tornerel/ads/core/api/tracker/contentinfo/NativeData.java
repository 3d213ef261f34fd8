package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * A native ad's content, and whether the network renders it itself (express) or hands it over.
 */
public class NativeData extends AdContentInfo {
  private RenderType renderType;

  public NativeData(String title, String subTitle, String body, String callToAction, String advertiser,
                    String pkgName, Boolean isApp, ContentType contentType, String clickUrl,
                    RenderType renderType) {
    super(title, subTitle, body, callToAction, advertiser, pkgName, isApp, contentType, clickUrl);
    this.renderType = renderType;
  }

  public RenderType getRenderType() {
    return renderType;
  }
}
