/*
 * An ad unit, identified by its id and named by its name.
 */
package com.tornerel.ads.core.api.model;

public interface IAdUnit {
  String getId();

  String getName();
}
