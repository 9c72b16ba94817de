package com.valrinix.util.ui;

public interface PropertyListener {

    /**
     *  called when the enabled state changes
     */
    void enabledChanged(boolean newValue);

    /**
     *  called when an item is added
     */
    void added(ColourPoint item);

    void removed(ColourPoint item);

}
