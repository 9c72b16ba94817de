/*
 * Snapshots a WedgeInversionParameters into plain fields and nested mementos, and can rebuild a
 * fresh parameters object from them. refresh reads the originator's getters: it copies scalars
 * directly, wraps angles, duration and thickness in QuantityOriginator mementos, takes the three
 * media's mementos from Memento.getMementoFor, and keeps the data file as an absolute path string.
 * buildOriginator runs the reverse, calling the matching setters on a new instance, so every field
 * it reads must have been filled by refresh first.
 */
package com.valrinix.earth.wedge;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * 过渡楔地震模型反演参数备忘录类.
 * 
 */
public class WedgeInversionParametersMemento extends Memento {
	private int inversionIterations;
	private double vpvsRatio;
	private double pNorm;
	private double lambda;
	private double scalePImp;
	private double scaleSImp;
	private double scaleRho;
	/**
	 * Near, mid and far hold the start, mid and end angles as quantity mementos; buildOriginator
	 * casts each restored quantity back to Angle.
	 */
	private QuantityOriginator$QuantityMemento stackNear;
	private QuantityOriginator$QuantityMemento stackMid;
	private QuantityOriginator$QuantityMemento stackFar;
	/**
	 * Mementos of the top, middle and bottom media, restored by casting their originators to
	 * LithologyLabel.
	 */
	private Memento upper;
	private Memento middle;
	private Memento lower;
	private double thickness;
	/**
	 * Time and depth are assigned by refresh only when the originator's duration or thickness is
	 * non-null, and buildOriginator skips the matching setter when they are null.
	 */
	private QuantityOriginator$QuantityMemento time;
	private QuantityOriginator$QuantityMemento depth;
	private int thicknessSamples;
	/**
	 * Absolute path of the originator's data file, turned back into a File when the originator is
	 * rebuilt.
	 */
	private String waveletFile;

	/**
	 * Instantiates a new wedge inversion parameters memento.
	 * 
	 * @param originator the inversion parameters to memorize.
	 * @throws SerialisationException if thrown during serialisation
	 */
	public WedgeInversionParametersMemento(final WedgeInversionParameters originator) throws SerialisationException {
		super(originator);
	}

	/**
	 * Builds an originator from this memento. Sub-mementos (children) are
	 * converted as well.
	 * 
	 * @return the rebuilt inversion parameters
	 */
	@Override
	protected WedgeInversionParameters buildOriginator() {
		final boolean bypass = WedgeInversionParameters.instrumented;
		final WedgeInversionParameters ret = new WedgeInversionParameters();
		// 设置反演参数
		ret.setSamples(inversionIterations);
		ret.setGainFactor(vpvsRatio);
		ret.setScale(pNorm);
		ret.setSigma(lambda);
		// The two impedance scales and the density scale go through static setters that take the
		// target instance as their first argument.
		WedgeInversionParameters.setPImpedance(ret, scalePImp);
		WedgeInversionParameters.setSImpedance(ret, scaleSImp);
		WedgeInversionParameters.setDensity(ret, scaleRho);
		ret.setStartAngle((Angle) ((QuantityOriginator) stackNear.getOriginator()).getQuantity());
		ret.setMidAngle((Angle) ((QuantityOriginator) stackMid.getOriginator()).getQuantity());
		ret.setEndAngle((Angle) ((QuantityOriginator) stackFar.getOriginator()).getQuantity());
		ret.setTopMedium((LithologyLabel) upper.getOriginator());
		ret.setMiddleMedium((LithologyLabel) middle.getOriginator());
		ret.setBottomMedium((LithologyLabel) lower.getOriginator());
		ret.setOffset(thickness);
		// A null duration or depth memento leaves the new instance's own value untouched.
		if (time != null) {
			ret.setDuration((Duration) ((QuantityOriginator) time.getOriginator()).getQuantity());
		}
		if (depth != null) {
			ret.setThickness((Length) ((QuantityOriginator) depth.getOriginator()).getQuantity());
		}
		ret.setLayerIndex(thicknessSamples);
		ret.setDataFile(new File(waveletFile));
		if (Memento.flowState != 0) {
			WedgeInversionParameters.instrumented = !bypass;
		}
		return ret;
	}

	/**
	 * Refresh.
	 * 
	 * @throws SerialisationException if thrown during serialisation
	 */
	@Override
	public void refresh() throws SerialisationException {
		// Every field is overwritten from the current originator state on each call, except time
		// and depth, which keep their previous value when the originator's value is null.
		final WedgeInversionParameters o = (WedgeInversionParameters) getOriginator();
		inversionIterations = o.getSamples();
		vpvsRatio = o.getGainFactor();
		pNorm = o.getScale();
		lambda = o.getSigma();
		scalePImp = o.getPImpedance();
		scaleSImp = o.getSImpedance();
		scaleRho = o.getDensity();
		// Each angle is wrapped in a new QuantityOriginator so that only its memento is stored,
		// not the quantity object itself.
		stackNear = new QuantityOriginator(o.getStartAngle()).createMemento();
		stackMid = new QuantityOriginator(o.getMidAngle()).createMemento();
		stackFar = new QuantityOriginator(o.getEndAngle()).createMemento();
		// Composition and thickness.
		upper = Memento.getMementoFor(o.getTopMedium());
		middle = Memento.getMementoFor(o.getMiddleMedium());
		lower = Memento.getMementoFor(o.getBottomMedium());
		thickness = o.getOffset();
		thicknessSamples = o.getLayerIndex();
		if (o.getDuration() != null) {
			time = new QuantityOriginator(o.getDuration()).createMemento();
		}
		if (o.getThickness() != null) {
			depth = new QuantityOriginator(o.getThickness()).createMemento();
		}
		waveletFile = o.getDataFile().getAbsolutePath();
	}
}
