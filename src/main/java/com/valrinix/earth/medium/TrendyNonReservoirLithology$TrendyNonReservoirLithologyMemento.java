/*
 * Serialises a TrendyNonReservoirLithology as its name and mementos of three TemplateFunction
 * trends, and rebuilds a new lithology from them.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.math.function.TemplateFunction$TemplateFunctionMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento extends Memento {

    private String        name;

    private TemplateFunction$TemplateFunctionMemento vpTrend;

    private TemplateFunction$TemplateFunctionMemento densityTrend;

    private TemplateFunction$TemplateFunctionMemento vsTrend;

    public TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento(
            final TrendyNonReservoirLithology lithology) throws SerialisationException {

        super(lithology);

    }

    @Override
    public void refresh() throws SerialisationException {

        TrendyNonReservoirLithology lithology = (TrendyNonReservoirLithology) getOriginator();

        this.name = lithology.name;
        // getFunctionA is stored as vpTrend and getFunctionB as vsTrend. buildOriginator passes
        // them back in that order, followed by the density trend, so these pairings must match the
        // constructor's parameter order.
        this.vpTrend = lithology.getFunctionA().createMemento();
        this.vsTrend = lithology.getFunctionB().createMemento();
        this.densityTrend = TrendyNonReservoirLithology.getRhobFunctionOf(lithology).createMemento();

    }

    public TrendyNonReservoirLithology buildOriginator() {

        return new TrendyNonReservoirLithology(name, (TemplateFunction) this.vpTrend.getOriginator(),
                (TemplateFunction) this.vsTrend.getOriginator(), (TemplateFunction) this.densityTrend
                .getOriginator());

    }
}
