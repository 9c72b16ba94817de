package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.Palette;
import com.valrinix.util.ui.ColorRange;

import fj.F;
import fj.F3;

import javax.swing.event.ChangeListener;

public class ViewerModel {
    /** Run-time switches the code reads; off unless set. */
    public static boolean flag;

	public final ObservableValue productState;
	/** productState as the horizon views name it: the product's view (a ViewerModel3). */
	public final ObservableValue sampler;
	public final ValueWrapper productStateView;
	private ChangeListener productListener;
	private ChangeListener volumeListener;
	public final ObservableValue opacity;
	public final ObservableValue maxAlpha;
	/** opacity and maxAlpha as the lower and upper bound of the colour range the session stores. */
	public final ObservableValue lower, lowerBound, upper, upperBound;
	/** opacity and maxAlpha as the volume views' chained bindings (VolumeProductProperty, VolumeStateBinding) read them. */
	public final ObservableValue value, observable;
	public final ObservableValue selectedVolume;
	public final ObservableValue autoFit;
	/** autoFit, as the volume layers turn it off for a fixed display range. */
	public final ObservableValue autoScale;
	public final ObservableValue locked;

	private final ValueWrapper sizeSource;
	public final ValueWrapper widthSource;
	public final ValueWrapper fitEnabled;
	public final ValueWrapper visibleFlag;
	/** Callers name opacitySource also changeNotifier (SelectedItemLayer repaints when it changes). */
	public final ValueWrapper opacitySource, changeNotifier;
	/** colorSource, as the hover panel reads the colour map (colourMap). */
	public final ValueWrapper colorSource, colourMap;
	/** The colour map (colorSource) and the sample-mode index (zoomOutSource), as the model layers bind their textures to them. */
	public final ValueWrapper xBinding, yBinding;
	/** colorSource (the product's colour map) as a Thunk, as the horizon sample chart listens to it. */
	public final Thunk thunk;
	public final ValueWrapper alphaSource;
	public final ValueWrapper scaleSource;

	public final ValueWrapper offsetSource;

	public final ValueWrapper rangeSource;
	/** rangeSource, as the 3-D outline layer names the product's display range. */
	public final ValueWrapper zoneValue;
	public final ValueWrapper clipSource;

	public final ValueWrapper leftSource;
	public final ValueWrapper rightSource;
	public final ValueWrapper bottomSource;

	public final StyleSettings overlayModel;
	/** overlayModel, as the display model factory hands the drawing options on. */
	public final StyleSettings labelConfig;
	/** The trace drawing options (overlayModel), as the trace renderer's sample mapper reads them: count is the resample factor. */
	public final StyleSettings sampling;
	/** overlayModel, and the scale (scaleSource) and the fit switch (autoFit), as the trace renderer clears its samples on them. */
	public final StyleSettings traceOptions;
	public final ValueWrapper scaleMode, normalization;

	public final ValueWrapper titleSource;
	/** The volume editor's names: the colour (colorSource) its swatch shows, the view's title (titleSource), the display
	 * range's lower and upper limit (regionModel), and the lock (locked) that disables the range field and its reset button. */
	public final ValueWrapper label, displayName;
	public final ObservableValue primaryName, secondaryName, threshold, resetAction;
	public final LimitSettings regionModel;
	/** The value range (regionRange) and its lower and upper limit, as the vector overlay scales its arrows by them. */
	public final ValueWrapper valueRange;
	public final ObservableValue firstInput, secondInput;
	public final ObservableValue regionWidth;
	public final ObservableValue regionHeight;
	public final ValueWrapper regionRange;
	/** valueRange as a DisplayRange, as the volume bricks' shaders read it (VolumeProduct.newSampleReducer). */
	public final ValueWrapper sampleTypeHolder;
	/** drawState, as the deferred update refreshes the display with it. */
	public final Thunk drawState, displayMode;
	public final Thunk viewState;
	public final Thunk viewSource;
	public final ValueWrapper viewHolder;
	public final ValueWrapper viewRange;
	public final Thunk opacityHolder;
	public final Thunk alphaHolder;
	public final Thunk widthHolder;
	public final Thunk heightHolder;
	public final ValueWrapper scaleResult;
	public final ValueWrapper zoomInSource;
	public final ValueWrapper zoomOutSource;
	// the members under the names VolumeProduct's accessors read them by: the data set, the symmetric-limits flag, the cached colour buffer
	public final ValueWrapper sourceData, metaValue, cachedValue;
	/** The shown view's product type (its data set's registry item), as VolumeProductMapper reads it. */
	public final ValueWrapper unitValue;
	/** Fires when how the product is drawn changes: its view type, colours, opacity or interpolation. */
	public final com.valrinix.util.ChainedObservable changes;

