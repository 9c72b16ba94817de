/*
 * Holds one layer of a layered model: a thickness and the medium filling it, both set once in a
 * constructor. Equality compares both fields through EqualsBuilder. The text form joins the two
 * fields with a separator that is built once when the class loads. getMemento and getMementoState
 * both return the memento obtained from Memento.getForInstance for this layer.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.medium.Medium;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.jscience.physics.quantities.Length;

/**
 * Слой среды.
 * Неизменяемый объект: толщина слоя и его среда.
 */

public class Layer implements MementoProvider {
    private final Medium medium;
    private final Length thickness;

    /**
     * Built from prepareChars and then decode during class initialisation, so it is ready before
     * any instance can call toString.
     */
    private static String separator = decode(prepareChars(""));

    public Layer(Length thickness, Medium medium) {
        this.thickness = thickness;
        this.medium = medium;
    }

    /**
     * Конструктор копии
     */
    public Layer(Layer layerMemento) {
        // Takes the source's references, so both layers share the same thickness and medium
        // objects.
        this.thickness = layerMemento.thickness;
        this.medium = layerMemento.medium;
    }

    public Length getThickness() {
        return thickness;
    }

    public Medium getMedium() {
        return medium;
    }

    /**
     * The cast throws ClassCastException if the returned memento is not a LayerMemento.
     */
    public LayerMemento getMemento() throws SerialisationException {
        return (LayerMemento) Memento.getForInstance(this, LayerMemento.class);
    }

    @Override
    public String toString() {
        return thickness + separator + medium;
    }

    @Override
    public boolean equals(Object o) {
        Layer other = (Layer) o;
        return new EqualsBuilder()
                .append(thickness, other.thickness)
                .append(medium, other.medium)
                .isEquals();
    }

    /**
     * Returns the same object as getMemento, typed as the general Memento.
     */
    public Memento getMementoState() throws SerialisationException {
       return getMemento();
    }

    /**
     * Only a one-character string has its character pre-XORed; every other length is returned as
     * is.
     */
    private static char[] prepareChars(String chars) {
        final char[] source = chars.toCharArray();
        if (source.length == 1)
            source[0] ^= 109;
        return source;
    }

    /**
     * Overwrites the array it receives: each char is XORed with a mask picked by index modulo
     * five, so positions 0, 5, 10 and so on share a mask.
     */
    private static String decode(char[] source) {
        final int max = source.length;

        final char[] dest = source;

        for (int i = 0; i < max; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 109;
            }
            dest[i] ^= mask;
        }

        return (new String(dest)).intern();
    }


}
