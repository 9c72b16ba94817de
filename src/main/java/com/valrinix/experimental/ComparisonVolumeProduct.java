/*
 * Builds a crossplot volume from two input volume layers over the current location box of a base
 * position model, and holds it in an observable value for display. The constructor first picks the
 * model to hand to the parent. It then wires a denoise process group onto the result holder,
 * computes a first result, and subscribes listeners to the sample provider, the position model's
 * location and the settings' enabled flag. computeResult either crops both inputs directly when
 * they share units, survey and seismic basis, or builds common axes and resolves each input onto
 * them before combining. Static package helpers give other classes access to the settings and base
 * model, and a way to recompute.
 */
package com.valrinix.experimental;

import com.valrinix.earth.Volume3DLayer;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.ConstantVolume3D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerMode;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.process.DenoiseProcessGroup;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;

import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.event.ChangeListener;

public class ComparisonVolumeProduct
		extends Volume3DProduct {

	private final Volume3DLayer firstVolumeSource;
   	private final Volume3DLayer secondVolumeSource;
   	private final SeismicPositionModel baseVolumeModel;
   	private final ValueWrapper sampleProvider;
   	public final ValueSource combinedOutput;
   	private final ObservableValue resultHolder;
   	private final LayerSettings settings;

    /**
     * These listeners are created by field initializers, which run after the parent constructor
     * returns, and each is given this product. They are registered only at the end of the
     * constructor.
     */
    private ChangeListener settingsListener = new ToggleChangeListener2(this);
   	private final ChangeListener sampleListener = new SourceChangeListener(this);
   	private final ChangeListener modelListener = new StateChangeHandler(this);
   	public final DenoiseProcessGroup sampleProcess;
   	public final Thunk firstOutput;
   	public final Thunk secondOutput;
   	public final ValueWrapper combinedTransform;
   	/** The product's display (its view model, VolumeProduct.state). */
   	private final com.valrinix.experimental.viewer.model.ViewerModel appearance = state;

    /**
     * Static because it is evaluated inside the super(...) call, where instance members cannot yet
     * be used. When the base model has a section model, its source3 is cast to VolumeModel, which
     * throws ClassCastException if it is another type. Otherwise the first layer's viewer model is
     * used.
     */
    private static VolumeModel selectVolumeSource(
            SeismicPositionModel baseVolumeModel, Volume3DLayer firstVolumeSource,
            Volume3DLayer secondVolumeSource)  {
        if (baseVolumeModel.getSectionModel() != null) {
            return (VolumeModel) baseVolumeModel.getSource3();
        }
        else {
            return firstVolumeSource.getViewerModel();
        }
	}

    public ComparisonVolumeProduct(
            DataViewModel viewData, String displayName,
            SeismicPositionModel baseVolumeModel, ValueWrapper sampleProvider,
            Volume3DLayer firstVolumeSource, Volume3DLayer secondVolumeSource,
            LayerSettings settings) {

        super(selectVolumeSource(baseVolumeModel, firstVolumeSource, secondVolumeSource), new ObservableValue());
        this.settings = settings;
        // Takes the inherited derived field as the holder that computeResult writes into. The cast
        // succeeds only while derived holds an ObservableValue, such as the one passed to super
        // above.
        resultHolder = (ObservableValue) derived;
        this.baseVolumeModel = baseVolumeModel;
        this.sampleProvider = sampleProvider;
        this.firstVolumeSource = firstVolumeSource;
        this.secondVolumeSource = secondVolumeSource;

        // appearance was already set from state by its field initializer, which runs before this
        // constructor body.
        appearance.apply(viewData.getContext().defaultAppearance);
        ConstantProperty half = ConstantProperty.of(Float.valueOf(0.5f));
        // The same 0.5 constant is passed for both of the group's first two property arguments.
        sampleProcess = new DenoiseProcessGroup(resultHolder, half, half,
                viewData.opacity, viewData.alignment, viewData.displayMode);

        firstOutput = sampleProcess.mainStage;
        secondOutput = sampleProcess.firstStage;
        combinedTransform = Thunk.threadedOptions().orElse(sampleProcess.finalStage, current).build();

        setName(displayName);

        // The first result is computed before any listener is registered, so the holder is filled
        // before a change notification can trigger recomputation.
        computeResult();

        activeLayer.setValueNotify(ViewerCurveRegistry.findView(settings.description));
        pinned.setValueNotify(Boolean.valueOf(true));
        setSelected(false);
        setVisible(true);

        setActive(true);
        enabled.setValueNotify(Boolean.valueOf(true));
        sampleProvider.addChangeListener(sampleListener);
        baseVolumeModel.locationProperty.addChangeListener(modelListener);
        settings.enabledFlag.addChangeListener(settingsListener);
        // combinedOutput merges the selected flag and the location property. It is assigned last,
        // so it is still unset while computeResult runs above.
        combinedOutput = Thunk.combineAny(new ValueWrapper[]{settings.selectedFlag, baseVolumeModel.locationProperty});
    }

	/**
	 * Reads both layers' current products on every call, builds a new crossplot volume and
	 * replaces the held result with setValueNotify, which notifies the holder's listeners.
	 */
	private void computeResult() {
		// Get the inputs in their natural state
		Volume3DProduct product1 = firstVolumeSource.getProduct();
		Volume3DProduct product2 = secondVolumeSource.getProduct();
		Volume3D volume1 = (Volume3D) product1.getPrimaryVolume();
		Volume3D volume2 = (Volume3D) product2.getPrimaryVolume();
		SeismicUnit unit2 = product2.getVolumeType();
		SeismicUnit unit1 = product1.getVolumeType();
		GeoReference geo = getProductContext().getGeometry();
		SeismicUnit seismic = baseVolumeModel.getSeismic();
		LocationBox box = baseVolumeModel.transferCurrentLocation(seismic);
		
		// Might be able to work directly with the inputs or subvolumes thereof.  This will
		// include the possibility of a constant volume when a subvolume is missing
		Volume3D result;
		// The direct path needs all of these: compatible layers, both units equal to each other
		// and to the base model's seismic unit, and both surveys equal to the base model's section
		// model. The && chain stops at the first failing test.
		boolean match = firstVolumeSource.isCompatible(secondVolumeSource) && unit1 == unit2 &&
    			unit1 == seismic &&
    			volume1.getSurvey().equals(baseVolumeModel.getSectionModel()) &&
    			volume2.getSurvey().equals(baseVolumeModel.getSectionModel());
        if (match) {
			// Just extract the required subvolumes and return the crossplot
            Volume3D first = volume1.subVolumeAt(box);
    		Volume3D second = volume2.subVolumeAt(box);
    		// If either crop comes back null, the result is a constant NaN volume on volume2's
    		// survey and full axes, so the holder still receives a volume.
    		if (first == null || second == null) {
	    		// No subvolume available, fall back to a constant NaN volume
	    		result = new ConstantVolume3D(Double.NaN, volume2.getSurvey(), volume2.getXAxis(),
	    				volume2.getYAxis(), volume2.getZAxis(), SharedSingleton.INSTANCE);
            }
            else {
	    		// Compute the crossplot directly on the raw subvolumes
	            result = new CrossplotVolume3D(
	                    (CrossplotMapper) sampleProvider.getValue(), first, second);
	        }
            // Returning here keeps matching inputs off the resampling path below.
            resultHolder.setValueNotify(result);
            return;
		}
		
		// Resample both inputs to the specified spatial series
		float xSize = Math.min(volume1.getXAxis().getFloatStep(), volume2.getXAxis().getFloatStep());
		float ySize = Math.min(volume1.getYAxis().getFloatStep(), volume2.getYAxis().getFloatStep());
		float zSize = Math.min(volume1.getZAxis().getFloatStep(), volume2.getZAxis().getFloatStep());

		// In both branches below, the z axis spans the box's depth range and is built on the base
		// model's seismic unit.
		Axis2 zAxis = Axis2.ofStep(seismic, box.getMinZ(),
				box.getMaxZ(), zSize);
		Axis2 xAxis, yAxis;
		Shape selection;
		// The labelled block works as an if/else: break label skips the reprojection code. Each of
		// the two paths leaves xAxis, yAxis and selection assigned.
		label: {
                // When geo equals the section model, the box's x and y bounds are used directly
                // and the crossplot receives a null shape.
                if (geo.equals(
                    baseVolumeModel.getSectionModel())) {
				// Same projection, no reprojection needed
				selection = null;
				xAxis = Axis2.ofStep(
			        geo.xAxis, box.getMinX(),
				    box.getMaxX(), xSize);
				yAxis = Axis2.ofStep(
			        geo.yAxis, box.getMinY(),
				    box.getMaxY(), ySize);
                break label;
            }
			
        	// Only in the reprojection case does the base model's shape become the selection
        	// handed to the crossplot.
        	selection = baseVolumeModel.getShape();
        	// Need to align with the geo location.  Use the corners of the box to figure
        	// the relevant range of geo x and y
        	AxisSpec inverseProjection = geo.getInverseProjection();
        	// The four box corners are inverse-projected, and their x and y values widen these
        	// ranges to the corners' bounding range in geo coordinates.
        	MinMaxRange xGeoRange = new MinMaxRange();
        	MinMaxRange yGeoRange = new MinMaxRange();
        	addProjectedPoint(box.getMinX(),box.getMinY(), xGeoRange, yGeoRange,
        			inverseProjection);
        	addProjectedPoint(box.getMinX(),box.getMaxY(), xGeoRange, yGeoRange,
        			inverseProjection);
        	addProjectedPoint(box.getMaxX(),box.getMinY(), xGeoRange, yGeoRange,
        			inverseProjection);
        	addProjectedPoint(box.getMaxX(),box.getMaxY(), xGeoRange, yGeoRange,
        			inverseProjection);
        	Range2 xRange = xGeoRange.getRange();
        	Range2 yRange = yGeoRange.getRange();
        	// Bounds are rounded with Math.rint, which goes to the nearest integer and sends
        	// halves to the even one. For example, an x range of 98.7 to 103.6 becomes 99 to 104,
        	// and 2.5 becomes 2.
        	xAxis = Axis2.ofStep(
        			geo.xAxis, (int) Math.rint(xRange.getLowerValue()),
        			(int) Math.rint(xRange.getUpperValue()), xSize);
        	yAxis = Axis2.ofStep(
        			geo.yAxis, (int) Math.rint(yRange.getLowerValue()),
        			(int) Math.rint(yRange.getUpperValue()), ySize);
        	}
		
		// Having moved both to the same basis, compute the crossplot
		result = new CrossplotVolume3D(
				(CrossplotMapper) sampleProvider.getValue(), selection,
				resolveVolume(geo, xAxis, yAxis, zAxis, firstVolumeSource),
    			resolveVolume(geo, xAxis, yAxis, zAxis, secondVolumeSource));
		// Both inputs were resolved against the same three axes, first then second. The new
		// crossplot replaces the previous result and notifies the holder's listeners.
		resultHolder.setValueNotify(result);
		}

	/**
	 * Inverse-projects one corner and adds its x and y to the running ranges; MinMaxRange keeps
	 * the extremes seen so far.
	 */
	private void addProjectedPoint(int lox, int lon, MinMaxRange xGeoRange, MinMaxRange yGeoRange,
			AxisSpec inverseProjection) {
		Point2D geo = inverseProjection.project(lox, lon);
		xGeoRange.add(Double.valueOf(geo.getX()));
		yGeoRange.add(Double.valueOf(geo.getY()));
	}

	/**
	 * Returns the layer's primary volume unchanged when its x, y and z axes each equal the
	 * targets. Any mismatch instead yields a new TraceVolume built for this product over the
	 * target axes, with CurveProvider.DEFAULT.
	 */
	private Volume3D resolveVolume(
			GeoReference geo, Series xAxis, Series yAxis, Series zAxis, Volume3DLayer source) {
		Volume3D raw = (Volume3D) source.getProduct().getPrimaryVolume();
		boolean match = raw.getXAxis().equals(xAxis) &&
			raw.getYAxis().equals(yAxis) &&
			raw.getZAxis().equals(zAxis);
        if (match) {
			return raw;
		}
		else {
			return new TraceVolume(this, geo, xAxis, yAxis, zAxis,
					CurveProvider.DEFAULT, geo, source);
		}
	}

	/** Shows or hides the product, as VolumeViewProduct does. */
	public void setActive(boolean active) {
		setVisible(active);
	}

	/** Hides the product while its layer is not enabled (the listener passes !enabled). */
	void applyEnabled(boolean hidden) {
		setHidden(hidden);
	}

	/**
	 * Every viewer mode is accepted.
	 */
	public boolean accepts(ViewerMode mode) {
		return true;
	}

	/**
	 * These static helpers take the product as an argument and expose its private settings and
	 * base model, and a way to run computeResult, to other classes in the package.
	 */
	static LayerSettings getSettings(ComparisonVolumeProduct product) {
		return product.settings;
	}

	/**
	 * Re-running computeResult replaces the held result and notifies its listeners again.
	 */
	static void recompute(ComparisonVolumeProduct product) {
		product.computeResult();
	}

	static SeismicPositionModel getBaseVolumeModel(ComparisonVolumeProduct product) {
		return product.baseVolumeModel;
	}
}
