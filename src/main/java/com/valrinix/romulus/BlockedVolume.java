/*
 * Holds two header names as given, for the Named interface: getLogger returns the first and
 * getFieldName the second.
 */
package com.valrinix.romulus;

/**
 * The two header names given to TraceReader.open.
 */
class BlockedVolume implements Named {

    private final String domainName;
    private final String fieldName;

    BlockedVolume(String domainName, String fieldName) {
        this.domainName = domainName;
        this.fieldName = fieldName;
    }

    @Override
    public String getLogger() {
        return domainName;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }
}
