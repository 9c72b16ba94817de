package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class CrossPlotProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
    /**
     * The template to which a workflow builder is delegating. All meaningful data is stored there
     */
    private CrossPlotTemplateMemento templateMemento;

    /**
     * Constructs memento with builder's state as a {@link CrossPlotTemplate}
     * @param builder
     * @throws SerialisationException
     */
    public CrossPlotProcessBuilderMemento(CrossPlotProcessBuilder builder) throws SerialisationException {
        super(builder);

        CrossPlotTemplate template = builder.collectState();
        templateMemento = new CrossPlotTemplateMemento(template);
    }


    @Override
    public CrossPlotProcessBuilder buildOriginator(WorkflowCaretaker caretaker) {
        CrossPlotTemplate template = templateMemento.buildOriginator();
        return new CrossPlotProcessBuilder(caretaker, template);
    }


    @Override
    public void refresh() throws SerialisationException {
        templateMemento.refresh();
    }
}
