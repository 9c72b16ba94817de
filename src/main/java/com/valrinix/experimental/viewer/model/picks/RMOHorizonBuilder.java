/*
 * Product model in which every sample map holds a single entry under the empty-string key. It
 * loads points into that entry, saves from a view of the product's 4-D volume, and resamples all
 * nine sample maps onto new axes. On init it turns the C result into a sparse horizon volume and
 * passes it to the context's horizon list. resampleAll replaces maps A to E, then resets their
 * dirty flags from the matching bindings, then does the same for F to I. Each flag is therefore
 * reset only after its map has been replaced.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class RMOHorizonBuilder extends AbstractProductModel {
	public RMOHorizonBuilder(GatherSetProduct product, Horizon horizon) {
		super(product, horizon);
	}

	@Override
	protected boolean writeSamplesTo(File pointFile, Map map, MessageList messages)throws IOException {
		UpdatableGenericSample2D u = (UpdatableGenericSample2D) map.get("");
		return PickFileIo.loadPoints(pointFile, u, messages);
	}

	@Override
	protected Map createMapForSave() {
		// The save map wraps the product's 4-D volume as a view under that same single key.
		return Collections.singletonMap("", VolumeView.fromVolume(this.product.getVolume4D()));
	}

	/**
	 * A map with no sample under the key is left as it is, yet every dirty flag is still reset
	 * from its binding.
	 */
	void resampleAll(Series sx, Series sy) {
		resampleHolder(this.mapA, sx, sy);
		resampleHolder(this.mapB, sx, sy);
		resampleHolder(this.mapC, sx, sy);
		resampleHolder(this.mapD, sx, sy);
		resampleHolder(this.mapE, sx, sy);
		this.sampleADirty.setValueNotify(this.bindingA.getValue());
		this.sampleBDirty.setValueNotify(this.bindingB.getValue());
		this.sampleCDirty.setValueNotify(this.bindingC.getValue());
		this.sampleDDirty.setValueNotify(this.bindingD.getValue());
		this.sampleEDirty.setValueNotify(this.bindingE.getValue());
		resampleHolder(this.mapF, sx, sy);
		resampleHolder(this.mapG, sx, sy);
		resampleHolder(this.mapH, sx, sy);
		resampleHolder(this.mapI, sx, sy);
		this.sampleFDirty.setValueNotify(this.bindingF.getValue());
		this.sampleGDirty.setValueNotify(this.bindingG.getValue());
		this.sampleHDirty.setValueNotify(this.bindingH.getValue());
		this.sampleIDirty.setValueNotify(this.bindingI.getValue());
	}

	/**
	 * A SampleWriter copies each cell of the old sample into a new sample on the sx and sy axes.
	 * The holder then gets a fresh singleton map, and the old map is never modified. The holder
	 * must contain a non-null map, or the get throws NullPointerException.
	 */
	protected void resampleHolder(ObservableValue holder, Series sx, Series sy) {
		Map currentMap = (Map) holder.getValue();
		UpdatableGenericSample2D oldSource = (UpdatableGenericSample2D) currentMap.get("");
		if (oldSource == null) {
			return;
		}
		UpdatableGenericSample2D newMap = new UpdatableGenericSample2D(sx, sy);
		oldSource.forEachCell(new SampleWriter(this, sx, sy, newMap));
		holder.setValueNotify(Collections.singletonMap("", newMap));
	}

	@Override
	protected Map createSampleMap() {
		// Each new sample map wraps the product's createSample result under the single key.
		UpdatableGenericSample2D source = this.product.createSample();
		return Collections.singletonMap("", source);
	}

	@Override
	protected F createConverter() {
		return new SampleToRecordFunction(this);
	}

	@Override
	protected F createIndexer() {
		return new NullMapFunction(this);
	}

	/**
	 * Returns the characters of s. When there is exactly one, it is XORed here, and decode XORs it
	 * again with its index-0 key, so a one-character input gets both values.
	 */
	private static char[] prepare(String s) {
		char[] ss = s.toCharArray();
		if (ss.length == 1) {
			ss[0] ^= 'R';
		}
		return ss;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] cs) {
		// Rewrites the given array in place and interns the result, so equal results share one
		// String instance.
		int idx = 0;
		int len = cs.length;
		while ((len = len) > idx) {
			int key = 0;
			char c = cs[idx];
			switch (idx % 5) {
			case 0:
				key = 'I';
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 'Y';
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 'R';
				break;
			}
			cs[idx] = ((char) (c ^ key));
			idx++;
		}
		return new String(cs).intern();
	}

	/**
	 * Computed once when the class loads and appended to the base name of each horizon created in
	 * onInit.
	 */
	private static String strings = decode(prepare(""));

	@Override
	public void onInit() {
		// Nothing is created when the C result has no source under the key, or when no cell was
		// written.
		SampledVolume volume = createSparseVolume();
		if (volume == null) {
			return;
		}
		// The cast assumes volumeParam currently holds a Volume4DProduct; the horizon takes its
		// context from it.
		Volume4DProduct vp = (Volume4DProduct) this.product.volumeParam.getValue();
		InlineCrosslineHorizonModel horizon = new InlineCrosslineHorizonModel(this.product.context, vp.getProductContext());
		horizon.setName(getBaseName() + strings);
		horizon.setModel(volume);
		// The horizon's product holder points at that same volume product before
		// ModelUtils.updateItem receives the context's horizon list.
		horizon.productHolder.setValueNotify(vp);
		ModelUtils.updateItem(horizon, this.product.context.getHorizons());
	}

	private SampledVolume createSparseVolume() {
		// Lateral axes come from the C result's source, with rows as x and columns as y; the z
		// axis is the product's first sample series.
		Map currentMap = (Map) this.resultC.getValue();
		SeriesSource source = (SeriesSource) currentMap.get("");
		if (source == null) {
			return null;
		}
		Series sx = source.getRowAxis();
		Series sy = source.getColumnAxis();
		Series sz = this.product.getFirstSample();
		SparseGrid volume = new SparseGrid(sz, sx, sy, RMOProduct.sharedHelper);
		// The one-element array lets GridWriter raise the count from inside the callback. If the
		// count stays zero, null is returned and onInit skips the horizon.
		int[] count = {0};
		source.forEachObject2f(new GridWriter(this, count, sx, sy, volume, sz));
		return count[0] != 0 ? volume : null;
	}
}
