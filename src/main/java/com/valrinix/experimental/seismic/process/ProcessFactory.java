package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

/**
 * Base for factories that create a {@link ProcessResult} for a volume.
 * The volume overloads pass the volume's axes and curve provider on to
 * the generic overloads, which return
 * {@link ProcessResult#NULL_RESULT} unless overridden.
 */
public abstract class ProcessFactory {

	/**
	 * Volume overloads unpack the axes and delegate to the generic overloads below.
	 */
	public ProcessFactory() {
		super();
	}

	public ProcessResult createProcess(Volume3D volume) {
		// A 3D volume has no third axis, so SeismicKind.ZERO_VALUE fills that slot.
		return createProcess(volume.getInlineAxis(), volume.getCrosslineAxis(), SeismicKind.ZERO_VALUE, volume.getSampleAxis(),
				volume.getCurveProvider());
	}

	public ProcessResult createProcess(Volume4D volume) {
		return createProcess(volume.getInlineAxis(), volume.getCrosslineAxis(), volume.getZAxis(), volume.getSampleAxis(),
				volume.getCurveProvider());
	}

	public ProcessResult createProcess(Volume2DLine volume) {
		// A 2D line maps its trace and step axes onto the inline and crossline slots.
		return createProcess(volume.getTraceAxis(), volume.getStepAxis(), SeismicKind.ZERO_VALUE, volume.getSampleAxis(),
				volume.getCurveProvider());
	}

	public ProcessResult createProcess(Volume2DLineGathers volume) {
		// Gathers pass their line geometry, so they reach the SeismicLine overload.
		return createProcess(volume.getGeometry(), volume.getStepAxis(), volume.getSampleAxis(), volume.getOffsetAxis(),
				volume.getCurveProvider());
	}

	/**
	 * Default result. Subclasses override it to supply a real process.
	 */
	public ProcessResult createProcess(Series inlineAxis, Series crosslineAxis, Series points, Series zAxis, CurveProvider link) {
		return ProcessResult.NULL_RESULT;
	}

	/**
	 * Geometry-specific variant for 2D line gather processing.
	 */
	public ProcessResult createProcess(SeismicLine inlineAxis, Series crosslineAxis, Series x, Series points, CurveProvider link) {
		return ProcessResult.NULL_RESULT;
	}
}
