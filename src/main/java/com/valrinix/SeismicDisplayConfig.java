/*
 * Builds the display configuration for one processing view model. It holds three viewer settings
 * and nine constant curves, which are crossed with every ReferenceMode in curveTable. It also
 * holds ten colour-map styles and a model table that crosses the data-access group with
 * SeriesBase. Names come from strings decoded once in the static block. Profiles and styles are
 * created lazily per key in weak maps, guarded by synchronized methods. Many public fields are
 * aliases that point at the same objects under other names.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.BlankUnit;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.DefaultSeismicType;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.experimental.seismic.SpeedType;
import com.valrinix.experimental.seismic.UnknownUnit;
import com.valrinix.experimental.seismic.UnknownUnit2;
import com.valrinix.experimental.seismic.VelocityType2;
import com.valrinix.experimental.viewer.model.DataRequest;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Category;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import fj.F2;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Provides settings, defaults and configuration of display characteristics and
 * styles for seismic data.
 */
public class SeismicDisplayConfig {

	/**
	 * Decoded in the static block. It also serves as greenStyle's name.
	 */
	public static final String defaultTitle;
	/**
	 * The range (0, 1), given to the tertiary display in the constructor.
	 */
	private static final Range2 unitRange;
	/**
	 * Holds Nearest and Linear. The constructor assigns this list as the colour-map list of the
	 * black linear style and the light gray style.
	 */
	public static final List linearMethods;
	/**
	 * Holds Nearest and Lagrangian.
	 */
	public static final List lagrangianMethods;
	/**
	 * Starts false.
	 */
	public final Property gridFlag;
	/**
	 * Starts as an empty list. sessions refers to the same object.
	 */
	public final ObservableValue selectedItems;
	public final ViewerSettings primaryDisplay;
	public final ViewerSettings secondaryDisplay;
	/**
	 * Each of the nine curves is an unnamed constant property wrapping a NamedSample of one
	 * CurveProvider. curveFor maps a fluid to one of them.
	 */
	private final ValueWrapper brineCurve;
	private final ValueWrapper oilCurve;
	private final ValueWrapper solidCurve;
	private final ValueWrapper shearCurve;
	private final ValueWrapper densityCurve;
	private final ValueWrapper gasCurve;
	private final ValueWrapper mixCurve;
	private final ValueWrapper ratioCurve;
	private final ValueWrapper bulkCurve;
	/**
	 * Holds only brine, oil and solid, in that order. getCurveList returns this list.
	 */
	private final List curveList;
	/**
	 * Builds the cells of curveTable.
	 */
	final F2 curveCombiner;
	/**
	 * All nine curves, in the order added in the constructor, which fixes the row order of
	 * curveTable.
	 */
	public final ItemList2 curveGroup;
	public final CrossTablePanel curveTable;
	/**
	 * curveTable's model listener.
	 */
	public final Thunk curveColumns;
	/**
	 * modelTable's model listener.
	 */
	public final Thunk modelColumns;
	/**
	 * Builds the cells of modelTable.
	 */
	final F2 sampleCombiner;
	public final ViewerSettings tertiaryDisplay;
	/** The three displays under the names the project writer (ProjectWriter) writes them by, in the loader's order. */
	public final ViewerSettings mainView, sectionView, mapView;
	/** The three displays in declaration order (primary, secondary, tertiary), as TripleColumnSource lists them. */
	public final ViewerSettings wavelengthScale, wavelet, tracePadding;
	public final ColourmapOptions blackLinearStyle;
	public final ColourmapOptions greenStyle;
	public final ColourmapOptions blackStyle;
	public final ColourmapOptions grayStyle;
	public final ColourmapOptions purpleStyle;
	public final ColourmapOptions redStyle;
	public final ColourmapOptions grayDashedStyle;
	public final ColourmapOptions cyanDashedStyle;
	public final ColourmapOptions yellowStyle;
	public final ColourmapOptions lightGrayStyle;
	/**
	 * Both caches are WeakHashMaps, so an entry can vanish once its key is no longer strongly
	 * held. The getters then rebuild it.
	 */
	public final Map profileCache;
	public final Map styleCache;
	/** The track (name) by series kind cells; the viewer panel's series look theirs up in it as viewerSettingsMap. */
	public final CrossTablePanel modelTable, viewerSettingsMap;
	/** The style tables, sessions, the ten plot styles and the data sets' styles and profiles under the names the project writer (ProjectWriter) writes them by, in the reader's (GraphImporter4) order. */
	public final CrossTablePanel viewerSettings, layerSettings;
	public final ObservableValue sessions;
	/**
	 * Each session name refers to one of the ten plot styles, assigned at the end of the
	 * constructor.
	 */
	public final ColourmapOptions activeSession, baseSession, overlaySession, previewSession, leftSession, rightSession, upperSession, lowerSession, extraSession, defaultSession;
	public final Map colourmaps, channelGroups;
	/**
	 * Read once per construction. When it is true, each new instance adds one to Memento.counter.
	 */
	public static boolean verbose = false;
	/**
	 * The 18 decoded names, indexed 0 to 17 by the constructor and curveFor.
	 */
	private static String[] encodedStrings;
	
