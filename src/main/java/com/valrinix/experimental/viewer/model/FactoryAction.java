/*
 * Computes a data node from the section document for the seismic unit currently held by the source
 * wrapper; the change sources go to ActionBase as dependencies.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

class FactoryAction extends ActionBase {
    final SectionDocument factory;
    final ValueWrapper source;

    FactoryAction(SectionDocument factory, ChangeSource[] set0, ValueWrapper source) {
        super(set0);
        this.factory = factory;
        this.source = source;
    }

    protected BinaryRealFunction createFromSource() {
        SeismicUnit unit = (SeismicUnit) source.getValue();
        // No unit in the source gives null rather than a call to createDataNode; a value that is
        // not a SeismicUnit fails the cast above.
        return unit == null ? null : factory.createDataNode(unit);
    }

    @Override
    protected BinaryRealFunction compute() {
        return createFromSource();
    }
}
