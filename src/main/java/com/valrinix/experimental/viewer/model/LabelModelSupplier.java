package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

/**
 * Builds a {@link DefaultLabelModel} from the label source of a {@link SeismicViewerModel}.
 *
 */
class LabelModelSupplier extends ActionBase{
    final SeismicViewerModel source;

    LabelModelSupplier(SeismicViewerModel source) {
        this.source = source;
    }
    
    /**
     * Returns a {@link DefaultLabelModel} instance wrapping the current label source
     * of the model.
     * 
     * @return instance wrapping the current label source
     */
    protected DefaultLabelModel newWrapper( ) {
        // The holder's value must be a TraceListModel, or the cast throws.
        return new DefaultLabelModel((TraceListModel) source .labelSourceHolder                .getValue());
    }

    @Override
    protected Object compute() {
        return newWrapper();
    }
}
