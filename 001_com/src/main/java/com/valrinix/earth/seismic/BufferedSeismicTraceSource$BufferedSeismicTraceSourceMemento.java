package com.valrinix.earth.seismic;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

import org.jscience.physics.units.Unit;

/**
 * Memento for {@link BufferedSeismicTraceSource}.
 */
public class BufferedSeismicTraceSource$BufferedSeismicTraceSourceMemento extends Memento {
    private String source;
    private String unit;

    /**
     * @param traceSource the object to save.
     * @throws SerialisationException if serialisation was not successful.
     */
    public BufferedSeismicTraceSource$BufferedSeismicTraceSourceMemento(BufferedSeismicTraceSource traceSource) throws SerialisationException {
        super(traceSource);
    }

    protected BufferedSeismicTraceSource buildOriginator() {
        return new BufferedSeismicTraceSource(new File(source), Unit.valueOf(unit));
    }

    /**
     * Refreshes internal memento state -
     * qualities of the {@link MementoProvider}.
     * @exception SerialisationException is thrown when it was not possible to get
     * qualities of the {@link MementoProvider}.
     */
    @Override
    public void refresh() throws SerialisationException {
        BufferedSeismicTraceSource src = (BufferedSeismicTraceSource) this.getOriginator();
        source = BufferedSeismicTraceSource.fileOf(src).getAbsolutePath();
        unit = BufferedSeismicTraceSource.unitOf(src).toString();
    }

    /**
     * Builds {@link MementoProvider} based on the internal state of
     * this Memento object.
     * @return a new instance of the {@link MementoProvider}
     * with the same state that was previously saved.
     */
    @Override
    protected MementoProvider buildOriginator_2() {
        return this.buildOriginator();
    }
}
