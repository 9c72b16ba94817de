package com.valrinix;

import com.valrinix.util.ValueWrapper;

/** A processor's value of one number of its seismic configuration (ExtraProcessors), named by it. */
public class LabelledSource extends ModelAttribute {
    private final ExtraProcessors source;

    LabelledSource(ExtraProcessors source) {
        this.source = source;
    }

    @Override
    public String getName() {
        return source.name();
    }

    @Override
    public ValueWrapper getValue(SeismicViewerModel context) {
        // Derived from the context's main variable through ValueExtractor, which reads this item's
        // configuration number.
        return context.mainVar.map(new ValueExtractor(this));
    }

    /**
     * Static accessor so ValueExtractor can read the source.
     */
    static ExtraProcessors unwrap(LabelledSource owner) {
        return owner.source;
    }
}