	static {
		// Static initialisation finishes before any constructor runs, so encodedStrings is
		// complete by the time the constructor reads it.
		String[] strings = new String[18];
		defaultTitle = decodeString(encodeChars(""));
		strings[0] = decodeString(encodeChars(""));
		strings[1] = decodeString(encodeChars(""));
		strings[2] = decodeString(encodeChars(""));
		strings[3] = decodeString(encodeChars(""));
		strings[4] = decodeString(encodeChars(""));
		strings[5] = decodeString(encodeChars(""));
		strings[6] = decodeString(encodeChars(""));
		strings[7] = decodeString(encodeChars(""));
		strings[8] = decodeString(encodeChars(""));
		strings[9] = decodeString(encodeChars(""));
		strings[10] = decodeString(encodeChars(""));
		strings[11] = decodeString(encodeChars(""));
		strings[12] = decodeString(encodeChars(""));
		strings[13] = decodeString(encodeChars(""));
		strings[14] = decodeString(encodeChars(""));
		strings[15] = decodeString(encodeChars(""));
		strings[16] = decodeString(encodeChars(""));
		strings[17] = decodeString(encodeChars(""));
		encodedStrings = strings;
		unitRange = new Range2(0, 1);
		linearMethods = Arrays.asList(
				new ColourmapKind[] { ColourmapKind.Nearest, ColourmapKind.Linear });
		lagrangianMethods = Arrays.asList(new ColourmapKind[] {
				ColourmapKind.Nearest, ColourmapKind.Lagrangian });
	}

	/**
	 * Builds a new fixed-size list of the ten styles on each call. Purple comes before gray here,
	 * which is not the declaration order.
	 */
	public List getPlotStyles() {
		return Arrays.asList(new ColourmapOptions[] {
				blackLinearStyle, greenStyle, purpleStyle, grayStyle, blackStyle,
				redStyle, grayDashedStyle, cyanDashedStyle, yellowStyle, lightGrayStyle });
	}
	
