/*
 * Extends SkippyCanBuilderMemento and overrides only instantiate, so the builder it restores is
 * created as a CurveFilterProcessBuilder.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;

import java.net.URL;
import java.util.List;

public class SequentialBackusBuilderMemento extends SkippyCanBuilderMemento {
    public SequentialBackusBuilderMemento(SkippyCanBuilder originator) throws SerialisationException {
        super(originator);
    }

    /**
     * Passes the given caretaker, icon, active flag, parser, input and output lists and panel
     * unchanged to the CurveFilterProcessBuilder constructor.
     */
    @Override
    protected SkippyCanBuilder instantiate(WorkflowCaretaker caretaker, URL icon,
                                                       boolean active, WorkflowParser parser,
                                                       List inputs, List outputs, WorkflowPanel panel) {
        return new CurveFilterProcessBuilder(caretaker, icon, active,
                parser, inputs, outputs, panel);
    }
}
