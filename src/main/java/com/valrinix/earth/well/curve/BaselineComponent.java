package com.valrinix.earth.well.curve;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.util.math.DoubleRange;

/**
 * A property constructed on a measurement space the content
 * of which is from a seismic volume. 
 */
public final class BaselineComponent extends AbstractProperty2 {
	private final SampledVolume sample;
	
	/** Create a component from the defined space and a volume
	 * @param space The space the extents are created in
	 * @param sample The volume providing the values
	 */
	public BaselineComponent(SpatialCS space, SampledVolume sample) {
		super(buildExtents(space, sample));
		this.sample = sample;
	}
	
	private static Extent2 buildExtents(SpatialCS space, SampledVolume sample) {
		DoubleRange [] ranges = {
				new DoubleRange(sample.getInlineAxis().getOrigin(), sample.getInlineAxis().getLast(), sample.getInlineAxis().getSpacing()),
				new DoubleRange(sample.getCrosslineAxis().getOrigin(), sample.getCrosslineAxis().getLast(), sample.getCrosslineAxis().getSpacing()),
				new DoubleRange(sample.getSampleAxis().getOrigin(), sample.getSampleAxis().getLast(), sample.getSampleAxis().getSpacing())
		};
		
		return space.createExtent(ranges);	
	}

	/**
	 * Access a sample value.
	 * @param inline i - co-ordinate
	 * @param crossline j - co-ordinate
	 * @param z k - co-ordinate
	 * @return a data value
	 */
	@Override
	public double valueAt(int inline, int crossline, int z) {
		return sample.valueAtDouble(inline, crossline, z);
	}

}
