package com.valrinix.license.issueserver;

/**
 * This data structure holds the request type and its key.
 */
public class LicenseRequest {

  /** The request type. */
  private final RequestType type;
  private final String key;

  public LicenseRequest(RequestType request, String message) {
    this.type = request;
    this.key = message;
  }

  public boolean isRedemptionOrUpdate() {
    return (type == RequestType.RedemptionOrUpdate);
  }

  public boolean isDeletion() {
    return (type == RequestType.Deletion);
  }

  public String getKey() {
    return key;
  }
}
