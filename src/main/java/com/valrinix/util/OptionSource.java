package com.valrinix.util;

import fj.data.Option;

abstract class OptionSource extends NonInstantiable {

    /**
     * The marker is ignored, and the superclass always receives null.
     */
    OptionSource(AccessMarker marker) {
        super(null);
    }

    abstract Option getOption();
}
