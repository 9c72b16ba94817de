/*
 * Holds a well-curve parameter's text fields and serves as a MementoProvider and a workflow
 * ResultListener. Its memento is built with Memento.getForInstance. A failure callback hands the
 * writer to a new SectionWriter, and a result callback hands the store to a new ConfigLoader.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultListener;

import java.util.List;

public class WellCurveParameter implements MementoProvider, ResultListener {




    String label, code, description, name, alias, shortName;
    List parameters;

    public String getName() {
        return name;
    }

    /**
     * A non-null alias always wins, even an empty one; only a null alias falls back to name.
     */
    public String getDisplayName() {
        return this.alias != null ? this.alias : this.name;
    }

    public SkippyCanDetailsMemento.ParameterMemento getParameterMemento() throws SerialisationException {
        return (SkippyCanDetailsMemento.ParameterMemento) Memento.getForInstance(this,
                SkippyCanDetailsMemento.ParameterMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getParameterMemento();
    }

    @Override
    public void onFailure(AbstractWriter panel) {
        // Builds a fresh SectionWriter on every call, so no writer state carries over between
        // failures.
        new SectionWriter(this, panel).writeSections();
    }

    @Override
    public void onResult(GraphSettingsStore store) {
        new ConfigLoader(this, store).load();
    }


}
