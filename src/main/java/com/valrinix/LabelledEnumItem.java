package com.valrinix;

import com.valrinix.util.ValueWrapper;

/** A processor's value of one inversion option (ProcessorKind), named by the option. */
public class LabelledEnumItem extends ModelAttribute {
    private final ProcessorKind item;

    LabelledEnumItem(ProcessorKind item) {
        this.item = item;
    }

    @Override
    public String getName() {
        return item.name();
    }

    @Override
    public ValueWrapper getValue(SeismicViewerModel context) {
        // Derived from the context's main variable through AmplitudeLookup, which reads this
        // item's option.
        return context.mainVar.map(new AmplitudeLookup(this));
    }

    /**
     * Static accessor so AmplitudeLookup can read the option.
     */
    static ProcessorKind getItem(LabelledEnumItem owner) {
        return owner.item;
    }
}
