package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import org.jscience.physics.units.Unit;

/**
 * Reads what {@link HeaderInfo} writes back into the panel of a {@link CurveCreationWorkflow}; settings that are
 * missing leave the panel's values as they are.
 */
class StructuralHorizonSourceBuilderConstantValue extends DelegatingGraphSource {
    final CurveCreationWorkflow owner;

    StructuralHorizonSourceBuilderConstantValue(CurveCreationWorkflow owner, GraphSettingsStore store) {
        super(store);
        this.owner = owner;
    }

    public void execute() {
        String[] keys = HeaderInfo.KEYS;
        // With no section under the first key nothing was written, and the panel keeps all its
        // values.
        if (!openSection(keys[0])) {
            return;
        }
        try {
            String title = getString(keys[1]), label = getString(keys[2]), unit = getString(keys[3]),
                    clazz = getString(keys[4]);
            if (title != null) owner.model.setTitleText(title);
            if (label != null) owner.model.setLabel(label);
            // Only non-null settings are applied, so a file holding some keys updates just those
            // fields.
            if (unit != null) owner.model.setUnit(Unit.valueOf(unit));
            if (clazz != null) owner.model.setWorkflowClass(WellCurveWorkflowClass.byName(clazz));
        } finally {
            // Closed in finally, so a setter or lookup that throws still leaves no section open.
            closeSection();
        }
    }
}
