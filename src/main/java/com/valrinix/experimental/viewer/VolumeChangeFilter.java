/*
 * Function that reports whether a volume's inline or crossline axis differs from the panel's
 * ranges. A null volume or a disabled volume setting gives false, and an invalid range gives true.
 * Otherwise each axis is compared with the sample its range builds from that same axis.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class VolumeChangeFilter implements F {
	final ProductFormPanel panel;

	VolumeChangeFilter(ProductFormPanel sampleSource) {
		super();
		panel = sampleSource;
	}

			public Boolean isChanged(Volume4D volume) {
				if (volume == null)
					return false;
				if (!(Boolean) panel.volumeEnabled.getValue())
					return false;
				if (!panel.inlineRange.isValid() || !panel.crosslineRange.isValid())
					return true;
				return !volume.getInlineAxis().equals(panel.inlineRange.createSample(volume.getInlineAxis()))
						|| !volume.getCrosslineAxis().equals(panel.crosslineRange.createSample(volume.getCrosslineAxis()));
			}

	@Override
	public Object f(Object a) {
		return isChanged((Volume4D) a);
	}
}