	public static F mapperFactory = new ChildKeyFunction();
    public static F pairFactory = new PairFunction();

    public static F listFactory = new ProductSourceFunction();


    public static final F pointFactory = new ValueHolderGetter();
    public static F setFactory = new SourceExtractor();
    public static final F sizeFactory = new ViewerPropertyGetter();


    public static boolean debugFlag = false;
	public ViewerModel(final ViewerModel3 product) {

		boolean flag = debugFlag;
		this.productState = new ObservableValue(decodedStrings[2], ViewerCurveRegistry.defaultView());
		this.sampler = productState;
		this.productStateView = productState.map(new ModelSourceGetter(this));
		this.productListener = new ColourBarListener(this);
		this.volumeListener = new ValueChangeListener2(this);
		this.opacity = new ObservableValue(decodedStrings[4], Float.valueOf(0F));
		this.maxAlpha = new ObservableValue(decodedStrings[1], Float.valueOf(256F));
		this.lower = this.lowerBound = opacity;
		this.upper = this.upperBound = maxAlpha;
		this.value = opacity;
		this.observable = maxAlpha;
		this.selectedVolume = new ObservableValue(decodedStrings[5], (Range2) null);
		this.autoFit = new ObservableValue(decodedStrings[3], Boolean.valueOf(true));
		this.autoScale = autoFit;
		this.locked = new ObservableValue(decodedStrings[0], Boolean.valueOf(false));

		this.sizeSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.sizeExtractor);
		this.widthSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.widthExtractor);
		this.fitEnabled = Thunk.defaultOptions().orElse(productState, ViewerModel3.fitExtractor);
		this.visibleFlag = Thunk.defaultOptions().orElse(productState, ViewerModel3.visibleExtractor);
		this.opacitySource =Thunk.defaultOptions().orElse(productState, ViewerModel3.opacityExtractor);
		this.changeNotifier = opacitySource;
		this.colorSource =Thunk.defaultOptions().orElse(productState, ViewerModel3.colorExtractor);
		this.colourMap = colorSource;
		this.thunk = (Thunk) colorSource;
		this.alphaSource =Thunk.defaultOptions().orElse(productState, ViewerModel3.alphaExtractor);
		this.scaleSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.scaleExtractor);

		this.offsetSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.offsetExtractor);

		this.rangeSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.rangeExtractor);
		this.zoneValue = rangeSource;
		this.clipSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.clipExtractor);

		this.leftSource =Thunk.defaultOptions().withEqual(ColorRange.equal).orElse(productState, ViewerModel3.leftExtractor);
        this.rightSource =Thunk.defaultOptions().withEqual(ColorRange.equal).orElse(productState, ViewerModel3.rightExtractor);
        this.bottomSource =Thunk.defaultOptions().withEqual(ColorRange.equal).orElse(productState, ViewerModel3.bottomExtractor);

		this.overlayModel = this.labelConfig = new StyleSettings();
		this.sampling = this.traceOptions = overlayModel;
		this.scaleMode = scaleSource;
		this.normalization = autoFit;
		this.titleSource = Thunk.defaultOptions().orElse(productState, ViewerModel3.titleExtractor);
		this.regionModel = new LimitSettings(visibleFlag);
		this.regionWidth = regionModel.upperLimit;
		this.regionHeight = regionModel.lowerLimit;
		this.regionRange = this.valueRange = regionModel.limits;
		this.sampleTypeHolder = valueRange.map(com.valrinix.util.DisplayRange::of);
		this.label = colorSource;
		this.displayName = titleSource;
		this.primaryName = regionModel.lowerLimit;
		this.secondaryName = regionModel.upperLimit;
		this.threshold = this.resetAction = locked;
		this.firstInput = regionModel.lowerLimit;
		this.secondInput = regionModel.upperLimit;
		this.drawState = this.displayMode = Thunk.defaultOptions().zip3(autoFit, regionRange, sizeSource, new ConditionalSelector(this));
		this.viewState = Thunk.defaultOptions().zip2(rightSource, drawState, ColorRange.first);
		this.viewSource = Thunk.defaultOptions().zip2(leftSource, drawState, ColorRange.first);
		this.viewHolder = Thunk.cachedOptions().andThen(viewSource, new ByteBufferFunction(this));
 this.viewRange = Thunk.cachedOptions().zip3Uncurried(viewSource, opacity, maxAlpha, createCombiner());
 this.opacityHolder = new FloatProperty(this, new ChangeSource[] {opacity});
		this.alphaHolder = new FloatDerivedValue(this, new ChangeSource[] {maxAlpha});
		this.widthHolder = new ScalarValueBinding(this, new ChangeSource[] {drawState});
		this.heightHolder = new DoubleValueBinding(this, new ChangeSource[] {drawState});
		this.scaleResult =Thunk.cachedOptions().withEqual(ColorRange.equal).map(viewRange, new ColorModelReader(this));

		this.zoomInSource = widthSource.map(new NotNearestPredicate(this));
		this.zoomOutSource = widthSource.map(new SampleModeToIndexFunction(this));
		this.xBinding = colorSource;
		this.yBinding = zoomOutSource;
		this.sourceData = productStateView;
		this.metaValue = visibleFlag;
		this.cachedValue = viewHolder;
		this.unitValue = productState.map(ViewerModel3.TYPE_KEY);
		this.changes = new com.valrinix.util.ChainedObservable(new ChangeSource[] {productState, viewHolder, opacitySource, widthSource});

		productState.setValueNotify(product);
		productState.addChangeListener(productListener);
		sizeSource.addChangeListener(volumeListener);
		productListener.stateChanged(null);
		productStateView.getValue();
		if (flag)
			Memento.count++;
	}
	public ViewerModel() {
		this(ViewerCurveRegistry.defaultView());
	}
	/** The view type (ViewerModel3) the layer is drawn with: productState. */
	public void setType(ViewerModel3 type) {
		productState.setValueNotify(type);
	}
	public String getTitle() {
		return (String)titleSource.getValue();
	}
	public double getWidth() {
		return ((Double)widthHolder.getValue()).doubleValue();
	}
	public double getHeight() {
		return ((Double)heightHolder.getValue()).doubleValue();
	}
	/** setRegion, as the volume layers set a product's display range. */
	public void setRange(Range2 range) {
		setRegion(range);
	}
	public void setRegion(Range2 range) {
		regionModel.updateFrom(range);
	}
	public void submitTask(ValueSource valueSource, boolean flag) {
		if (((Boolean)locked.getValue()).booleanValue())
			return;
		String taskName = decodedStrings[6] + getTitle();
		BackgroundLoader reloader = new BackgroundLoader(this, taskName, valueSource, flag);
		reloader.start();
	}
	/** submitTask, as the volume importer starts loading each new product's data. */
	public void addListener(ValueSource valueSource, boolean flag) {
		submitTask(valueSource, flag);
	}
	/** submitTask, as the horizon panel starts a loaded horizon's view on its source. */
	public void setSource(ValueSource valueSource) {
		submitTask(valueSource);
	}
	public void submitTask(ValueSource valueSource) {
		submitTask(valueSource, false);
	}
	private void applyRegion(boolean useDefault) {
		Range2 range = (Range2)selectedVolume.getValue();
		if (range == null)
			return;
		if (!useDefault) { 
			setRegion(range);
			return;
		}
		Range2 volume = (Range2)sizeSource.getValue();
		double widthRatio  = range.getLength()/volume.getLength();
		if (widthRatio > 10.0 || widthRatio < 1.0 / 10.0 || range.getMax() < volume.getMin() || range.getMin() > range.getMax()) {
			setRegion(range);
			autoFit.setValueNotify(Boolean.valueOf(false)); 
		}
	}	
	private Float toPercent(Float value) {
		if (value.floatValue() == 0f)
			return Float.NEGATIVE_INFINITY;
		if (value.floatValue() == 256f)
			return Float.POSITIVE_INFINITY;
		return (value / 255f) * 100f;
	}
	
	public ByteColorMap getView() {
		return (ByteColorMap)viewState.getValue();
	}

	/** getView, as the product plots name it. */
	public ByteColorMap getColorMap() {
		return getView();
	}
	public void zoomIn() {
		zoomBy(true);
	}
	public void zoomOut() {
		zoomBy(false);
	}
	
	public void refresh() {
		getProduct().nextDataSet();
	}
	public ViewerModel3 getProduct() {
		return (ViewerModel3)productState.getValue();
	}
	public void fitToView() {
        boolean debug = debugFlag;       
		if (((Boolean) autoFit.getValue()).booleanValue()) { 
			getProduct().fitRangeToData();
            if (!debug)
                return;
        }
       
			if (selectedVolume.getValue() != null) {
				setRegion((Range2)selectedVolume.getValue());
                if (!debug)
                    return;
            }
       
        setRegion((Range2)getProduct().rangeHolder.getValue());
	}
	
	
	
	public void zoomBy(boolean in) {
		double factor = in ? 8.0/9.0 : 9.0/8.0;
		double width  = getWidth()  * factor;
		double height = getHeight() * factor;
		Range2 range  = new Range2(height, width);
		if (((Boolean) autoFit.getValue()).booleanValue()) { 
			getProduct().setLimits(range);
            if (!debugFlag)
                return;
        }
        regionModel.updateFrom(range);
	}
	
	public boolean isFitEnabled() {
		return ((Boolean)fitEnabled.getValue()).booleanValue();
	}
	
	public Palette getOverlay() {
		return getProduct().getColourBar();
	}
	
	public float getOpacity() {
		return ((Float)opacitySource.getValue()).floatValue();
	}
	public boolean isVisible() {
		return ((Boolean)visibleFlag.getValue()).booleanValue();
	}
	
	/** The colour range states a list change re-evaluates: the display range (drawState) and the two ends' views. */
	static Thunk getMainView(final ViewerModel model) { return model.drawState; }
	static Thunk getSideView(final ViewerModel model) { return model.viewState; }
	static Thunk getOverlayView(final ViewerModel model) { return model.viewSource; }

	private static F3 createCombiner() {
		return new PixelBufferFunction();
	}
	
	/** Takes another model's display values once (opacity, alpha, fitting, lock), as a new product takes the session's default. */
	public void apply(ViewerModel other) {
		opacity.setValueNotify(other.opacity.getValue());
		maxAlpha.setValueNotify(other.maxAlpha.getValue());
		autoFit.setValueNotify(other.autoFit.getValue());
		locked.setValueNotify(other.locked.getValue());
	}

	public void copyFrom(ViewerModel aModel2) {
		productState.bindTo(aModel2.productState);
		autoFit.bindTo(aModel2.autoFit);
		regionHeight.bindTo(aModel2.regionHeight);
		regionWidth.bindTo(aModel2.regionWidth);
	}
	
	public static final F createMapper() {
		return new ExtractValueFunction();
	}
	@Override
	public String toString() {
		return getTitle();
	}

	
	static ValueWrapper getSource(ViewerModel viewerModel3) {
		return viewerModel3.sizeSource;
	}
	 static Float toPercentOf(ViewerModel viewerModel, Float float1) {
		return viewerModel.toPercent(float1);
	}
	
	static void applyRegionOf(ViewerModel viewerModel, boolean flag) {
		viewerModel.applyRegion(flag);
	}
    private static char[] decodeChars(String encoded) {
        char[] res = encoded.toCharArray();
        switch (res.length == 1 ? 0 : -1) {
        case 0:
            res[0] ^= 104;
        }
        return res;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] res = chars;
        for (int i = 0; i < length; ++i) {
            res[i] ^= getKey(i % 5);
        }
        return new String(res).intern();
    }

    private static char getKey(int position) {
        switch (position) {
        case 0:
            return 'J';
        case 1:
            return 6;
        case 2:
            return '(';
        case 3:
            return 22;
        default:
            return 'h';
        }
    }

    private static String[] decodedStrings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
          decodeString(decodeChars("")) };
}
