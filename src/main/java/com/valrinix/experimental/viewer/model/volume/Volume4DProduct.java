/*
 * Wraps a four-dimensional gather volume as a viewer product and derives new products from it. The
 * superclass builds the product's value chain from the source, and this class supplies the
 * Volume4D-specific parts: the default mode source, the key list, the mapper and reducer
 * functions, and the sampler renderer. Getters read the current Volume4D from the derived value
 * and return null while it is absent. The copy and conversion methods rebind the three volume
 * holders and the derived value to a new source, build a new product from them, and then bind the
 * copy's layer, region size and scale to this product's.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SampledField;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

public class Volume4DProduct extends AbstractVolumeProduct {

    /**
     * Created after the superclass constructor finishes, so getState returns null if it is called
     * during that constructor, for example from createDefaultSource.
     */
    private final Volume4DSampler2 state3;
    /** The volume model the product was made in (getProductContext). */
    public final VolumeModel volumeModel = getProductContext();

    public Volume4DProduct(VolumeModel viewModel, ValueWrapper source, ValueWrapper derived, ValueWrapper histogram, ValueWrapper statistics) {

        super(viewModel, source, derived, histogram, statistics);

        // Passes this to the sampler, which reaches back to the product through stateOf and its
        // getters.
        this.state3 = new Volume4DSampler2(this);
    }

    public Volume4DProduct(VolumeModel viewModel, ValueWrapper source) {
        // The derived, histogram and statistics wrappers start as null constants.
        this(viewModel, source, ConstantProperty.getNull(), ConstantProperty.getNull(), ConstantProperty.getNull());
    }

    @Override
    protected ValueWrapper createDefaultSource() {
        return source.map(new Volume4DDataGetter(this));
    }

    @Override
    protected ValueWrapper createDefaultList() {
        return Thunk.quote(key).combine(source, new VolumeKeyListFunction(this)).self();
    }

    @Override
    public AbstractVolumeRenderer getState() {
        return this.state3;
    }

    /** The volumes the renderer slices along the first and second axes and resamples for overlays. */
    public Volume getSliceVolume() {
        return getPrimaryVolume();
    }

    public Volume getCrossSliceVolume() {
        return getSecondaryVolume();
    }

    public Volume getResampleVolume() {
        return getTertiaryVolume();
    }

    /** The volume model the product was made in, which views compare with their own. */
    public VolumeModel getModel() {
        return getProductContext();
    }

    /** The kind of the product's volume (its gathers' kind), or null while it has none. */
    public com.valrinix.experimental.seismic.SeismicKind getKind() {
        // The cast requires the derived value to be a Volume4D; any other non-null value throws
        // ClassCastException.
        return this.getCurrentValue() == null ? null : ((Volume4D) this.getCurrentValue()).getKind();
    }

    @Override
    public SeismicUnit getVolumeType() {
        return this.getCurrentValue() == null ? null : (SeismicUnit) ((Volume4D) this.getCurrentValue()).getUnit();
    }

    /**
     * The argument is unused: the result comes only from the current volume's unit, and it is
     * false while there is no volume because getVolumeType then returns null.
     */
    protected boolean isTypeA(Volume4D gather) {
        return this.getVolumeType() == MillisecondUnit.MILLISECOND;
    }

    protected boolean isTypeB(Volume4D gather) {
        return this.getVolumeType() == DistanceUnit.METRE;
    }

    @Override
    public CurveProvider getSeismicInfo() {
        return this.getCurrentValue() == null ? null : ((Volume4D) this.getCurrentValue()).getCurve();
    }

    /**
     * Takes all three axes from the current volume without a null check, so it needs a loaded
     * volume or it throws NullPointerException.
     */
    public SampledField createSubset(SeismicUnit unit) {
        return new Volume4DSampler(this, ((Volume4D) this.getCurrentValue()).getGatherAxis(), ((Volume4D) this.getCurrentValue()).getXAxis(), ((Volume4D) this.getCurrentValue()).getYAxis(), unit);
    }

    public Volume4DProduct copyWith5(ValueWrapper source) {

        // Each holder is rebound to the new source, so the copy recomputes from it while this
        // product keeps its own bindings.
        Thunk derived = this.primaryVolumeHolder.rebindTo(source);
        Thunk histogram = this.secondaryVolumeHolder.rebindTo(source);
        Thunk statistics = this.tertiaryVolumeHolder.rebindTo(source);

        // The rebound derived value becomes the copy's source argument, so the copy starts from
        // this product's derived chain applied to the new source.
        Thunk source2 = this.derived.rebindTo(source);

        Volume4DProduct copy = new Volume4DProduct(this.getProductContext(), source2, derived, histogram, statistics);

        // The copy follows this product's active layer, region width and height, and scale through
        // bindings rather than one-time copies of their values.
        copy.copyStateFrom((VolumeProduct) this);

        return copy;
    }

    public Volume4DProduct processCopy(ValueWrapper processFunction) {
        // The process function is mapped through ProcessFunctionFactory, and the resulting wrapper
        // becomes the copy's source.
        return copyWith5(processFunction.map(new ProcessFunctionFactory(this)));
    }

    public ValueWrapper createLayerView(SeismicViewerModel globalViewModel) {

        // Slice settings are looked up by the current volume's layer key, so this needs a loaded
        // volume.
        SliceSettings settings = globalViewModel.getSliceSettings(((Volume4D) this.getCurrentValue()).getLayerKey());

        // Lists settings.step as the change source, so the view follows changes to the slice step.
        return new SliceValueSource(this, new ChangeSource[]{settings.step}, settings);
    }

    public Volume3DProduct toVolume3D(SeismicViewerModel globalViewModel) {
        int createdCount = VolumeProduct.createdCount;

        SliceSettings settings = globalViewModel.getSliceSettings(((Volume4D) this.getCurrentValue()).getLayerKey());

        // The worker task takes settings.step as its change source, so the 3-D copy tracks the
        // chosen slice step.
        ValueWrapper from = new Volume4DWorkerTask(this, new ChangeSource[]{settings.step}, settings);

        Thunk derived = this.primaryVolumeHolder.rebindTo(from);
        Thunk histogram = this.secondaryVolumeHolder.rebindTo(from);
        Thunk statistics = this.tertiaryVolumeHolder.rebindTo(from);

        Thunk source = this.derived.rebindTo(from);

        // Builds the same rebinding as asVolume3D, except that the source is the worker task that
        // slices this volume.
        Volume3DProduct copy = new Volume3DProduct(this.getProductContext(), source, derived, histogram, statistics);

        copy.copyStateFrom(this);

        if (Memento.counter != 0) {
            createdCount++;
            VolumeProduct.createdCount = createdCount;
        }

        return copy;
    }

    public Volume3DProduct asVolume3D(ValueWrapper source) {
        Thunk derived = this.primaryVolumeHolder.rebindTo(source);
        Thunk histogram = this.secondaryVolumeHolder.rebindTo(source);
        Thunk statistics = this.tertiaryVolumeHolder.rebindTo(source);

        Thunk source2 = this.derived.rebindTo(source);

        Volume3DProduct copy = new Volume3DProduct(this.getProductContext(), source2, derived, histogram, statistics);

        copy.copyStateFrom(this);
        return copy;
    }

    public Volume3DProduct asVolume3DWith(ValueWrapper layerName) {

        // Maps the layer name through StateCodeMap before it is used as the 3-D product's source.
        return this.asVolume3D(layerName.map(new StateCodeMap(this)));
    }

    @Override
    public VolumeType getType() {
        return VolumeType.Gather3D;
    }

    @Override
    protected F createMapper() {
        return new Volume4DComponentsMapper(this);
    }

    @Override
    protected F createReducer() {
        return new Volume4DDataMapper(this);
    }

    @Override
    protected boolean matchesTypeB(Object candidate) {
        // The cast fails for any candidate that is not a Volume4D, even though isTypeB then reads
        // only the current unit.
        return this.isTypeB((Volume4D) candidate);
    }

    // Overrides
    @Override
    protected boolean matchesTypeA(Object candidate) {
        return this.isTypeA((Volume4D) candidate);
    }

    @Override
    public VolumeProduct toVolumeView2(ValueWrapper layerName) {
        return this.asVolume3DWith(layerName);
    }

    @Override
    public VolumeProduct process(ValueWrapper processFunction) {
        return this.processCopy(processFunction);
    }

    @Override
    public VolumeProduct copyWith(ValueWrapper source) {
        return this.copyWith5(source);
    }

    /**
     * Gives package code the product's sampler without going through the overridden getState.
     */
    static Volume4DSampler2 stateOf(Volume4DProduct renderer) {
        return renderer.state3;
    }

    private static String key = xorDecode(toXorChars(""));

    private static char[] toXorChars(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 0x11;
        }
        return buffer;
    }

    private static String xorDecode(char[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            int mask = switch (i % 5) {
                case 0 -> 82;
                case 1 -> 51;
                case 2 -> 78;
                case 3 -> 3;
                default -> 17;
            };
            buffer[i] = (char) (buffer[i] ^ mask);
        }
        return new String(buffer).intern();
    }


    /** Adds to keys the trace headers that take a different value at each of the gathers read (headers by gather index), so can index them. */
    void collectKeys(com.valrinix.experimental.sample.Series gatherAxis, java.util.Map headers, java.util.Set keys) {
        // With fewer than two gathers, no header can tell them apart, so nothing is added.
        if (headers.size() < 2)
            return;
        // Tests every known SEG-Y header field against all gathers read.
        for (Object field : com.valrinix.romulus.SegyHeaderField2.listValues()) {
            java.util.Set seen = new java.util.HashSet();
            for (Object a : headers.values()) {
                com.valrinix.experimental.seismic.HeaderAccessor accessor = (com.valrinix.experimental.seismic.HeaderAccessor) a;
                com.valrinix.romulus.SegyHeaderField2 key = (com.valrinix.romulus.SegyHeaderField2) field;
                // Stops at the first gather that lacks the header or repeats a value already seen.
                // For example, values 1, 2, 2 stop at the third gather with two values seen.
                if (!accessor.hasHeader(key) || !seen.add(accessor.getNumberHeader(key)))
                    break;
            }
            // The count matches only when every gather had the header with a distinct value; in
            // the 1, 2, 2 example, 2 does not equal 3, so the field is skipped.
            if (seen.size() == headers.size())
                keys.add(field);
        }
    }
}
