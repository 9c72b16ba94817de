/*
 * Something with a display label that can be either enabled or disabled.
 */
package com.valrinix.experimental.viewer;

public interface Labeled {
    public String getLabel();

    boolean isEnabled();
}
