package com.valrinix.nostradamus;

import com.valrinix.util.ItemValueSink;
import com.valrinix.util.SeriesStyleMap;

import java.util.List;
import java.util.Set;

class SelectionListener implements ItemValueSink {
    final CrossplotPanel owner;

    SelectionListener(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clearValue(final SeriesStyleMap region) {
    }

    /**
     * Notifies the observers when the visible keys no longer match the ordered list of the current model.
     */
    @Override
    public void setValue(final SeriesStyleMap region,
            final Comparable coding) {
        final Set range = CrossplotPanel.getColorRegistry(owner).getVisibleKeys();
        List items = ((SimulationModel) owner.extraPanel.getValue()).orderedList;

        if (!CrossplotPanel.matchesSelectionFor(owner, range, items)) {
            owner.observers.fireStateChanged();
        }
    }
}
