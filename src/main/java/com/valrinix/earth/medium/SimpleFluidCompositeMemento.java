/*
 * Captures a fluid composite's name and mixing model, its two fluids as nested mementos, and the
 * volumetric ratio of the second fluid with that ratio's absolute error, then rebuilds the
 * composite from them. refresh reads these through the composite's static peek methods.
 * buildOriginator restores both fluids from their mementos and rebuilds the ratio from its amount
 * and error.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

/**
 * Saved state of a {@link SimpleFluidComposite}: its name, mixing model, the mementos of its two
 * fluids and the ratio (with its error) of the second.
 */
public class SimpleFluidCompositeMemento extends Memento {

    private String name;
    /**
     * The mixing model is kept as the object itself, not as a nested memento.
     */
    private FluidMixingModel mixer;
    private Memento firstFluid;
    private Memento secondFluid;
    private double ratio;
    private double ratioError;

    public SimpleFluidCompositeMemento(final SimpleFluidComposite composite) throws SerialisationException {
        super(composite);
    }

    public SimpleFluidCompositeMemento() {
    }

    @Override
    public void refresh() throws SerialisationException {
        SimpleFluidComposite composite = (SimpleFluidComposite) getOriginator();
        name = SimpleFluidComposite.peekName(composite);
        mixer = SimpleFluidComposite.peekMixer(composite);
        firstFluid = SimpleFluidComposite.peekFirstFluid(composite).getMemento();
        secondFluid = SimpleFluidComposite.peekSecondFluid(composite).getMemento();
        // Ratio and error are both taken in VolumetricRatio's ratio unit, so the pair stays
        // consistent when buildOriginator joins them into one quantity.
        VolumetricRatio r = SimpleFluidComposite.peekRatio(composite);
        ratio = r.to(VolumetricRatio.ratioUnit).getAmount();
        ratioError = r.to(VolumetricRatio.ratioUnit).getAbsoluteError();
    }

    @Override
    protected MementoProvider buildOriginator() {
        return new SimpleFluidComposite(name, mixer,
                (NamedMedium) firstFluid.getOriginator(),
                (NamedMedium) secondFluid.getOriginator(),
                (VolumetricRatio) Quantity.valueOf(ratio, ratioError, VolumetricRatio.ratioUnit));
    }
}
