/*
 * Supplies a geostatistical model built around a 3D kriging volume. Callers store the volume with
 * setVolume. Each build or getModel call then wraps whatever volume is current in a new
 * SpecGeostatModel, so if no volume was ever set, null is passed in. No editing panel exists,
 * because getPanel always throws. The memento comes from the shared Memento factory for
 * KrigVolumeBuilderMemento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import javax.swing.JPanel;

import org.apache.commons.lang.NotImplementedException;

public class KrigVolumeBuilder implements GeostatModelProvider {
    private GeostatModel3 owner;
    private KrigModel3D volume;

    /**
     * Message for the getPanel exception, computed once when the class loads by passing a literal
     * through toChars and then toXorString.
     */
    private static String strings = toXorString(toChars(""));

    public KrigVolumeBuilder(final GeostatModel3 geostatModel3) {
        this.owner = geostatModel3;
    }

    @Override
    public JPanel getPanel() {
        throw new NotImplementedException(strings);
    }

    public SpecGeostatModel build() {
        return new SpecGeostatModel(volume);
    }

    public void setVolume(final KrigModel3D krigVolume) {
        this.volume = krigVolume;
    }

    public KrigModel3D getVolume() {
        return volume;
    }

    @Override
    public GeostatModel getModel() {
        // A fresh SpecGeostatModel is created on every call, so two calls never return the same
        // object.
        return build();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, KrigVolumeBuilderMemento.class);
    }

    // decoding of the obfuscated string constants
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x7c;
        }
        return cs;
    }

    /**
     * Rewrites each character in place by XOR with one of five fixed keys, chosen by index modulo
     * 5, so the key pattern repeats every five characters. Interning makes equal results share one
     * String instance.
     */
    private static String toXorString(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 124;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
