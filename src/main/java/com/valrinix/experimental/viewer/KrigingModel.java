package com.valrinix.experimental.viewer;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.earth.seismic.ui.SeismicSourceSettings;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.DepthWindow;
import com.valrinix.experimental.LayerInterval;
import com.valrinix.experimental.NamedLink;
import com.valrinix.experimental.ParameterType;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.HorizonPoint;
import com.valrinix.experimental.interpolation.ConstantExtrapolator;
import com.valrinix.experimental.interpolation.NaNExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.lib.math.kriging.DataBuilder;
import com.valrinix.lib.math.kriging.Kriging3;
import com.valrinix.lib.math.kriging.KrigingUtil;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Kriging model
 */
public class KrigingModel extends AbstractVolumeLayer {
	private static final Logger LOG = Logger.getLogger(KrigingModel.class.getName());
		
	public final static ParameterType[] PROPERTIES = {ParameterType.Vp, ParameterType.Rho};
	public final static String[] SERIES_NAMES = {toCharBuffer(decodeChars("")), toCharBuffer(decodeChars(""))};
	
	private final CloneableViewState settings3;
	/** The volume the seismic terms sample (the base's volume, under the name this model gives it). */
	private Volume3D primaryVolume;
	/** The traces of the reference (secondary) volume that the difference terms read. */
	final TraceSurface surfaceB = new TraceSurface(this);

	/** The survey geometry of the reference (secondary) volume: world to its trace grid; null while there is none. */
	public com.valrinix.experimental.GeoReference getViewport() {
		return secondaryVolume == null ? null : secondaryVolume.getSurvey();
	}
	
	private final Map modelsByProperty = new HashMap();
	private final Map logsByProperty = new HashMap();
	
	/**
	 * Initializes the class.
	 * 
	 * @param model  viewer model
	 */ 
	public KrigingModel(SeismicViewerModel model) {
		super(DeliveryState.SimpleLowFreq, model, new CloneableViewState());
		this.settings3 = (CloneableViewState)this.settings;
	}
	/**
	 * Initializes the class.
	 * 
	 * @param model  viewer model
	 * @param settings  Kriging settings
	 */
	public KrigingModel(SeismicViewerModel model, CloneableViewState settings) {
		this(model);
		this.settings3.copyFrom(settings);
	}
	/**
	 * Gets the settings.
	 * 
	 * @return the settings
	 */
	public CloneableViewState getSettings() {
		return this.settings3;
	}
	/** What takes edited settings in (their apply): the model's own settings. */
	public CloneableViewState getController() {
		return this.settings3;
	}
	/** A new model's setup, as the model-making action calls it: its volume, slice defaults, index, product. */
	public void setModel(com.valrinix.experimental.viewer.model.VolumeModel volume) { setCurrentSelection(volume); }
	public void initialize() { loadSliceDefaults(); }
	public void setIndex(int index) { setSelectedIndex(index); }
	public void compute() { updateProduct(); }
	/** Rebuilds the layers from the settings' layer definitions. */
	public void refreshLayers() {
		rebuildLayers(this.settings3.layers);
	}
	/** Makes or updates the volume product from the recomputed models (updateProduct). */
	void refreshVolume() {
		updateProduct();
	}
	/** The survey geometry the computed volume is laid on (the layer's data object, as loadSamples reads its ranges). */
	com.valrinix.experimental.GeoReference getTitle() {
		return getDataObject();
	}
	/** Reloads the samples and recomputes the models (recompute). */
	public void refreshSamples() {
		recompute();
	}
	/** {@inheritDoc} */
	@Override
	public List getSlicesAt(int seriesIndex) {
		return (List)logsByProperty.get(PROPERTIES[seriesIndex]);
	}
	/**
	 * Recomputes the models and refreshes the volume.
	 */
	public void rebuild() {
		recompute();
		this.refreshVolume();
	}
	/**
	 * Recomputes the layers, volumes and models.
	 */
	public void recompute() {
		
		try {
			this.modelsByProperty.clear();
			this.logsByProperty.clear();
			
			this.loadSamples();
			
	    	//Compute
			this.rebuildLayers(this.settings3.layers);
			this.secondaryVolume = convertVolume((Volume3DProduct)this.settings3.secondaryProduct.getValue(), (SeismicQuantity)this.settings3.quantity.getValue());
			this.primaryVolume = unwrapVolume((Volume3DProduct)this.settings3.primaryProduct.getValue());
	    	WaveletFieldSource mode = (WaveletFieldSource)this.settings3.sampleMode.getValue();
	    	if(mode == WaveletFieldSource.WAVELET_FIELD_FROM_FILE) {
	    		this.seismic = this.settings3.waveletFile.getValue() == null ? null : SeismicGrid.loadValidated((File)this.settings3.waveletFile.getValue());
	    	}
	    	else if(mode == WaveletFieldSource.WAVELET_FIELD_FROM_SELECTOR) {
	    		SeismicSourceSettings params = (SeismicSourceSettings)this.settings3.waveletSelection.getValue();
	    		assert params != null;
	    		this.seismic = WaveletPanel.fromParams(params);
	    	}
	    	else {
	    		throw new RuntimeException(encodedStrings[10] + mode);
	    	}
	    	// compute Vp,Rho points
	    	this.fillModels();
		}
		catch(Exception e) {
			ExceptionHandler.rethrowUnchecked(e);
		}
    }

