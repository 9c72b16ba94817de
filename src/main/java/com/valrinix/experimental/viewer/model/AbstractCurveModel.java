/*
 * Models one curve on one well as a web of observable bindings. The constructor chains identifier,
 * title and the data provider through Thunk combinators into bindings for the label, curve,
 * pending value, range and marker list, and seeds a ViewerModelCache with the well's mnemonics.
 * Most display getters forward to the model's own DisplaySettings. refreshStyle copies the
 * defaults into them while the curve is enabled. Marker editing runs through holder: createResult
 * or selectByName chooses the held marker, and applyDepth, applyFormula and reset change it, set
 * dirtyFlag and, for the first two, fire itemsBinding.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

public abstract class AbstractCurveModel extends WellItem {
    /**
     * Pick tolerance passed to each shape's distanceTo in createResult.
     */
    public static final double hitRadius = 10;
    /**
     * Smallest depth change applyDepth acts on: held depth 100.0 and new depth 100.0005 differ by
     * 0.0005, which is below 0.001, so nothing is written or fired.
     */
    static final double epsilon = 0.001;
    /**
     * Produces toString, and through it getName, getLabel, getSectionName and hasDeviation.
     */
    public static final F stringifier = new NameExtractor();
    private final WellBase well;

    // Inputs:
    public final ChainedObservable itemList = new ChainedObservable(new com.valrinix.util.ChangeSource[0]);
    /**
     * identifierProperty holds a Mnemonic (getIdentifierText casts it); both properties take their
     * names from the strings table, which is static and so filled before any instance field.
     */
    public final ObservableValue identifierProperty = new ObservableValue(strings[6]),
            titleProperty = new ObservableValue(strings[0]);
    public final ValueWrapper rangeProperty;
    public final ValueWrapper labelBinding;
    public final Thunk derivedBinding;
    protected final ValueWrapper identifier;
    /**
     * Starts true, so the constructor's refreshStyle call begins by copying the default display
     * settings.
     */
    public final ObservableValue enabled = new ObservableValue(null, true);
    /** The curve's mnemonic (identifierProperty) and its switch (enabled), as the session writer (ModelSerializer2:
     * valueProperty, flag) and reader (WellImporter: mnemonic, borderVisible) name them. */
    public final ObservableValue valueProperty = identifierProperty, mnemonic = identifierProperty;
    public final ObservableValue flag = enabled, borderVisible = enabled;
    public final ValueWrapper sampleBinding;
    public final ValueWrapper pendingBinding;
    /**
     * Set true by applyDepth, applyFormula and reset; nothing in this class sets it back to false.
     */
    public final ObservableValue dirtyFlag = new ObservableValue(null, false);
    /** holder (the picked marker, a VolumeStyles), as the curve views and the mouse handler read it. */
    public final ObservableValue pickHolder = holder, styleSource = holder, selectionValue = holder, valueSource = holder;
    /**
     * Per-mnemonic cache of ViewerModels, built from the registry, labelBinding and
     * refreshFunction; getCurrentItem, getItemMap and putItem read and write it.
     */
    public final ViewerModelCache itemStore;
    /** itemStore, as the well profiles read the current model's colour range. */
    public final ViewerModelCache data;
    public final ValueWrapper derivedValue;

    // Composites:
    private final DisplaySettings style = new DisplaySettings(),
            defaultStyle;
    /** The curve's own display settings (getStyle), as the session writer names them. */
    public final DisplaySettings dg = style;
    public final ValueWrapper itemsBinding;
    /**
     * Attached to enabled in the constructor, before the first refreshStyle.
     */
    private final ChangeListener changeListener = new CurveModelListener(this);
    public final Thunk curveBinding;
    private ChangeListener dataListener;
    private final F refreshFunction = new WellKindExtractor(this);

	/**
	 * Binding names and validation messages, used by index: entries 0 and 6 name the title and
	 * identifier properties, entries 8 and 9 are the applyFormula errors; each entry passes
	 * through toXorChars and then decodeString.
	 */
	static private String[] strings = {
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
		    decodeString(toXorChars("")),
	};

    protected AbstractCurveModel(final WellBase well,
                                 final DisplaySettings defaultStyle,
                                 final WellViewModel dataProvider,
                                 final ViewerCurveRegistry registry,
                                 final ValueWrapper identifier) {
        final boolean sweetMode = BaseViewerModel.legacyMode;
        this.well = well;
        this.defaultStyle = defaultStyle;
        this.identifier = identifier;
        // Maps the identifier through the well's model to give the SampleView read by getSample
        // and acceptsValue.
        sampleBinding = this.well.model.mapEach(this.identifier);

        // Label binding combining identifier, title and the provider's data; it must exist before
        // itemStore and curveBinding, which are both built on it.
        labelBinding =
                com.valrinix.util.Thunk.writeValue(strings[5]).zip3(
                        identifierProperty, titleProperty, dataProvider.dataProperty, new ConditionalSelector2(this));
        itemStore =
                new ViewerModelCache(registry, labelBinding, refreshFunction);
        data = itemStore;

        // A null mnemonic list is skipped; otherwise each mnemonic is looked up in itemStore once.
        final List<Mnemonic> curves = this.well.curveSet.notifier.getMnemonics();
        if (curves != null) for (Mnemonic curve : curves) {
            itemStore.get(curve);
            if (sweetMode) {
                Memento.modeCounter++;
                break;
            }
        }
        // Curve binding that falls back on labelBinding through CurveLookupFunction2;
        // derivedBinding and pendingBinding are built from it, so it must come first.
        curveBinding = com.valrinix.util.Thunk.writeValue(strings[3])
                .withDefault(labelBinding, new CurveLookupFunction2(this));
        // Points the inherited curveName and selectedLog at this model's identifier and curve
        // bindings.
        curveName = identifierProperty;
        selectedLog = curveBinding;
        derivedBinding = com.valrinix.util.Thunk.quoteIfNeeded(strings[1])
                .orElse(curveBinding, new CurveMapper(this, identifier));
        pendingBinding = curveBinding.map(new CurveValueFunction(this, dataProvider));
        ((com.valrinix.util.Thunk) pendingBinding).addDependencies(itemStore.trackingBinding);
        enabled.addChangeListener(changeListener);
        // Applies the initial enabled state to style once the listener is in place.
        refreshStyle();

        // Prepare observables:
        derivedValue = com.valrinix.util.Thunk.writeValue(strings[4])
                .zip3Uncurried(itemStore.dataSource,
                        dataProvider.dataProperty,
                        dataProvider.titleProperty, new BoundaryMatcher(this));
        // Range binding over the provider's title and the well's curve set, also recomputed on the
        // cache's change notifier.
        rangeProperty =
                com.valrinix.util.Thunk.writeValue(strings[7])
                        .zip2Uncurried(dataProvider.titleProperty,
                                this.well.curveSet.notifier.asSource(), new WellKindFilter(this));
        ((com.valrinix.util.Thunk) rangeProperty).addDependencies(itemStore.changeNotifier);

        dataListener = new RuntimeCurveListener(this);
        // Keeps this model listening to changes in the well's curve set.
        this.well.curveSet.notifier.addChangeListener(dataListener);
        // Maps the well's markers to the list of VolumeStyles that selectByName and applyFormula
        // scan.
        itemsBinding =
                com.valrinix.util.Thunk.quoteIfNeeded(strings[2])
                        .mapTo(this.well.markers.asSource(), new WellToViewFunction(this));
    }

    // ------------------------ Setups ------------------------------

    public abstract ValueWrapper getWellCurveBinding();

    public ValueWrapper getWellDataSource() {
        return well.curveSet.notifier.asSource();
    }

    public abstract double scaleValue(double a);


    // --------------------- Properties -----------------------------

    /** getWell, as the measuring chart's drag names it. */
    public WellBase getRange() {
        return getWell();
    }

    public WellBase getWell() {
        return well;
    }

    /** getWell, as the well links (LinkRenderer) name it. */
    public WellBase getSelectedVolume() {
        return well;
    }

    public DisplaySettings getStyle() {
        return style;
    }

    public void setStyle(DisplaySettings style) {
        this.style.link(style);
    }

    public boolean isEnabled() {
        // Unboxes the value, so it relies on enabled never holding null; isEditable is the
        // null-tolerant form.
        return (Boolean) enabled.getValue();
    }

    public void setEnabled(boolean b) {
        enabled.setValueNotify(b);
    }

    /** While enabled the curve takes the default display settings (refreshStyle): its own (getSettings) are then not read. */
    public boolean isReadOnly() {
        return isEnabled();
    }

    public DisplaySettings getSettings() {
        return getStyle();
    }

    /** setEnabled, as the session reader names it. */
    public void setActive(boolean b) {
        setEnabled(b);
    }

    /** The holder of the curve's name (getWellCurveBinding), and the name (toString), as the session writer names them. */
    public ValueWrapper getNameBinding() {
        return getWellCurveBinding();
    }

    public String getName() {
        return toString();
    }

    /** The name, as the curve viewer's well headers show it. */
    public String getLabel() {
        return getName();
    }

    public String getSectionName() {
        return toString();
    }

    public String getIdentifierText() {
        return identifierToString((Mnemonic) identifierProperty.getValue());
    }

    public ViewerModel getCurrentItem() {
        return itemStore.getCurrent();
    }

    public Map getItemMap() {
        return itemStore.copyCache();
    }

    public void putItem(final Mnemonic name, final ViewerModel amount) {
        // A null name is ignored rather than stored in the cache.
        if (name == null) return;
        itemStore.put(name, amount);
    }

    public String identifierToString(final Mnemonic curveName) {
        // Null-tolerant: a null mnemonic gives null text.
        return ((curveName == null) ? null : curveName.toString());
    }

    public boolean isVisible() {
        return getStyle().isShowBorder();
    }

    /** Shows or hides the track (isVisible). */
    public void setVisible(boolean visible) {
        getStyle().showBorder.setValue(Boolean.valueOf(visible));
    }

    /** Whether the track is shown on the section (isVisible). */
    public boolean isSectionVisible() {
        return isVisible();
    }

    /** The marker size the label overlays widen the track by (getMarkerSize). */
    public float getBandSpec() {
        return getMarkerSize();
    }

    public boolean isSmoothed() {
        // Several getters read differently named settings: isSmoothed reads highlighted,
        // getLineWidth the tick count, getOpacity the scale, isFilled showAxis, isShowPoints
        // showGrid, isHidden showLabels, getMarkerSize the line width and getLabelSize the marker
        // size.
        return getStyle().isHighlighted();
    }

    public float getLineWidth() {
        return getStyle().getTickCount();
    }

    /** The width the track is drawn with (its line width). */
    public float getTrackWidth() {
        return getLineWidth();
    }

    public double getOpacity() {
        return getStyle().getScale();
    }

    public boolean isFilled() {
        return getStyle().isShowAxis();
    }

    public boolean isShowPoints() {
        return getStyle().isShowGrid();
    }

    public boolean isHidden() {
        return getStyle().isShowLabels();
    }

    public Color getColor() {
        return getStyle().getColor();
    }

    public float getMarkerSize() {
        return getStyle().getLineWidth();
    }

    public float getLabelSize() {
        return (float) getStyle().getMarkerSize();
    }

    public boolean hasMarker() {
        // True for every label mode except NONE; hasLabel is true only for MARKER_AND_LABEL.
        return (getStyle().getLabelMode() != LabelMode.NONE);
    }

    public boolean hasLabel() {
        return (getStyle().getLabelMode() == LabelMode.MARKER_AND_LABEL);
    }

    // ------------------- Behaviours ------------------------

    void refreshStyle() {
        // While enabled the defaults are copied into style; when disabled, style is unlinked.
        if ((Boolean) enabled.getValue()) {
            style.copyFrom(defaultStyle);
            if (!BaseViewerModel.legacyMode) return;
        }
        style.unlink();
    }

    /** Callers name getSample also getSampleView. */
    public SampleView getSampleView() {
        return getSample();
    }

    public SampleView getSample() {
        return (SampleView) sampleBinding.getValue();
    }


    // ------------------------- Mappings ----------------------------

    @Override
    protected boolean acceptsValue(final double value) {
        // Builds a constant interpolation function over the current sample with kernelA and
        // evaluates it at the value narrowed to float; the value is accepted when a point comes
        // back.
        final SampleView sample = (SampleView) sampleBinding.getValue();
        return (Point2D) com.valrinix.experimental.interpolation.FunctionFactories.CONSTANT_C
                .toFunctionWith(sample, com.valrinix.experimental.interpolation.WeightedMeans.kernelA)
                .evaluate((float) value) != null;
    }


    // -------------------- Actions -------------------------------

    public void selectByName(final String name) {
        boolean feature = BaseViewerModel.legacyMode;
        // Looks for the first marker whose name equals the normalized name and holds it; failing
        // that, holds a new marker created at 0.0 and gives it that name.
        String clone = WellEditSession.normalizeName(name);
        for (VolumeStyles style : (List<VolumeStyles>) itemsBinding.getValue()) {
            if (clone.equals(style.volumeState.getValue())) {
                holder.setValueNotify(style);
                return;
            }
            if (feature) break;
        }
        holder.setValueNotify(createFromAmount(0.0));
        ((VolumeStyles) holder.getValue()).volumeState.setValueNotify(clone);
    }

    // ------------------ Interactive methods --------------------------

    @Override
    protected VolumeStyles createResult(final List dump,
                                        final Point2D source,
                                        final int transform) {
        final boolean featureFlag = BaseViewerModel.legacyMode;
        // Despite its name, furthest holds the smallest distance seen so far.
        double furthest = Double.POSITIVE_INFINITY;
        VolumeStyles item = null;
        for (Object aux : dump) {
            final AbstractBoundedShape shape = (AbstractBoundedShape) aux;
            // Clears the error flag on every shape's marker, so at most the chosen one is flagged
            // afterwards.
            shape.getSource().errorFlag.setValueNotify(false);
            double distance = shape.distanceTo(source, hitRadius);
            // NaN means the shape is out of reach; strict less-than keeps the first of equal
            // distances. With distances NaN, 4 and 7 the marker at 4 wins, and an empty list
            // yields null.
            if ((!Double.isNaN(distance)) &&
                    (distance < furthest)) {
                furthest = distance;
                item = shape.getSource();
            }
            if (featureFlag) break;
        }
        if (item != null) item.errorFlag.setValueNotify(true);
        return item;
    }

    /** Whether the curve's markers may be edited: its switch (enabled). */
    public boolean isEditable() {
        // Null-tolerant, unlike isEnabled: a null enabled value reads as not editable.
        return Boolean.TRUE.equals(enabled.getValue());
    }

    @Override
    public void applyDepth(final double depth) {
        // Does nothing when no marker is held or the depth is NaN; volumeView is read as a Float.
        if ((holder.getValue() == null) ||
                (Double.isNaN(depth))) return;
        if (Math.abs((Float) ((VolumeStyles) holder.getValue()).volumeView.getValue() - depth) < epsilon)
            return;
        ((VolumeStyles) holder.getValue())
                .volumeView.setValueNotify((float) depth);
        dirtyFlag.setValueNotify(true);
        itemsBinding.fireStateChanged();
    }

    @Override
    protected void applyFormula(final String name) {
        final boolean mode = BaseViewerModel.legacyMode;
        if (holder.getValue() == null) return;

        // Pre-calculate value:
        String result = WellEditSession.normalizeName(name);
        // Three checks come before the rename: a blank trimmed name throws strings[9], a trimmed
        // name equal to the current one returns quietly, and an untrimmed name already used by any
        // listed marker throws strings[8].
        String original = (String) ((VolumeStyles) holder.getValue())
                .volumeState.getValue();
        String value = result.trim();
        if (value.length() == 0)
            throw new ValidationException(strings[9]);
        if (original.equals(value)) return;
        for (Object aux : (List<VolumeStyles>) itemsBinding.getValue()) {
            VolumeStyles item = (VolumeStyles) aux;
            if (result.equals(item.volumeState.getValue()))
                throw new ValidationException(strings[8]);
            if (mode) break;
        }
        ((VolumeStyles) holder.getValue()).volumeState.setValueNotify(result);
        dirtyFlag.setValueNotify(true);
        itemsBinding.fireStateChanged();
    }

    @Override
    public void reset() {
        if (holder.getValue() == null) return;
        ((VolumeStyles) holder.getValue()).attach(getWell());
        holder.setValueNotify(null);
        dirtyFlag.setValueNotify(true);
    }

    @Override
    public String toString() {
        // The stringifier's result is cast to String.
        return (String) stringifier.f(this);
    }

    /** The curve's name as the session file keeps it (stringifier), the name the reader finds the curve by. */
    public String hasDeviation() {
        return toString();
    }


    // -------------------- Accessors ---------------------------

    static WellBase wellOf(final AbstractCurveModel c) {
        // Static accessor giving package helpers this model's well.
        return c.well;
    }

/**
 * A one-character input has its character XORed with a fixed key; any other length comes back
 * unchanged.
 */
private static char[] toXorChars(String s) {
    char[] inputChars = s.toCharArray();
    if(inputChars.length ==  1) {
       inputChars[0] = (char) (inputChars[0] ^ 108);
       return inputChars;
    }
    return inputChars;
     
}
 
/**
 * XORs each character in place with one of five keys chosen by its index mod 5, and returns the
 * interned result.
 */
private static String decodeString(char[] inputChars) {
    for (int i = 0, len = inputChars.length; i < len; i++) {
        char chr = inputChars[i];
        switch(i % 5) {
                case 0:
                  chr ^= 32;
                  break;
                case 1:
                  chr ^= 123;
                  break; 
                case 2:
                  chr ^= 101;
                  break;
                case 3:
                  chr ^= 30;
                  break;
                default:
                  chr ^= 108;
        }
        inputChars[i] = chr;
    }
    return new String(inputChars).intern();
}
}
