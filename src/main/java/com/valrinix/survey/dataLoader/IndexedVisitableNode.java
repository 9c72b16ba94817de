package com.valrinix.survey.dataLoader;

/** Tells a {@link DataListener} the index a {@link SurveyConfig} was set to (its progress). */
public class IndexedVisitableNode extends AbstractDataLoader {

    private final int index;

    public IndexedVisitableNode(SurveyConfig config, int index) {
        super(config);
        this.index = index;
    }

    @Override
    public void accept(DataListener listener) {
        // Double dispatch: the listener receives this node and the index fixed at construction.
        listener.onItemIndexChanged(this, index);
    }
}
