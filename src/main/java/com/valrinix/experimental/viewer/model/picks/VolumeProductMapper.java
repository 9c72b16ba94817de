/*
 * Acts as a three-argument function from a 4-D volume and two axis series to a VolumeView. When
 * both series are non-null and either differs from the volume's first or second axis, the view
 * wraps an IndexMappedVolume4D proxy on the given axes. Otherwise it wraps the volume itself.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F3;

class VolumeProductMapper implements F3 {
	final RMOProduct product;

	VolumeProductMapper(RMOProduct product) {
		this.product = product;
	}

	public VolumeView mapVolume(Volume4D volume, Series sx, Series sy) {
		// Whatever the arguments, there is no view while the product has no volume4DRows.
		if (product.volume4DRows == null) {
			return null;
		}
		if (sx != null && sy != null) {
			if (!(sx.equals(volume.getFirstAxis()) && sy
					.equals(volume.getSecondAxis()))) {
				Volume4D proxy = new IndexMappedVolume4D(this, volume.getSpace(), sx, sy, volume.getZAxis(), volume.getGatherAxis(), volume.getCurve(),
						volume);
				return VolumeView.fromVolume(proxy);
			}
		}

		return VolumeView.fromVolume(volume);
	}

	@Override
	public Object f(Object a, Object b, Object c) {
		return mapVolume((Volume4D) a, (Series) b, (Series) c);
	}
}
