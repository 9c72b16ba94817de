/*
 * Adds the step between discrete header values to the header meta memento. refresh calls super
 * first so the base fields are captured, then stores the increment. buildOriginator lets super
 * rebuild a plain header meta, then copies its key, standard header, range and sort order into a
 * TraceSourceDiscreteHeaderMeta with the stored increment.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.util.serialisation.SerialisationException;

public class TraceSourceDiscreteHeaderMeta$TraceSourceDiscreteHeaderMetaMemento extends TraceSourceHeaderMeta.TraceSourceHeaderMetaMemento{

    private int increment;

    public TraceSourceDiscreteHeaderMeta$TraceSourceDiscreteHeaderMetaMemento(TraceSourceDiscreteHeaderMeta originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        super.refresh();
        increment = ((TraceSourceHeaderMeta) getOriginator()).getIncrement();
    }

    @Override
    public TraceSourceHeaderMeta buildOriginator() {
        TraceSourceHeaderMeta tmp = super.buildOriginator();
        // A stored increment of 0 makes this constructor throw IllegalArgumentException.
        return new TraceSourceDiscreteHeaderMeta(tmp.getHeaderKey(), tmp.getStandardHeader(), tmp.getValueRange(), tmp.getSortOrder() , increment);
    }
}