	/**
	 * The order of steps matters. The curves exist before curveGroup and curveTable, and
	 * curveTable exists before its Absolute cells are enabled and curveColumns is read. The styles
	 * and displays exist before their aliases are assigned.
	 */
	public SeismicDisplayConfig(ProcessingViewModel model) {
		
		// Taking the flag once means a change to verbose during construction does not split the
		// behaviour.
		boolean dbg = verbose;
		
		// encodedStrings[17] names the grid flag.
		gridFlag = new Property(encodedStrings[17], Boolean.valueOf(false));
		selectedItems = new ObservableValue(encodedStrings[7], Collections.emptyList());
		// primaryDisplay and lightGrayStyle share encodedStrings[5] as a first argument.
		primaryDisplay = new ViewerSettings(encodedStrings[5], encodedStrings[2]);
		secondaryDisplay = new ViewerSettings(encodedStrings[11], encodedStrings[4]);
		
		brineCurve = createCurve(DefaultNamedUnit.INSTANCE);
		oilCurve = createCurve(SeismicMarker.INSTANCE);
		solidCurve = createCurve(DefaultUnit.INSTANCE);
		shearCurve = createCurve(SpeedType.METRES_PER_SECOND_TYPE);
		densityCurve = createCurve(VelocityType2.METRES_PER_SECOND);
		gasCurve = createCurve(DefaultSeismicType.INSTANCE);
		mixCurve = createCurve(UnknownUnit2.INSTANCE);
		ratioCurve = createCurve(UnknownUnit.INSTANCE);
		bulkCurve = createCurve(BlankUnit.INSTANCE);
		// Only three of the nine curves go into this list.
		curveList = Arrays.asList(new ValueWrapper[] {
				brineCurve, oilCurve, solidCurve });
		
		curveCombiner = new LabelBuilder(this);
		curveGroup = new ItemList2(encodedStrings[10]);
		curveGroup.addItem(brineCurve);
		curveGroup.addItem(oilCurve);
		curveGroup.addItem(solidCurve);
		curveGroup.addItem(mixCurve);
		curveGroup.addItem(gasCurve);
		curveGroup.addItem(ratioCurve);
		curveGroup.addItem(bulkCurve);
		curveGroup.addItem(shearCurve);
		curveGroup.addItem(densityCurve);

		// Every curve row is crossed with every ReferenceMode. Only the Absolute cells of brine,
		// oil and solid are switched on; all other cells keep the state curveCombiner gave them.
		curveTable = new CrossTablePanel(curveGroup, ReferenceMode.values(), curveCombiner);
		curveTable.cellFor(brineCurve, ReferenceMode.Absolute).enabled
				.setValueNotify(Boolean.valueOf(true));
		curveTable.cellFor(oilCurve, ReferenceMode.Absolute).enabled
				.setValueNotify(Boolean.valueOf(true));
		curveTable.cellFor(solidCurve, ReferenceMode.Absolute).enabled
				.setValueNotify(Boolean.valueOf(true));

		curveColumns = curveTable.modelListener;
		// Must exist before modelTable is built from it.
		sampleCombiner = new VizFactory(this);
		tertiaryDisplay = new ViewerSettings(encodedStrings[15], encodedStrings[12]);
		// The seven-argument styles add a float array (null here) and a ColourmapKind to the
		// five-argument form. Black linear and light gray use Linear, red and gray dashed use
		// Sinc, and cyan dashed uses Lagrangian.
		blackLinearStyle = new ColourmapOptions(encodedStrings[16], Color.BLACK, 1, true, false, null, ColourmapKind.Linear);
		greenStyle = new ColourmapOptions(defaultTitle, Color.GREEN, 1, true, false);
		blackStyle = new ColourmapOptions(encodedStrings[6], Color.BLACK, 1,
				true, true);
		grayStyle = new ColourmapOptions(encodedStrings[1], Color.GRAY, 1,
				true, false);
		purpleStyle = new ColourmapOptions(encodedStrings[9], new Color(89, 0, 0xb3), 1,
				true, false);
		redStyle = new ColourmapOptions(encodedStrings[3], Color.RED, 1,
				true, false, null, ColourmapKind.Sinc);
		grayDashedStyle = new ColourmapOptions(encodedStrings[8], Color.GRAY, 1,
				true, true, null, ColourmapKind.Sinc);
		// The only style given a non-null float array, { 4, 3 }. It is also the only one whose
		// fourth argument is false.
		cyanDashedStyle = new ColourmapOptions(encodedStrings[13], Color.CYAN, 1, false, true, new float[] { 4, 3 }, ColourmapKind.Lagrangian);
		yellowStyle = new ColourmapOptions(encodedStrings[14], Color.YELLOW, 1, true, false);
		lightGrayStyle = new ColourmapOptions(encodedStrings[5], Color.LIGHT_GRAY, 1, true, false, null, ColourmapKind.Linear);
		profileCache = new WeakHashMap();
		styleCache = new WeakHashMap();
		// Fixes the tertiary display's defaults: not linear, enabled, inverted, hidden, range (0,
		// 1), grid on, fill off, index 100.
		tertiaryDisplay.linear.setValueNotify(Boolean.valueOf(false));
		tertiaryDisplay.enabled.setValueNotify(Boolean.valueOf(true));
		tertiaryDisplay.inverted.setValueNotify(Boolean.valueOf(true));
		tertiaryDisplay.visible.setValueNotify(Boolean.valueOf(false));
		tertiaryDisplay.range.setValueNotify(unitRange);
		tertiaryDisplay.grid.setValueNotify(Boolean.valueOf(true));
		tertiaryDisplay.fill.setValueNotify(Boolean.valueOf(false));
		tertiaryDisplay.index.setValueNotify(Integer.valueOf(100));
		primaryDisplay.enabled.setValueNotify(Boolean.valueOf(true));
		// The display indexes are primary 40, secondary 80 and tertiary 100, the last set just
		// above.
		secondaryDisplay.index.setValueNotify(Integer.valueOf(80));
		primaryDisplay.index.setValueNotify(Integer.valueOf(40));
		// The light gray style takes the gamma-ray colour bar and starts with smoothing off and
		// disabled.
		lightGrayStyle.colourbar.setValueNotify(Category.GAMMA_RAY.getColourbar());
		lightGrayStyle.smooth.setValueNotify(Boolean.valueOf(false));
		lightGrayStyle.enabled.setValueNotify(Boolean.valueOf(false));
		blackLinearStyle.colourmapList.setValueNotify(linearMethods);
		lightGrayStyle.colourmapList.setValueNotify(linearMethods);
		// Rows come from the model's data-access group and columns from every SeriesBase value.
		// Cells are built by sampleCombiner, so this needs a constructed ProcessingViewModel.
		modelTable = new CrossTablePanel(model.dataAccess.group, SeriesBase.values(), sampleCombiner);
		modelColumns = modelTable.modelListener;
		viewerSettingsMap = modelTable;
		// mainView, sectionView and mapView refer to the tertiary, primary and secondary displays.
		// wavelengthScale, wavelet and tracePadding refer to the primary, secondary and tertiary
		// displays.
		mainView = tertiaryDisplay; sectionView = primaryDisplay; mapView = secondaryDisplay;
		wavelengthScale = primaryDisplay; wavelet = secondaryDisplay; tracePadding = tertiaryDisplay;
		// The caches are aliased under swapped names: colourmaps is styleCache and channelGroups
		// is profileCache.
		viewerSettings = curveTable; layerSettings = modelTable; sessions = selectedItems; colourmaps = styleCache; channelGroups = profileCache;
		activeSession = blackLinearStyle; baseSession = greenStyle; overlaySession = grayStyle; previewSession = blackStyle; leftSession = purpleStyle;
		rightSession = redStyle; upperSession = grayDashedStyle; lowerSession = cyanDashedStyle; extraSession = yellowStyle; defaultSession = lightGrayStyle;
		
		if(dbg) Memento.counter = Memento.counter + 1;
	}

