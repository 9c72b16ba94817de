/*
 * Serialises a TrendyReservoirLithology as its name, the vpTrend, vsTrend and porosity function
 * mementos, a memento of its grain medium and a TrendyFluid memento of its reference fluid, and
 * rebuilds a new lithology from them. refresh must run before buildOriginator, which reads every
 * stored field.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.math.function.TemplateFunction$TemplateFunctionMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class TrendyReservoirLithology$TrendyReservoirLithologyMemento extends Memento {

    private String        name;

    private TemplateFunction$TemplateFunctionMemento vpTrend;

    private TemplateFunction$TemplateFunctionMemento vsTrend;

    private TemplateFunction$TemplateFunctionMemento porosityTrend;

    private Memento               grain;

    private TrendyFluid$TrendyFluidMemento           referenceFluid;

    public TrendyReservoirLithology$TrendyReservoirLithologyMemento(
            final TrendyReservoirLithology lithology) throws SerialisationException {

        super(lithology);

    }

    @Override
    public void refresh() throws SerialisationException {

        TrendyReservoirLithology lithology = (TrendyReservoirLithology) getOriginator();

        this.name = lithology.name;
        this.vpTrend = lithology.getFunctionA().createMemento();
        this.vsTrend = lithology.getFunctionB().createMemento();
        this.porosityTrend = TrendyReservoirLithology.peekPorosity(lithology).createMemento();
        // The reference fluid is kept as a concrete TrendyFluid memento, so its originator can be
        // cast to TrendyFluid on rebuild; the grain is kept as a general Memento and cast to
        // Medium.
        this.referenceFluid = TrendyReservoirLithology.peekGenerator(lithology).getConcreteMemento();
        this.grain = TrendyReservoirLithology.peekMedium(lithology).getMemento();

    }

    public TrendyReservoirLithology buildOriginator() {

        // Constructor order is name, vpTrend, vsTrend, porosity, grain, fluid. Swapping two
        // TemplateFunction arguments would still compile but would mix up the trends.
        return new TrendyReservoirLithology(name, (TemplateFunction) this.vpTrend.getOriginator(),
                (TemplateFunction) this.vsTrend.getOriginator(), (TemplateFunction) this.porosityTrend
                .getOriginator(), (Medium) this.grain.getOriginator(), (TrendyFluid) this.referenceFluid
                .getOriginator());

    }
}
