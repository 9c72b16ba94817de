package com.valrinix.license.issueserver;

/**
 * What a {@link LicenseRequest} from the issuer asks of the client: store the licence it carries, or delete it.
 */
public enum RequestType {
    RedemptionOrUpdate,
    Deletion
}
