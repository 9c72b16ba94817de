/*
 * Saves a workflow class as its class name and restores it by looking that name up with
 * WellCurveWorkflowClass.byName, which throws IllegalArgumentException for a name that is not
 * registered.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class WellCurveWorkflowClassMemento extends Memento {
    private String className;

    public WellCurveWorkflowClassMemento(WellCurveWorkflowClass p) throws SerialisationException {
        super(p);
    }

    @Override
    public void refresh() throws SerialisationException {
        className = ((WellCurveWorkflowClass) this.getOriginator()).getClassName();
    }

    public WellCurveWorkflowClass buildOriginator() {
        // Underscores become spaces before the lookup, so a saved A_B looks up A B. className is
        // set only by refresh, and if it is still null this throws NullPointerException.
        return WellCurveWorkflowClass.byName(this.className.replaceAll("_", " "));
    }


    @Override
    public MementoProvider buildOriginator_2() {
        return this.buildOriginator();
    }
}
