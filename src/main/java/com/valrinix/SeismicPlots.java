/*
 * Holds the shared display settings of the seismic and well-tie views. These are fixed plots for
 * each elastic property, line styles for curves, and per-attribute plots and series created on
 * first request. Nine fixed plots and every cached plot bind their locked property to
 * smoothingFlag, so that one flag reaches them all. Plots and series are cached in weak maps keyed
 * by the attribute that names them. Every caption comes from LABELS, which is decoded when the
 * class initialises.
 */
package com.valrinix;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import fj.F;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SeismicPlots {
	
	/**
	 * Supplies a fresh colour each time seriesFor creates a series.
	 */
	final private ColorSource utilityPanel;
	public final ItemList2 colourBarModel;
	/**
	 * Starts false and drives the locked flag of every plot bound to it in the constructor and in
	 * cachedPlotFor.
	 */
	public final Property smoothingFlag;
	
	public final ViewerSettings depthPlot;
	public final ViewerSettings seriesPlot;
	
	public final ViewerSettings pImpedancePlot;
	public final ViewerSettings sImpedancePlot;
	public final ViewerSettings densityPlot;
	
	public final ViewerSettings pVelocityPlot;
	public final ViewerSettings sVelocityPlot;
	
	public final ViewerSettings lambdaRhoPlot;
	public final ViewerSettings vpOverVsPlot;
	public final ViewerSettings muRhoPlot;
	public final ViewerSettings poissonRatioPlot;
	
	public final ViewerSettings summaryPlot;
	public final ViewerSettings logPlot;
	/** The plots of the well-tie panel's tracks, by its names for them. */
	public final ViewerSettings headerPlot, impedancePlot, reflectivityPlot, syntheticPlot, residualPlot, velocityPlot, sonicPlot, tiePlot;
	
	public final ColourmapOptions baseSeries;
	public final ColourmapOptions redSeries;
	public final ColourmapOptions blueSeries;
	public final ColourmapOptions orangeSeries;
	public final ColourmapOptions spikeSeries;
	public final ColourmapOptions blueSincSeries;
	public final ColourmapOptions grayWaveletSeries;
	public final ColourmapOptions dashedSeries;
	public final ColourmapOptions greySeries;
	/** The colour of the well's time curve on the tie's time tracks (red, which nothing else draws in). */
	public final ColourmapOptions secondaryTertiary;
	/** The style of the tie's log curves (the grey, gamma-ray coloured series). */
	public final ColourmapOptions logScale;
	
	/**
	 * plotCacheA holds plots named by the attribute as given, and plotCacheB holds plots named
	 * through defaultMapping. Both are weakly keyed by the attribute.
	 */
	public final Map plotCacheA;
	public final Map plotCacheB;
	public final Map seriesCache;
	
	public final ObservableValue sampleCount;
	
	/**
	 * The constructor gives this choice list to baseSeries and greySeries. Arrays.asList makes it
	 * fixed in size, so adding to it throws UnsupportedOperationException.
	 */
	public static final List interpolationModes = Arrays.asList(new ColourmapKind[] {
		ColourmapKind.Nearest,
		ColourmapKind.Linear
	});
	
	public SeismicPlots() {
		super();
		
		int debugSkip = WellModel3.stopFlag;
		utilityPanel = new HsbPalette();
		colourBarModel = new ItemList2(Category.colourBars);
		smoothingFlag = new Property(LABELS[26], Boolean.valueOf(false));
		depthPlot = new ViewerSettings(LABELS[8], LABELS[3]);
		seriesPlot = new ViewerSettings(LABELS[21]);
		pImpedancePlot = new ViewerSettings(LABELS[20], PropertyType.PImpedance.getDefaultRange());
		sImpedancePlot = new ViewerSettings(LABELS[9], PropertyType.SImpedance.getDefaultRange());
		densityPlot = new ViewerSettings(LABELS[23], PropertyType.Density.getDefaultRange(), LABELS[2]);
		pVelocityPlot = new ViewerSettings(LABELS[0], PropertyType.PVelocity.getDefaultRange());
		sVelocityPlot = new ViewerSettings(LABELS[29], PropertyType.SVelocity.getDefaultRange());
		lambdaRhoPlot = new ViewerSettings(LABELS[11], PropertyType.LambdaRho.getDefaultRange(), LABELS[1]);
		vpOverVsPlot = new ViewerSettings(LABELS[18], PropertyType.VpOverVs.getDefaultRange(), LABELS[22]);
		muRhoPlot = new ViewerSettings(LABELS[4], PropertyType.MuRho.getDefaultRange(), LABELS[12]);
		poissonRatioPlot = new ViewerSettings(LABELS[16], PropertyType.PoissonRatio.getDefaultRange(), LABELS[14]);
		summaryPlot = new ViewerSettings(LABELS[27]);
		logPlot = new ViewerSettings(LABELS[7], LABELS[15]);
		// seriesPlot, lambdaRhoPlot, muRhoPlot and poissonRatioPlot are not bound here, so
		// smoothingFlag leaves their locked state alone.
		logPlot.locked.bindTo(smoothingFlag);
		pImpedancePlot.locked.bindTo(smoothingFlag);
		sImpedancePlot.locked.bindTo(smoothingFlag);
		vpOverVsPlot.locked.bindTo(smoothingFlag);
		pVelocityPlot.locked.bindTo(smoothingFlag);
		densityPlot.locked.bindTo(smoothingFlag);
		sVelocityPlot.locked.bindTo(smoothingFlag);
		depthPlot.locked.bindTo(smoothingFlag);
		summaryPlot.locked.bindTo(smoothingFlag);
		baseSeries = new ColourmapOptions(LABELS[6], Color.BLACK, 1.0f, true, false, null, ColourmapKind.Linear);
		redSeries = new ColourmapOptions(LABELS[27], Color.RED, 1.0f, true, false, null, ColourmapKind.Linear);
		blueSeries = new ColourmapOptions(LABELS[10], Color.BLUE, 2.0f, true, false, null, ColourmapKind.Nearest);
		orangeSeries = new ColourmapOptions(LABELS[5], Color.ORANGE, 1.0f, true, false, null, ColourmapKind.Nearest);
		spikeSeries = new ColourmapOptions(LABELS[25], Color.BLACK, 1.0f, true, true, null, ColourmapKind.Spike);
		blueSincSeries = new ColourmapOptions(LABELS[28], Color.BLUE, 1.0f, true, true, null, ColourmapKind.Sinc);
		grayWaveletSeries = new ColourmapOptions(LABELS[24], Color.DARK_GRAY, 1.0f, true, true, null, ColourmapKind.Sinc);
		dashedSeries = new ColourmapOptions(LABELS[19], Color.CYAN, 1.0f, false, true, new float[] {4.0f, 3.0f}, ColourmapKind.Sinc);
		greySeries = new ColourmapOptions(LABELS[7], Color.LIGHT_GRAY, 1.0f, true, false, null, ColourmapKind.Linear);
		// These are aliases, not copies: a change through secondaryTertiary or logScale changes
		// redSeries or greySeries.
		secondaryTertiary = redSeries;
		logScale = greySeries;
		plotCacheA = new WeakHashMap();
		plotCacheB = new WeakHashMap();
		seriesCache = new WeakHashMap();
		sampleCount = new ObservableValue(LABELS[17], Integer.valueOf(400));
		// Only the log, P impedance, P velocity and series plots are switched on here; the others
		// keep the state ViewerSettings starts with.
		logPlot.enabled.setValueNotify(Boolean.valueOf(true));
		pImpedancePlot.enabled.setValueNotify(Boolean.valueOf(true));
		pVelocityPlot.enabled.setValueNotify(Boolean.valueOf(true));
		// The name is copied once, not bound, so a later rename of grayWaveletSeries doesn't reach
		// dashedSeries.
		dashedSeries.name.setValueNotify((String)grayWaveletSeries.name.getValue() + LABELS[13]);
		seriesPlot.enabled.setValueNotify(Boolean.valueOf(true));
		seriesPlot.index.setValueNotify(Integer.valueOf(80));
		depthPlot.index.setValueNotify(Integer.valueOf(80));
		logPlot.index.setValueNotify(Integer.valueOf(40));
		greySeries.colourbar.setValueNotify(Category.GAMMA_RAY.getColourbar());
		greySeries.smooth.setValueNotify(Boolean.valueOf(false));
		greySeries.enabled.setValueNotify(Boolean.valueOf(false));
		baseSeries.colourmapList.setValueNotify(interpolationModes);
		greySeries.colourmapList.setValueNotify(interpolationModes);
		// The well-tie names are aliases of the plots above, so each pair is one object; for
		// example, impedancePlot is pImpedancePlot.
		headerPlot = seriesPlot; impedancePlot = pImpedancePlot; reflectivityPlot = sImpedancePlot; syntheticPlot = depthPlot;
		residualPlot = vpOverVsPlot; velocityPlot = pVelocityPlot; sonicPlot = sVelocityPlot; tiePlot = summaryPlot;
		if(debugSkip != 0) Memento.counter++;
	}
	
	public ColourmapOptions seriesFor(ObservableValue attribute) {
		// One series per attribute: the first call creates it and later calls return the same
		// object, so its colour is picked only once.
		ColourmapOptions series = (ColourmapOptions)seriesCache.get(attribute);
		if(series == null) {
			seriesCache.put(attribute, series = new ColourmapOptions((String)attribute.getValue()));
			series.name.bindTo(attribute);
			series.visible.setValueNotify(Boolean.valueOf(true));
			// Each new attribute draws the next palette colour, so creating series in a different
			// order gives them different colours.
			series.lineColour.setValueNotify(utilityPanel.nextColor());
		}
		return series;
	}

	/** seriesFor, as the correlation charts take the series of a track by its name. */
	public ColourmapOptions withSuffix(ObservableValue attribute) {
		return seriesFor(attribute);
	}

	public final synchronized ViewerSettings plotFor(ObservableValue attribute) {
		// The identity mapping keeps the plot's name equal to the attribute's value. The same
		// attribute passed to derivedPlotFor gets a separate plot from plotCacheB.
		return cachedPlotFor(attribute, Functions2.identity(), plotCacheA);
	}
	
	public final synchronized ViewerSettings derivedPlotFor(ObservableValue attribute) {
		// Synchronised on this, like plotFor, so concurrent first calls through these methods
		// create a single plot for one attribute.
		return cachedPlotFor(attribute, defaultMapping, plotCacheB);
	}

	/** The well-tie trace list: its fixed plots (addPlots), then the plot of each track's input (plotFor) and output (derivedPlotFor). */
	public void init(List toFill) {
		// Adds only the nine fixed plots, not any per-attribute ones.
		addPlots(toFill);
	}

	public ViewerSettings forInput(ObservableValue attribute) {
		return plotFor(attribute);
	}

	public ViewerSettings forOutput(ObservableValue attribute) {
		return derivedPlotFor(attribute);
	}
	
	protected ViewerSettings cachedPlotFor(ObservableValue attribute, F f, Map cache) {
		// The cache is keyed by attribute alone, so each map must always be used with the same
		// mapping f; otherwise a plot would carry another mapping's name.
		ViewerSettings series = (ViewerSettings)cache.get(attribute);
		if(series == null) {
			// The name thunk follows the attribute through f, and bindName ties the plot's name to
			// that thunk.
			Thunk name = attribute.map(f);
			series = new ViewerSettings(name);
			series.bindName((ValueWrapper) name);
			series.locked.bindTo(smoothingFlag);
			// New per-attribute plots start disabled, unlike the fixed plots switched on in the
			// constructor.
			series.enabled.setValueNotify(Boolean.valueOf(false));
			cache.put(attribute, series);
		}
		return series;
	}
	
	public void addPlots(List toFill) {
		// Appends in this fixed order without clearing the list, so a second call adds every plot
		// again.
		toFill.add(logPlot);
		toFill.add(pImpedancePlot);
		toFill.add(sImpedancePlot);
		toFill.add(vpOverVsPlot);
		toFill.add(pVelocityPlot);
		toFill.add(densityPlot);
		toFill.add(sVelocityPlot);
		toFill.add(depthPlot);
		toFill.add(summaryPlot);		
	}
	
	public List allSeries() {
		// Returns a new fixed-size list on each call. The aliases secondaryTertiary and logScale
		// are covered through redSeries and greySeries.
		return Arrays.asList(new ColourmapOptions[] {
			greySeries,
			baseSeries,
			blueSeries,
			orangeSeries,
			blueSincSeries,
			grayWaveletSeries,
			dashedSeries,
			spikeSeries,
			redSeries
		});
	}
	
	public static String withSuffix(String name) {
		// Static and separate from the cached-series overload above: appends LABELS[30] to the
		// plain name.
		return name + LABELS[30];
	}
	
	/**
	 * Maps attribute values to the names of the plots in plotCacheB.
	 */
	static final F defaultMapping = new StringNormalizer();
	
	/**
	 * Indexes 0 to 30 are used. Static initialisation fills the array before any SeismicPlots is
	 * constructed.
	 */
	private static String[] LABELS = new String[] {
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars("")),
		decodeChars(toPaddedChars(""))
	};
	
	private static char[] toPaddedChars(String str) {
		char[] items = str.toCharArray();
		if(items.length == 1)
			items[0] ^= 74;
		return items;
	}
	
	// XOR-decodes a string constant with a five-value key
	private static String decodeChars(char[] items) {
		// Changes the given array in place; the key repeats every five characters.
		for(int k = 0, p = items.length; k < p; k++) {
			char e = items[k];
			int key;
			switch(k % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 74;
				break;
			}
			items[k] = (char)(e ^ key);
		}
		return new String(items).intern();
	}
}