	/** Makes or updates the layer's volume product (updateProduct), as the layer reader asks after rebuild. */
	public void refresh() {
		updateProduct();
	}
	/**
	 * Creates the well log.
	 * 
	 * @param model  data model
	 * @param i  index
	 * 
	 * @return the layer
	 */
	protected NamedLink createWellLog(ViewState model, int i) {
		VolumeOptions durable = (VolumeOptions)model;
		
		NamedLink linn = new NamedLink(encodedStrings[7] + i, primaryDen(model, 0), secondaryDen(model, 0), (GeoModel2)model.well.getValue());
		
		if(durable.isPrimaryEnabled()) {
			linn.setForward(durable.isPrimaryInverted());
			
			if(durable.isPrimaryLocked()) {
				linn.setForwardSet(this.getPrimaryValue(durable, (ViewerBase)durable.primaryState.source.getValue()));
			}
		}
		else if(null != durable.getPrimaryIndex()) {
			linn.setForwardNode(durable.getPrimaryIndex().intValue());
		}
		if(durable.isSecondaryEnabled()) {
			linn.setReverse(durable.isSecondaryInverted());
			
			if(durable.isSecondaryLocked()) {
				linn.setReverseSet(this.getPrimaryValue(durable, (ViewerBase)durable.secondaryState.source.getValue()));
			}
		}
		else if(null != durable.getSecondaryLevel()) {
			linn.setReverseValue(durable.getSecondaryLevel().floatValue());
		}
		return linn;
	}
	/**
	 * Calculate properties.
	 */
	private void fillModels() {
		List wells = this.collectWells();
		
		for(LayerInterval entry : (List<LayerInterval>)this.layers) {
			NamedLink link = (NamedLink) entry;
			List matching = sampleForWells(wells, link);
			
			addModel(link, matching, ParameterType.Vp);			
			addModel(link, matching, ParameterType.Rho);
		}
	}
	/**
	 * Adds the model for the layer.
	 * 
	 * @param link  layer
	 * @param matching  associated wells
	 * @param type  parameter type
	 */
	protected void addModel(NamedLink link, List matching, ParameterType type) {
		Surface sampled = sampleFor(link, matching, type);
		
		this.getModels(type).add(sampled);
		List preview = (List)this.logsByProperty.get(type);
		
		preview.add(createSeries(sampled));
	}
	/**
	 * Gets the models.
	 * 
	 * @param type  the type
	 * @return the models
	 */
	protected List getModels(ParameterType type) {
		List has = (List)this.modelsByProperty.get(type);
		
		if(has == null) {
			has = new ArrayList(this.layerCount);
			this.modelsByProperty.put(type, has);
			this.logsByProperty.put(type, new ArrayList());
		}
		return has;
	}
	/**
	 * Sample for provided wells and layer.
	 * 
	 * @param layer  the layer
	 * @param logs  well logs
	 * @param property  property
	 * @return the surface
	 */
	protected Surface sampleFor(NamedLink layer, List logs, ParameterType property) {
		
		if(layer.isSet(property)) {// Single value
			return new ConstantExtrapolator(ModelHolder.primary, ModelHolder.secondary, property.dimension, layer.valueOf(property));
		}
		return modelFor(layer, logs, property);
	}
	/**
	 * Compute Kriging function for provided wells and layer.
	 * 
	 * @param layer  the layer
	 * @param logs  well logs
	 * @param property  property
	 * @return the surface
	 */
	protected Surface modelFor(NamedLink layer, List logs, ParameterType property) {
		
		SamplePoints samples = computeKriging(layer, logs, property);
		
		if(samples.size() == 0) {// No models for this layer
			LOG.warning(encodedStrings[9] + property + encodedStrings[8] + layer.getName());
			return new NaNExtrapolator(ModelHolder.primary, ModelHolder.secondary, property.dimension);
		}
		Kriging3 noise = createKrigingModel(layer, property, samples);
		
		return new KrigingEvaluator(this, noise, property.dimension);
	}
	/**
	 * Collect wells.
	 * 
	 * @return the list
	 */
	protected List collectWells() {
		List wells = new ArrayList();// Actual wells supplying the sample
		for(ViewerState sub : (Iterable<ViewerState>)this.settings3.wells) {
			if(!(Boolean)sub.enabled.getValue()) {
				continue;
			}
			wells.add(this.getWellValue(((WellDataViewModel)sub.model).getWellModel().getLogs(), 
					(String)sub.wellName.getValue(), (String)sub.markerName.getValue()));
		}
		return wells;
	}

