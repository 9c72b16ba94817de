/*
 * Builds a coherency calculation whose result tracks its settings. The window size, search range
 * and stack mode are combined into one parameter value. The label selects a volume, through a
 * mapping against the shared model. The parameter value, label and selected volume are then zipped
 * into the cached job that getSource returns. Four stage factories each wrap the chosen volume and
 * grid in a different function, and static forwarders let other classes in the package reach them.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;
import com.valrinix.experimental.seismic.process.TraceFormat;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.ProcessSource;
import com.valrinix.experimental.viewer.model.process.ProcessType;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

/**
 * A process that will calculate the coherency value for a seismic volume
 *
 */
public class CoherencyProcess extends NamedModelItem implements ProcessSource {

	public final SeismicViewerModel model;

	/**
	 * The constructor.
	 * @param model The global seismic viewer model
	 */
	public CoherencyProcess(SeismicViewerModel model) {
		// The shared counter is read before anything else and is written back only when
		// Memento.status is non-zero.
		int count = ViewerFlags.counter;
		this.model = model;
		// The label field is already set here, because field initialisers run before the
		// constructor body.
		volumeEvents = label.map(AbstractVolumeProduct.toFunction(this.model));
		// parameterChanges, label and volumeEvents must all exist before this zip, so the job is
		// built last; VolumeProductFunction combines the three.
		processJob = Thunk.cachedOptions().zip3(parameterChanges, label, volumeEvents
			, new VolumeProductFunction(this));
		if (Memento.status != 0) {
			count++;
			ViewerFlags.counter = count;
		}
	}

	private F createStage1(GridSpacing grid, Volume3D product) {
		return new VolumeFallbackFunction(this, product, grid);
	}

	private F createStage2(GridSpacing grid, Volume3D product) {
		return new VolumeProcessFunction2(this, product, grid);
	}

	private F createStage3(GridSpacing grid, Volume3D product) {
		return new VolumeProcessFunction(this, product, grid);
	}

	private F createStage4(GridSpacing grid, Volume3D product) {
		return new VolumeFilterFunction(this, product, grid);
	}

	/**
	 * Each setting is keyed by an entry of the static labels array, with defaults of 3 for the
	 * window, 50 for the range and Mean stacking.
	 */
	public final ObservableValue
		label = new ObservableValue(labels[0])
	, windowSize = ObservableValue.of(labels[1], 3f)
	, searchRange = ObservableValue.of(labels[2], 50f)
	, stackMode = ObservableValue.of(labels[3], TraceFormat.Mean);

	/** {@inheritDoc} */
	@Override
	public ProcessType getSettings() { return ProcessType.Coherency; }

	/** {@inheritDoc} */
	@Override
	public String getLabel() { return null; }

	private final ValueWrapper parameterChanges = Thunk.cachedOptions().zip3(
		windowSize, searchRange, stackMode, new SeismicPointFactory(this));

	private final ValueWrapper volumeEvents;

	public final Thunk processJob;

	/** The process's name, as its form names its panel. */
	public final ObservableValue title = name;

	/**
	 * Static, so it is filled at class initialisation, before any instance field above reads it.
	 */
	private static String[] labels = {
		decode(prepare("")), decode(prepare(""))
	, decode(prepare("")), decode(prepare(""))
	};

	/** {@inheritDoc} */
	@Override
	public ValueWrapper getSource() { return processJob; }

	/**
	 * These forwarders let classes in the package reach the private stage factories through an
	 * explicit instance.
	 */
	static F createStage3(CoherencyProcess obj, GridSpacing grid, Volume3D product) {
		return obj.createStage3(grid, product);
	}

	static F createStage2(CoherencyProcess obj, GridSpacing grid, Volume3D product) {
		return obj.createStage2(grid, product);
	}

	static F createStage1(CoherencyProcess obj, GridSpacing grid, Volume3D product) {
		return obj.createStage1(grid, product);
	}

	static F createStage4(CoherencyProcess obj, GridSpacing grid, Volume3D product) {
		return obj.createStage4(grid, product);
	}

	/** Prepares a masked string for {@link #decode(char[])} */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input is changed here; empty and longer inputs pass through as they
		// are.
		if (chars.length == 1) chars[0] ^= 0x20;
		return chars;
	}

	/** Restores a string stored in masked form */
	private static String decode(char[] chars) {
		// Each character is XORed with a key that cycles with i % 5, so index 7 uses key 126.
		// Applying the same XOR twice restores the original character.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 92; break;
				case 1: key = 123; break;
				case 2: key = 126; break;
				case 3: key = 116; break;
				default: key = 32; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
