package com.valrinix.experimental.viewer.model;

/** Something that heads a group of table columns with its name. */
public interface HeadingProvider {
    /**
     * The text shown above the provider's group of table columns.
     */
    String getHeading();
}
