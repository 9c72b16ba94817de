package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

/** Rows of a survey's sample regions (inline/crossline ranges), each edited by a SettingsPanel. */
public class PointsTableFactory extends DataTableEntry {

    /**
     * One blank column header; each row's fields come from a SettingsPanel.
     */
    private final String[] names = new String[] {""};

    @Override
    public ValueSource entryFor(Object row) {
        // Rows must be SampleRegions, or the cast throws.
        return new SettingsPanel((SampleRegion) row);
    }

    @Override
    public ValueSource getEntry() {
        return SettingsPanel.create();
    }

    @Override
    public String[] getNames() {
        return names;
    }
}
