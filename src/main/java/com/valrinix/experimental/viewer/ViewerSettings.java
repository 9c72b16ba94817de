/*
 * Holds a viewer's configuration as two item lists and a set of observable values, each created
 * with its default in both constructors. The copy constructor and apply both go through copyFrom,
 * which rebuilds the two lists from copies of another instance's items and then calls bindTo on
 * ten of the observable values, passing the source's matching ones. The constructors also create a
 * ModelUpdateListener and a ListenerRegistrar on this instance; the no-arg constructor adds the
 * registrar to segments, and package code reaches the update listener through getChangeListener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueListener;

import java.util.Iterator;

import javax.swing.event.ChangeListener;

public abstract class ViewerSettings
{
    /** The licence type the application runs under, as it last set it. */
    public static com.valrinix.license.LicenseType licenseType;


    public ViewerSettings()
    {
        layers = new OwnedUtilBase(this);
        segments = new OwnedUtilBase(this);
        // viewStates is the same list object as segments, not a copy, so items added through
        // either name appear under both.
        viewStates = segments;
        // Defaults are opacity 4, alpha 0, maxDistance 5000 and minDistance 1000; labels is
        // static, so it is filled at class initialisation before any constructor indexes it.
        opacity = new ObservableValue(labels[0], Float.valueOf(4F));
        maxDistance = new ObservableValue(null, Double.valueOf(5000D));
        minDistance = new ObservableValue(null, Double.valueOf(1000D));
        fieldType = new ObservableValue(null, WaveletFieldSource.WAVELET_FIELD_FROM_FILE);
        name = new ObservableValue(labels[2]);
        bounds = new ObservableValue();
        range = new ObservableValue();
        threshold = new ObservableValue();
        colorMap = new ObservableValue(null, SeismicQuantity.vrmst);
        // Since unit is the same object as colorMap, binding colorMap in copyFrom covers unit as
        // well.
        unit = colorMap;
        alpha = new ObservableValue(labels[1], Float.valueOf(0.0F));
        changeListener = new ModelUpdateListener(this);
        observer = new ListenerRegistrar(this);
        segments.addListener(observer);
    }

    /**
     * Builds the same defaults as the no-arg constructor, then lets copyFrom replace the list
     * contents and bind the values to source.
     */
    public ViewerSettings(ViewerSettings source)
    {
        layers = new OwnedUtilBase(this);
        segments = new OwnedUtilBase(this);
        viewStates = segments;
        opacity = new ObservableValue(labels[0], Float.valueOf(4F));
        maxDistance = new ObservableValue(null, Double.valueOf(5000D));
        minDistance = new ObservableValue(null, Double.valueOf(1000D));
        fieldType = new ObservableValue(null, WaveletFieldSource.WAVELET_FIELD_FROM_FILE);
        name = new ObservableValue(labels[2]);
        bounds = new ObservableValue();
        range = new ObservableValue();
        threshold = new ObservableValue();
        colorMap = new ObservableValue(null, SeismicQuantity.vrmst);
        unit = colorMap;
        alpha = new ObservableValue(labels[1], Float.valueOf(0.0F));
        changeListener = new ModelUpdateListener(this);
        observer = new ListenerRegistrar(this);
        copyFrom(source);
    }

    /**
     * Package-private and abstract, so only subclasses declared in this package can implement it.
     */
    abstract boolean isReady();

    /** Takes the given settings in (copyFrom). */
    public void apply(ViewerSettings source)
    {
        copyFrom(source);
    }

    public void copyFrom(ViewerSettings source)
    {
        // Read once before both loops; while it is nonzero, each loop stops after adding its first
        // item, so at most one layer and one segment are copied.
        int loopGuard = AbstractVolumeLayer.loopGuard;
        layers.clearAll();
        for(Iterator iterator = source.layers.iterator(); iterator.hasNext();)
        {
            ViewerState state = (ViewerState)iterator.next();
            // Each layer is a new ViewerState built from the source's, so this list holds its own
            // objects rather than the source's.
            layers.addItem(new ViewerState(state));
            if(loopGuard != 0)
                break;
        }

        segments.clearAll();
        for(Iterator iterator1 = source.segments.iterator(); iterator1.hasNext();)
        {
            ViewState segment = (ViewState)iterator1.next();
            // Segments go through copyLayer so a subclass can supply its own kind of copy.
            segments.addItem(copyLayer(segment));
            if(loopGuard != 0)
                break;
        }

        // The values are bound only after both lists are rebuilt; each call is made on this
        // instance's value with the source's value as argument.
        maxDistance.bindTo(source.maxDistance);
        minDistance.bindTo(source.minDistance);
        fieldType.bindTo(source.fieldType);
        name.bindTo(source.name);
        bounds.bindTo(source.bounds);
        range.bindTo(source.range);
        threshold.bindTo(source.threshold);
        colorMap.bindTo(source.colorMap);
        opacity.bindTo(source.opacity);
        alpha.bindTo(source.alpha);
    }

    /**
     * Overridable copy hook for segments; the default builds a new ViewState from the given one.
     */
    protected ViewState copyLayer(ViewState segment)
    {
        return new ViewState(segment);
    }

    /**
     * Static accessor that gives package code the private ModelUpdateListener created for this
     * instance.
     */
    static ChangeListener getChangeListener(ViewerSettings settings)
    {
        return settings.changeListener;
    }

    /**
     * layers must hold ViewerState objects and segments ViewState objects, as the casts in
     * copyFrom require.
     */
    public final ItemList2 layers;
    public final ItemList2 segments;
    /** The segments (ViewState) under the name the layer reader fills them by. */
    public final ItemList2 viewStates;
    public final ObservableValue opacity;
    public final ObservableValue maxDistance;
    public final ObservableValue minDistance;
    public final ObservableValue fieldType;
    public final ObservableValue name;
    public final ObservableValue bounds;
    public final ObservableValue range;
    public final ObservableValue threshold;
    public final ObservableValue colorMap;
    /** Callers name colorMap (the velocity quantity, a SeismicQuantity) also unit; the frequency chosen with the threshold. */
    public final ObservableValue unit, frequency = new ObservableValue();
    public final ObservableValue alpha;
    private final ChangeListener changeListener;
    private final ValueListener observer;
    /**
     * Filled at class initialisation by decodeString(toChars(...)); indices 0, 1 and 2 label
     * opacity, alpha and name.
     */
    private static String labels[] = {
        decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars(""))
    };

    /**
     * Only a one-character input has its char XORed with 0x15 here; longer inputs pass through
     * unchanged. toCharArray gives a fresh array, so decodeString may change it in place.
     */
    private static char[] toChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 0x15);
        return chars;
    }

    /**
     * XORs each char in place with the key string's char at position i mod 5, then interns the
     * result so equal labels share one String instance.
     */
    private static String decodeString(char chars[])
    {
        for(int i = 0; i < chars.length; i++)
            chars[i] = (char)(chars[i] ^ "uq]Z\025".charAt(i % 5));

        return (new String(chars)).intern();
    }
}