	protected DepthWindow getWellValue(Well logs, String well, String marker) {
		return logs.getValueFor(well, marker);
	}
	/** {@inheritDoc} */
	@Override
	protected Volume3D createVolume() {
		if(this.seismic == null) {
			return null;
		}
		Series dims = this.sampleRange;
		
		int size = this.layerCount;
		List models = this.layers;
		
		WaveletModel seismicTerm = this.seismic.computeMatrix(dims.getStorage());
		
		Map noise = new HashMap(this.modelsByProperty);
		
		return new ReflectionComputer(this, getTitle(), this.sampleTop, this.sampleBottom, dims, 
				SentinelBase.DEFAULT, size, models, noise, seismicTerm, dims);
	}
	/**
	 * Compute kriging.
	 * 
	 * @param model  layer
	 * @param matching  list of matching wells
	 * @param property  parameter type
	 * @return the kriging
	 */
	private SamplePoints computeKriging(NamedLink model, List matching, ParameterType property) {
		LOG.fine(encodedStrings[12] + property + encodedStrings[14] + model.getName());
		
		DataBuilder data = KrigingUtil.newBuilder();
		for(Iterator it = matching.iterator(); it.hasNext();) { 
			HorizonPoint entry = (HorizonPoint)it.next();
			DepthWindow curves = entry.clock;
			LOG.fine(encodedStrings[11] + curves.getWell().getName());
			double value = curves.evaluate(entry.getEndMillis(), entry.getEndDistance(), property);
			if(Double.isNaN(value)) {// Skip wells without a value
				LOG.info(encodedStrings[13] + curves.getWell().getName() + encodedStrings[17] + property + encodedStrings[15] + model.getName());
				continue;
			}
			try {
				data.add(entry.startMillis, entry.endSpeed, value);
			}
			catch(Exception e) {
				LOG.warning(encodedStrings[16] + e.getMessage());
			}
		}
		return data.build();
	}
	/**
	 * Creates the noise function.
	 * 
	 * @param matching  layer
	 * @param property  parameter type
	 * @param data  model data
	 * 
	 * @return the kriging3
	 */
	private Kriging3 createKrigingModel(NamedLink matching, ParameterType property, SamplePoints data) {
		
		LOG.fine(String.format(encodedStrings[6], property, data));
		// Create 'uniform' variogram
		double base = (Double)this.settings3.range.getValue();
		
		AnisotropicVariogramParameters model = AnisotropicVariogramParameters.create(VariogramType.PGaussian, 45, base, base, 1, 0.1);
				
		List terms = new ArrayList();
		terms.add(ConstantOneFunction.INSTANCE);
		// Add seismic function if supported
		if(matching.hasSeismic(property)) {
			if(this.primaryVolume == null) {
				throw new ValidationException(encodedStrings[1]);
			}
			LOG.info(encodedStrings[3] + matching.getName() + encodedStrings[2] + property);
			terms.add(this.createSeismicTerm(matching, this.primaryVolume));
		}
		// Add reference function if specified
		Surface surface = matching.getSurface(property);
		if(surface != null) {
			if(this.secondaryVolume == null) {
				throw new ValidationException(encodedStrings[0]);
			}
			LOG.info(encodedStrings[3] + matching.getName() + encodedStrings[4] + surface + encodedStrings[5] + property);
			terms.add(this.createDifferenceTerm(matching, surface));
		}
		Kriging3 noise = new Kriging3(model.toVariogram(), terms, data);
		
		return noise;
	}
	/**
	 * Creates the seismic term.
	 * 
	 * @param matching  layer data
	 * @param volume  volume
	 * 
	 * @return the function
	 */
	private Function2 createSeismicTerm(NamedLink matching, Volume3D volume) {
		return new TraceAverageFunction(this, volume, matching);
	}
	/**
	 * Creates the difference term.
	 * 
	 * @param matching  layer data
	 * @param surface  surface
	 * 
	 * @return the function
	 */
	private Function2 createDifferenceTerm(LayerInterval matching, Surface surface) {
		return new SurfaceDifferenceFunction(this, matching, surface);
	}
	/**
	 * Gets the log names.
	 * 
	 * @return the log names
	 */
	@Override
	public String[] getNames() {
		return SERIES_NAMES;
	}
	/**
	 * Gets the log count.
	 * 
	 * @return the log count
	 */
	@Override
	public int getTraceCount() {
		return SERIES_NAMES.length;
	}
	/**
	 * Creates the layer.
	 * 
	 * @param delay  delay range
	 * @param i  index
	 * 
	 * @return the layer interval
	 */
	@Override
	protected LayerInterval createLayer(ViewState delay, int i) {
		return createWellLog(delay, i);
	}
	/**
	 * Gets the logger.
	 * 
	 * @return the logger
	 */
	static Logger getLogger() {
		return LOG;
	}
	private static String[] encodedStrings = new String[] {
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars("")),
		toCharBuffer(decodeChars(""))
		};
	private static char[] decodeChars(String n) { char[] c = n.toCharArray(); if (c.length== 1) {c[0]^=0x19;} return c; }
	private static String toCharBuffer(char[] chars) {char[] buf=chars;for(int i=0,l=buf.length;i<l;i++){buf[i]^=("Kb\u001EE\u0019".charAt(i%5));}return new String(buf).intern();}
}
