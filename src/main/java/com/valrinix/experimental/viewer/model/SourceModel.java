package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.util.List;

/** A named maker of items (SetPositions, the data-set sweep): getSource makes them from its settings. */
public abstract class SourceModel {
    public final ObservableValue nameProperty = new ObservableValue("name");

    /**
     * Subclasses build the items from their current settings. The source field reads this once.
     */
    public abstract List getSource();

    /** The items getSource makes, made on first read (as SourceExtractor2 reads them). */
    public final com.valrinix.util.ValueWrapper source = com.valrinix.util.ActionBase.fromSource(this::getSource);

    /** getSource, as the dialogs that add the items name it. */
    public List getSelection() {
        // Calls getSource itself rather than reading source, so it does not share the first-read
        // value.
        return getSource();
    }
}
