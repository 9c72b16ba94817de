package com.valrinix.earth.medium;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.function.GaussianNoiseFunction;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

public class GassmannFluidComposite implements LithologyLabel {
    private static final Logger logger = Logger.getLogger(GassmannFluidComposite.class.getName());
    final String name;
    final NamedMedium lithology;
    final LithologyLabel inner;
    final MediumSource matrix;
    final VolumetricRatio ratio;
    private transient int hash;

    // Reverses the XOR obfuscation applied to the string table.
    private static String decodeStrings(char[] data) {
        int length = data.length;

        for (int i = 0; i < length; i++) {
            char c = data[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = 'J';
                    break;
                case 1:
                    xor = '\u0004';
                    break;
                case 2:
                    xor = 'm';
                    break;
                case 3:
                    xor = ':';
                    break;
                default:
                    xor = '*';
                    break;
            }
            data[i] = (char) (c ^ xor);
        }

        return (new String(data)).intern();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 42);
        }
        return chars;
    }

    private static String encodedStrings = decodeStrings(toXorChars("")
    );

    @Override
    public String toString() {
        return this.getName();
    }

    public GassmannFluidComposite(LithologyLabel rockPhysics, MediumSource saturatingFluid, NamedMedium fluidPool, VolumetricRatio mixingRatio) {
        this.name = String.format(encodedStrings, rockPhysics.getName(), saturatingFluid.getName(), 100.0D * mixingRatio.getAmount(), 100.0D * NumberFormatter2.absoluteErrorIn(mixingRatio), fluidPool.getName());
        this.inner = rockPhysics;
        this.matrix = saturatingFluid;
        this.lithology = fluidPool;
        this.ratio = mixingRatio;
    }

    @Override
    public MediumIterator lookupAt(Quantity variable, int index) {
        return new BlendedMedium(this, variable, index);
    }

    public IsotropicRock mixClamped(Quantity imageReal) {
        FluidMedium blend = (FluidMedium) this.lithology.mediumAt(imageReal);
        ReservoirRock base = (ReservoirRock) this.matrix.mediumAt(imageReal);
        IsotropicRock get = (IsotropicRock) this.inner.mediumAt(imageReal);
        VolumetricRatio mixingRatio = (VolumetricRatio) GaussianNoiseFunction.sampleWithinBounds(this.ratio, VolumetricRatio.ZERO, VolumetricRatio.ONE);
        FluidMedium background = (FluidMedium) this.matrix.getModel().mediumAt(imageReal);
        return RockPhysicsModel.blendRock(this.name, get, base, background, blend, mixingRatio);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GassmannFluidComposite)) {
            return false;
        }
        GassmannFluidComposite other = (GassmannFluidComposite) obj;
        return (new EqualsBuilder()).append(this.lithology, other.lithology).append(this.inner, other.inner).append(this.matrix, other.matrix).isEquals() && ((VolumetricRatio) NumberFormatter2.copyQuantity(this.ratio)).equals(NumberFormatter2.copyQuantity(other.ratio)) && MathUtil.round(NumberFormatter2.absoluteErrorIn(this.ratio), 3) == MathUtil.round(NumberFormatter2.absoluteErrorIn(other.ratio), 3);
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            this.hash = (new HashCodeBuilder()).append(this.lithology).append(this.inner).append(this.matrix).append(NumberFormatter2.copyQuantity(this.ratio)).append(MathUtil.round(NumberFormatter2.absoluteErrorIn(this.ratio), 3)).toHashCode();
        }
        return this.hash;
    }

    public GassmannLithologyFluidComposite$GassmannLithologyFluidCompositeMemento getGassmannMemento() throws SerialisationException {
        return (GassmannLithologyFluidComposite$GassmannLithologyFluidCompositeMemento) Memento.getForInstance(this, GassmannLithologyFluidComposite$GassmannLithologyFluidCompositeMemento.class);
    }

    public LithologyLabel getInner() {
        return this.inner;
    }

    public MediumSource getMatrix() {
        return this.matrix;
    }

    public NamedMedium getLithology() {
        return this.lithology;
    }

    public VolumetricRatio getRatio() {
        return this.ratio;
    }

    public IsotropicRock mix(Quantity imageReal) {
        FluidMedium blend = (FluidMedium) this.lithology.mediumFor(imageReal);
        ReservoirRock base = (ReservoirRock) this.matrix.mediumFor(imageReal);
        IsotropicRock get = (IsotropicRock) this.inner.mediumFor(imageReal);
        FluidMedium background = (FluidMedium) this.matrix.getModel().mediumAt(imageReal);
        VolumetricRatio mixingRatio = (VolumetricRatio) NumberFormatter2.copyQuantity(this.ratio);
        return RockPhysicsModel.blendRock(this.name, get, base, background, blend, mixingRatio);
    }

    public int compareToMedium(LithologyLabel object) {
        return this.getName().compareTo(object.getName());
    }

    @Override
    public Medium mediumFor(Quantity quantity) {
        return this.mix(quantity);
    }

    @Override
    public Medium mediumAt(Quantity quantity) {
        return this.mixClamped(quantity);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getGassmannMemento();
    }

    @Override
    public int compareTo(Object o) {
        return this.compareToMedium((LithologyLabel) o);
    }

    static Logger getLogger() {
        return logger;
    }
}
