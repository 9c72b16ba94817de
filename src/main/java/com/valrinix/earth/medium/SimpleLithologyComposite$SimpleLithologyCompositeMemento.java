/*
 * Serialises a SimpleLithologyComposite as its name, mementos of its two lithologies and its
 * mixing ratio, and rebuilds a new composite from them. refresh reads the originator through the
 * composite's static peek accessors. buildOriginator relies on refresh having filled the fields,
 * and each call returns a new instance rather than the captured one. The ratio's amount and its
 * absolute error are stored separately and recombined on rebuild.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

public class SimpleLithologyComposite$SimpleLithologyCompositeMemento extends Memento {

    private String                      name;

    private Memento                     lithA;

    private Memento                     lithB;

    private QuantityOriginator$QuantityMemento     saturationLithB;

    private double                      saturationError;

    private String                      mixerName;

    private static String[] messages = new String[] {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
    };

    public SimpleLithologyComposite$SimpleLithologyCompositeMemento(final SimpleLithologyComposite lithology)
            throws SerialisationException {

        super(lithology);

    }

    @Override
    public void refresh() throws SerialisationException {

        final SimpleLithologyComposite lithology = (SimpleLithologyComposite) getOriginator();

        this.name = SimpleLithologyComposite.peekName(lithology);

        // Memento.getMementoFor picks the memento for each lithology's own class; buildOriginator
        // later casts their originators to LithologyLabel.
        this.lithA = Memento.getMementoFor(SimpleLithologyComposite.peekFirstLithology(lithology));
        this.lithB = Memento.getMementoFor(SimpleLithologyComposite.peekSecondLithology(lithology));

        // Wrapping the ratio in a QuantityOriginator lets it be stored as a QuantityMemento; the
        // next step takes its absolute error from the same ratio.
        this.saturationLithB = new QuantityOriginator(SimpleLithologyComposite.peekRatio(lithology)).createMemento();

        this.saturationError = NumberFormatter2.absoluteErrorIn(SimpleLithologyComposite
                .peekRatio(lithology));

    }

    public SimpleLithologyComposite buildOriginator() {

        // A non-null mixerName only causes a warning built from the stored messages, the composite
        // name and the mixer name; it does not change the composite that is rebuilt.
        if (this.mixerName != null)
            SimpleLithologyComposite.peekLogger().warning(
                    SimpleLithologyComposite$SimpleLithologyCompositeMemento.messages[2]
                    + this.name
                    + SimpleLithologyComposite$SimpleLithologyCompositeMemento.messages[1]
                    + this.mixerName
                    + SimpleLithologyComposite$SimpleLithologyCompositeMemento.messages[0]);
        final LithologyLabel lithologyA = (LithologyLabel) this.lithA.getOriginator();
        final LithologyLabel lithologyB = (LithologyLabel) this.lithB.getOriginator();
        // Quantity.valueOf takes the amount from the stored quantity memento and the error from
        // saturationError, in VolumetricRatio.ratioUnit; the cast requires the result to be a
        // VolumetricRatio.
        final VolumetricRatio saturation = (VolumetricRatio) Quantity.valueOf(
                (( QuantityOriginator ) this.saturationLithB.getOriginator()).getQuantity().getAmount(),
                this.saturationError, VolumetricRatio.ratioUnit);
        final SimpleLithologyComposite lithology = new SimpleLithologyComposite(this.name, lithologyA,
                lithologyB, saturation);

        return lithology;

    }

    private static char[] toXorChars(final String internal) {

        final char[] chars = internal.toCharArray();

        if (chars.length == 1)
            chars[0] ^= 30;

        return chars;
    }

    /**
     * XORs each character in place with one of five constants, chosen by its index modulo 5, then
     * interns the result.
     */
    private static String xorDecode(final char chars[]) {

        int j = 1;

        for ( int i = 0, len = chars.length; i < len; i++) {

            j = i % 5;

            chars[i] ^= ( char ) (j == 1 ? 78 : j == 0 ? 99 : j == 2 ? 32 : j == 3 ? 38 : 30);

        }

        return new String(chars).intern();

    }
}
