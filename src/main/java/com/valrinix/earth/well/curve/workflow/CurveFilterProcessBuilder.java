/*
 * A SkippyCanBuilder whose constructors pass every argument to the superclass. Its only behaviour
 * of its own is the memento type it produces.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;

import java.net.URL;
import java.util.List;

public class CurveFilterProcessBuilder extends SkippyCanBuilder {

    public CurveFilterProcessBuilder(WorkflowCaretaker context) {
        super(context);
    }

    public CurveFilterProcessBuilder(WorkflowCaretaker context, URL link, boolean limitToCurves,
                             WorkflowParser parser, List tableInputs,
                             List constantInputs, WorkflowPanel panel) {
        super(context, link, limitToCurves, parser, tableInputs, constantInputs, panel);
    }

    /**
     * Has Memento.getForInstance build a SequentialBackusBuilderMemento for this instance, then
     * casts it to SkippyCanBuilderMemento. The cast throws ClassCastException if the built object
     * is not one.
     */
    @Override
    public SkippyCanBuilderMemento createMemento() throws SerialisationException {
        return (SkippyCanBuilderMemento) Memento.getForInstance(this, SequentialBackusBuilderMemento.class);
    }

    /**
     * Routes the generic memento request through createMemento, so both paths yield the same type.
     */
    @Override
    public Memento getMemento() throws com.valrinix.util.serialisation.SerialisationException {
        return createMemento();
    }
}
