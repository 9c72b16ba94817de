/*
 * Contract for anything that hands back its result as a ValueWrapper.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

public interface ResultSupplier {
    public ValueWrapper getResult();
}
