/*
 * Holds the observable settings of a seismic display (model type, selected horizon and an integer
 * index) together with values derived from the horizon. createDisplayModel reads the current
 * settings and builds a SurfaceSample from the horizon's surface, or from a NaNExtrapolator when
 * no surface is available. The constructor attaches a SliderSyncListener to horizonBinding so that
 * horizon changes reach it.
 */
package com.valrinix.experimental.viewer.model.process;


import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.NaNExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.SurfaceSample;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ComputedValue;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

public class SeismicDisplayConfig {
    public SeismicDisplayConfig() {
        // This runs after all field initializers, so horizonBinding and changeListener both exist
        // by now.
        this.horizonBinding.addChangeListener(this.changeListener);
    }

    // Uses the selected horizon's surface, or a fallback surface when none is available
    public SurfaceSample createDisplayModel(final SeismicUnit param0){
        final Horizon horizon = (Horizon) horizonProperty.getValue();
        // The surface is requested for the given unit at 0.0; a missing horizon, or a null
        // surface, leads to the fallback below.
        Surface surface = horizon == null ? null : horizon.getSurface(param0, 0.0F);

        final boolean flag1 = surface == null;
        if(flag1){
            surface = new NaNExtrapolator(ModelHolder.primary, ModelHolder.secondary, param0);
        }

        final GeoModel2 model = (GeoModel2) this.modelType.getValue();
        // Unboxes the index property, which starts at 0.
        final int param1 = ((Integer) this.indexProperty.getValue()).intValue();
        return new SurfaceSample(model, param1, surface);
    }

    /**
     * Starts at GeoModel2.Proportional; like the other properties, its name is taken from the
     * decoded string table.
     */
    public final ObservableValue modelType = ObservableValue.of(encodedStrings[1], GeoModel2.Proportional);

    public final ObservableValue horizonProperty = ObservableValue.of(encodedStrings[0]);

    public final ObservableValue indexProperty = ObservableValue.of(encodedStrings[2], Integer.valueOf(0));

    /**
     * This must stay below horizonProperty, because instance initializers run in textual order;
     * placed above it, the binding would receive a null property.
     */
    public final ComputedValue horizonBinding = ComputedValue.of(this.horizonProperty, new HorizonDepthFunction(this));

    final ValueWrapper horizonSyncBinding = new ProcessCacheAdapter(this, this.horizonProperty);

    /**
     * Also depends on horizonProperty already being initialized.
     */
    public final ActionBase horizonTracker = ActionBase.mapOf(horizonProperty, new HorizonValueFunction(this));

    private Integer selectedIndex;

    /**
     * Each entry passes once through toXorChars and then fromXorChars during class initialization,
     * before any instance field reads it.
     */
    private static String[] encodedStrings = {
        fromXorChars(toXorChars(""))
        , fromXorChars(toXorChars(""))
        , fromXorChars(toXorChars(""))
    };

    private final ChangeListener changeListener = new SliderSyncListener(this);

    /**
     * Only a one-character input has its single char XORed with 67; inputs of any other length
     * pass through untouched.
     */
    private static char[] toXorChars(final String param0){
        char[] chars = param0.toCharArray();
        final boolean flag0 = chars.length == 1;
        if(flag0){
            chars[0] ^= 67;
        }
        return chars;
    }

    // Decodes the characters with a cycling XOR key
    private static String fromXorChars(final char[] param0){
        // Works in place on the given array, XORing position i with the key selected by i mod 5;
        // for example, position 7 uses the third key, 0x34, just as position 2 does.
        final char[] raw = param0;
        for(int i = 0; i < raw.length; ++i) {
            final char ichar = raw[i];
            int rotator;
            final int selector = i % 5;
            switch (selector){
                case 0:
                    rotator = 0x1D;
                    break;
                case 1:
                    rotator = 0x5B;
                    break;
                case 2:
                    rotator = 0x34;
                    break;
                case 3:
                    rotator = 0x55;
                    break;
                default:
                    rotator = 0x43;
                    break;
            }
            raw[i] = (char) (ichar ^ rotator);
        }
        // The result is interned, so equal decoded strings share one instance.
        return (new String(raw)).intern();
    }

    /**
     * These package-level accessors let other classes read and write selectedIndex; the setter
     * returns the value it stored.
     */
    static Integer getSelectedIndex(final SeismicDisplayConfig param0){
        return param0.selectedIndex;
    }

    static Integer setSelectedIndex(final SeismicDisplayConfig param0, final Integer param1){
        param0.selectedIndex = param1;
        return param1;
    }
}
