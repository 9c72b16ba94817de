package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SliceIndexedSample;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;

public abstract class VolumeView extends SliceIndexedSample {
	public static VolumeView fromVolume(final Volume4D volume) {
		return new VolumeSliceSource(volume.getSpace(), volume.getSampleAxis(), volume.getTraceAxis(), volume.getLineAxis(), volume.getSliceAxis(), volume);
	}

	public static VolumeView fromGathers(final Volume2DLineGathers lineGathers) {
		return new LineGathersGrid(ZeroQuantity.ZERO, lineGathers.getSpace(), lineGathers.getSampleAxis(), lineGathers.getTraceAxis(),
				lineGathers.getLineAxis(), lineGathers);
	}

	public VolumeView(Series sampleAxis, Series traceAxis, Series sliceAxis, Series lineAxis, CurveProvider geometry) {
		super(sampleAxis, traceAxis, sliceAxis, lineAxis, geometry);
	}

	/** The sample (time) axis and the trace axis of the traces viewed. */
	public Series getPrimarySeries() {
		return getAxisX();
	}

	public Series getSecondarySeries() {
		return getAxisY();
	}

	/** GatherProcessor's names: the unit of the sample (z) axis, the offsets of the gathers (w), and the
	    line (x) and trace (y) axes of the grid of gathers. */
	public CurveProvider getUnit() {
		return getAxisZ().getUnit();
	}

	public Series getTimeSamples() {
		return getAxisW();
	}

	public Series getSampler() {
		return getAxisX();
	}

	public Series getGathers() {
		return getAxisY();
	}

	/** The view's volumes along its W axis (VolumeCountThunk: the view has data while their count is above 0). */
	public static com.valrinix.experimental.sample.SampleView getVolume(VolumeView view) {
		return view.getFourthView();
	}

	public abstract Mapping getGeometry();

	public abstract Grid2D sampleAt3(final int index, int index2, final int sliceIndex);

	public abstract DataVolume sampleAt2(final int index, final int lineIndex);
}
