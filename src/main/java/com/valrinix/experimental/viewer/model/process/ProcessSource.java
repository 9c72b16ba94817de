package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ValueWrapper;

/**
 * Process settings whose process delivers a product: the product, as it is computed from the settings.
 */
public interface ProcessSource extends ProcessSettings {

    /**
     * The product computed from the current settings.
     */
    ValueWrapper getSource();
}