	private ValueWrapper createCurve(
			CurveProvider provider) {
		// The sample is named by the provider's own getName().
		return ConstantProperty.unnamed(new NamedSample(provider, provider
				.getName()));
	}

	/** Forgets the data sets' profiles and styles (they are made anew when next asked for). */
	public final synchronized void reset() {
		// Synchronised with the getters, so a clear cannot interleave with a lookup-then-put.
		profileCache.clear();
		styleCache.clear();
	}

	/**
	 * On the first call for a key, a ChannelGroup2 is created with its main curve colour bound to
	 * the model's colorMap and is then stored. Later calls with the same key return that same
	 * object.
	 */
	public final synchronized ChannelGroup2 getProfile(WellDataModel model) {
		ChannelGroup2 profile = (ChannelGroup2) profileCache
				.get(model.key);
		if (profile == null) {
			profile = new ChannelGroup2(model.key);
			profile.mainCurve.lineColour.bind(model.colorMap);
			profileCache.put(model.key, profile);
		}
		return profile;
	}

	/**
	 * A new style takes the source's title, its current colour and width 1. Its name is set to the
	 * key, its colour is bound to colorHolder and its scale to widthHolder, so later changes
	 * follow automatically.
	 */
	public final synchronized ColourmapOptions getStyleFor(
			DataRequest source) {
		ColourmapOptions style = (ColourmapOptions) styleCache
				.get(source.key);
		if (style == null) {
			style = new ColourmapOptions(source.getTitle(), (Color) source.colorHolder.getValue(),
					1, true, false);
			style.name.setValue(source.key);
			style.lineColour.bind(source.colorHolder);
			style.scale.bind(source.widthHolder);
			styleCache.put(source.key, style);
		}
		return style;
	}

