/*
 * Supplies the rows of a table that edits cross-plot sessions. getEntry builds a default session,
 * and entryFor wraps any session in three combo boxes over its grid, layer and fluid holders. The
 * fluid choices are the crossplot types of the DepthModel held as the first element of the
 * binding's P3. The row value is the session object itself.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

import fj.P3;

import java.awt.Component;

/**
 * The cross-plot sessions (SeismicSession) of SettingsPanel2's right list: each row edits a session's series,
 * colouring and crossplot type; a new row takes the first of each (the crossplot types of the controller's depth model).
 */
class TraceComponentFactory extends DataTableEntry {
    /**
     * The modes offered in the first column; a new session starts with FIRST.
     */
    private static final ModeBase[] MODES = {ModeBase.FIRST, ModeBase.SECOND, ModeBase.THIRD};
    final SettingsPanel2 owner;
    final ProcessingViewModel source;
    final Thunk binding;

    TraceComponentFactory(SettingsPanel2 owner, ProcessingViewModel source, Thunk binding) {
        this.owner = owner;
        this.source = source;
        this.binding = binding;
    }

    /**
     * Reads the binding on every call, so each new or edited row sees the depth model current at
     * that moment; a null P3 or a null first element gives an empty array.
     */
    private CrossplotType[] types() {
        P3 value = (P3) binding.getValue();
        return value == null || value._1() == null ? new CrossplotType[0] : ((DepthModel) value._1()).getSpaces();
    }

    @Override
    public String[] getNames() {
        // All three column names are empty strings.
        return new String[] {"", "", ""};
    }

    @Override
    public ValueSource getEntry() {
        CrossplotType[] types = types();
        // A new row takes FIRST, ArrowSizedComboBoxUi.Max, the first crossplot type or null when
        // there are none, and an empty string.
        return entryFor(new SeismicSession(MODES[0], ArrowSizedComboBoxUi.Max, types.length == 0 ? null : types[0], ""));
    }

    @Override
    public ValueSource entryFor(Object row) {
        final SeismicSession session = (SeismicSession) row;
        final Component[] components = {ComponentFactory.createArrayComboBox(session.gridHolder, MODES),
                ComponentFactory.createArrayComboBox(session.layerHolder, ArrowSizedComboBoxUi.values()),
                ComponentFactory.createArrayComboBox(session.fluidHolder, types())};
        return new ValueSource() {
            public Component[] getComponents() { return components; }
            public Object createValue() { return session; }
        };
    }
}
