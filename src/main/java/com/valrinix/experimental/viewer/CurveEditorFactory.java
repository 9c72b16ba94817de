/*
 * Supplies CurveSettingsPanel editors for a data table, each bound to the same viewer model. A new
 * entry gets a fresh TraceSettings, and an existing row's object is cast to TraceSettings. The
 * names and labels come from CurveSettingsPanel's static arrays.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.curve.TraceSettings;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public final class CurveEditorFactory extends DataTableEntry {
    private final SeismicViewerModel model;

    public CurveEditorFactory(SeismicViewerModel model) {
        this.model = model;
    }

    @Override
    public ValueSource getEntry() {
        return createEditor(new TraceSettings());
    }

    public ValueSource createEditor(TraceSettings traceSettings) {
        return new CurveSettingsPanel(traceSettings, model);
    }

    @Override
    public String[] getNames() {
        return CurveSettingsPanel.TYPE_LABELS;
    }

    @Override
    public String[] getLabels() {
        return CurveSettingsPanel.OPTION_LABELS;
    }

    @Override
    public ValueSource entryFor(Object o) {
        // A non-TraceSettings object makes the cast throw ClassCastException.
        return createEditor((TraceSettings) o);
    }
}