	/** A data set's style (getStyleFor), as the viewer panel lists its documents. */
	public final ColourmapOptions toItem(DataRequest source) {
		return getStyleFor(source);
	}

	/** The style of an item's curves (a data set's, CurveListModel), one per item: its name, in its colour (a data set's colorMap). */
	public final synchronized ColourmapOptions getStyleFor(com.valrinix.experimental.viewer.model.ViewerItem item) {
		// Data requests are cached by their key, not by the item itself. Calling the other
		// synchronised method from here is allowed because Java monitors are reentrant.
		if (item instanceof DataRequest) {
			return getStyleFor((DataRequest) item);
		}
		ColourmapOptions style = (ColourmapOptions) styleCache.get(item);
		if (style == null) {
			style = new ColourmapOptions(item.getName(), Color.BLACK, 1, true, false);
			// Only a WellDataModel gets its line colour bound to its colorMap. Other items keep
			// black.
			if (item instanceof WellDataModel) {
				style.lineColour.bind(((WellDataModel) item).colorMap);
			}
			styleCache.put(item, style);
		}
		return style;
	}

	/**
	 * Reads the range held in the Absolute cell of the fluid's curve. Fluids with no curve throw,
	 * through curveFor.
	 */
	public Range2 getFluidRange(CurveDescriptor fluid) {
		return (Range2) curveTable.cellFor(curveFor(fluid),
				ReferenceMode.Absolute).range.getValue();
	}

	ValueWrapper curveFor(CurveDescriptor fluid) {
		// The fluid's ordinal is mapped through LithofluidOrdinalMap.ordinalMapping to a case from
		// 1 to 9. Any other value falls through to the exception.
		switch (LithofluidOrdinalMap.ordinalMapping[fluid.ordinal()]) {
		case 1:
			return brineCurve;

		case 2:
			return oilCurve;

		case 3:
			return gasCurve;

		case 4:
			return ratioCurve;

		case 5:
			return bulkCurve;

		case 6:
			return solidCurve;

		case 7:
			return shearCurve;

		case 8:
			return densityCurve;

		case 9:
			return mixCurve;

		}
		// The message is encodedStrings[0] followed by the fluid.
		throw new IllegalArgumentException(encodedStrings[0] + fluid);
	}

	/**
	 * Returns the three-curve list itself, not a copy.
	 */
	static List getCurveList(SeismicDisplayConfig config) {
		return config.curveList;
	}

	/**
	 * Only a one-character array is changed, by XOR with 108. Other lengths pass through as they
	 * are.
	 */
	private static char[] encodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 108;
		}
		return chars;
	}

	// XOR with a repeating five-character key
	private static String decodeString(char[] buffer) {
		// The key depends on i % 5: 0 uses 123, 1 uses 104, 2 uses 72, 3 uses 57 and 4 uses 108,
		// with index 5 back to 123. The buffer is overwritten in place.
		for (int i = 0, n = buffer.length; n > i; i++) {
			buffer[i] = (char) (buffer[i] ^ 
				(i % 5 == 1 ? 104 : (i % 5 == 0 ? 123: (i % 5 == 2 ? 72 : (i % 5 == 3 ? 57 : 108)))));
		}
		// Interning makes equal decoded strings share one instance.
		return new String(buffer).intern();
	}

}
