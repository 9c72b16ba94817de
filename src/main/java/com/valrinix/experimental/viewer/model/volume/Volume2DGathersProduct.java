/*
 * Exportable product backed by a map from line name to 2-D line gathers, held in the derived
 * value. The list constructor indexes gathers by geometry name into an ObservableValue, and
 * copyWith4 and its callers build new products whose derived map is a binding on this one before
 * they copy state across. Unit, sample and info queries read the first gathers in map order.
 * Export reopens lines from a file in buildGatherMap and runs gather tasks from createTaskRunner,
 * while the type predicates test for millisecond or metre units.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.LocatedSample2;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioTasks;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.GathersBrickLine;
import com.valrinix.experimental.dugio.TaskRunner;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.logging.ProgressListener;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Volume2DGathersProduct extends ExportableVolumeProduct {
	/**
	 * Model returned by getModel and getState, made once per product with this product as its
	 * owner.
	 */
	private final AbstractHorizonModel listener = new AbstractHorizonModel(this);
	/**
	 * Two constants built once at class load: the first names the source value in the list
	 * constructor, the second is quoted into createDefaultList.
	 */
	private static String[] encoded = new String[]{
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};

    public Volume2DGathersProduct(VolumeViewModel viewPath, List lines) {
		// Gathers are indexed by name before wrapping, so a repeated geometry name replaces the
		// earlier entry.
		this(viewPath, new ObservableValue(encoded[0], indexByLine(lines)));
	}

	public Volume2DGathersProduct(VolumeViewModel state, ValueWrapper value) {
		super(state, value);
	}

	@Override
	protected ValueWrapper createDefaultSource() {
		return this.source.map(new DefaultSourceFunction(this));
	}

	@Override
	protected ValueWrapper createDefaultList() {
		// The second constant is combined with the source value through ReadyStateMap.
		return Thunk.quote(encoded[1]).combine(this.source, new ReadyStateMap(this)).self();
	}

	private static Map indexByLine(List gathers) {
		boolean flag = VolumeProduct.createdCount != 0;
		HashMap map = new HashMap();
		// Keys are geometry names; a HashMap keeps no order, so "first" elsewhere means whatever
		// values() yields first.
		for (Volume2DLineGathers gather : (List<Volume2DLineGathers>)gathers) {
			map.put(gather.getGeometry().getName(), gather);
			if (flag) {
				break;
			}
		}
		return map;
	}

    @Override
	public AbstractVolumeModel getModel() {
		return this.listener;
	}

	public List getGathers() {
		// Returns a new list of the map's values, so changes to the list leave the map alone;
		// order follows the map's iteration.
		return new ArrayList(((Map) this.derived.getValue()).values());
	}
	@Override
	public SeismicUnit getVolumeType() {
		// The gathers list must not be empty, because get(0) throws on an empty list before the
		// null check is reached.
		Volume2DLineGathers volume2DLine = (Volume2DLineGathers)this.getGathers().get(0);
		return (volume2DLine == null) ? null : (SeismicUnit)volume2DLine.getUnit();
	}
	@Override
	public LocatedSample2 getLocatedSample() {
		Volume2DLineGathers volume2DLine = (Volume2DLineGathers)this.getGathers().get(0);
		return (volume2DLine == null) ? null : (LocatedSample2)volume2DLine.getLocatedSample();
	}

	/**
	 * Auto-picked data is recognised by a millisecond unit; the method returns true when such
	 * gathers are met, and an empty map gives false.
	 */
	protected boolean hasAutoPicks(Map gathers) {
		boolean flag = VolumeProduct.createdCount != 0;
		Iterator iter = gathers.values().iterator();

		while (iter.hasNext()) {
			Volume2DLineGathers e = (Volume2DLineGathers)iter.next();
			if (e.getUnit() == MillisecondUnit.MILLISECOND) {
				return true;
			}

			if (flag) {
				break;
			}
		}

		return false;
	}

	/**
	 * Repicked data is recognised by a metre unit; an empty map gives false.
	 */
	protected boolean hasRePicks(Map lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		Iterator iditer = lines.values().iterator();
		while (iditer.hasNext()) {
			if (((Volume2DLineGathers) iditer.next()).getUnit() == DistanceUnit.METRE) return true;
			if (flag) return false;
		}
		return false;
	}

	@Override
	public CurveProvider getSeismicInfo() {
		Volume2DLineGathers volume2DLine = (Volume2DLineGathers)this.getGathers().get(0);
		return (volume2DLine == null) ? null : volume2DLine.getInfo();
	}

	public Volume2DGathersProduct copyWith4(ValueWrapper function) {
		// The new product's derived map is this product's derived value rebound through
		// writeIntBinding with the given function, and copyStateFrom then copies state over from
		// this product.
		Volume2DGathersProduct product = new Volume2DGathersProduct(this.getViewModel(), this.derived.writeIntBinding(function));
		product.copyStateFrom(this);
		return product;
	}

	public Volume2DGathersProduct processAsGathers(ValueWrapper entry) {
		// Runs the value through GatherProcessMapper before binding, so the result stays a gathers
		// product.
		return copyWith4(entry.map(new GatherProcessMapper(this)));
	}

	public Volume2DProduct copyAsVolume2D(ValueWrapper filter) {
		// Built the same way as copyWith4, but the result is a plain Volume2DProduct over the
		// bound map.
		Volume2DProduct product = new Volume2DProduct(this.getViewModel(), this.derived.writeIntBinding(filter));
		product.copyStateFrom(this);
		return product;
	}

	public Volume2DProduct processAsVolume2D(ValueWrapper entry) {
		// Runs the value through GatherFunctionMapper, turning gathers into a 2-D line product.
		return copyAsVolume2D(entry.map(new GatherFunctionMapper(this)));
	}

    @Override
	public VolumeType getType() {
		return VolumeType.Gather2D;
	}

	@Override
	protected F createMapper() {
		return new Volume2DGathersCombiner(this);
	}

	@Override
	protected F createReducer() {
		return new Volume2DGathersStatsCombiner(this);
	}

	@Override
	protected TaskRunner createTaskRunner(List lines, File f, ProgressListener listener) throws IOException {
		// Gather tasks are built here, whereas Volume2DProduct builds line tasks.
		return DugioTasks.buildGatherTasks(lines, null, f, listener);
	}

	@Override
	protected Map buildGatherMap(List gathers, File f) throws IOException {
		boolean flag = VolumeProduct.createdCount != 0;
		ArrayList volume2DGathers = new ArrayList(gathers.size());
		Iterator iter = gathers.iterator();

		while (iter.hasNext()) {
			Volume2DLineGathers g = (Volume2DLineGathers)iter.next();
			SeismicLine geo = g.getGeometry();
			// Reopens the line's volume from file f and wraps it as a gathers brick line with no
			// curve; indexByLine then keys the result by name, the same way the constructor does.
			DugioVolume v = DugioReaderFactory.openForLine(geo, f, null);
			volume2DGathers.add(GathersBrickLine.create(geo, CurveProvider.NONE, v));
			if (flag) {
				break;
			}
		}

		return indexByLine(volume2DGathers);
	}

	/**
	 * Type B means repicked (metre) data and type A means auto-picked (millisecond) data; the
	 * argument must be the name-to-gathers map.
	 */
	@Override
	protected boolean matchesTypeB(Object obj) {
		return this.hasRePicks((Map) obj);
	}

	@Override
	protected boolean matchesTypeA(Object obj) {
		return this.hasAutoPicks((Map) obj);
	}

	@Override
	public VolumeProduct toVolumeView2(ValueWrapper entry) {
		// A volume view of gathers is a 2-D product, while process at the next override keeps the
		// gathers type.
		return this.processAsVolume2D(entry);
	}

	@Override
	public VolumeProduct process(ValueWrapper handler) {
		return this.processAsGathers(handler);
	}

	@Override
	public VolumeProduct copyWith(ValueWrapper format) {
		return this.copyWith4(format);
	}

	@Override
	public AbstractVolumeRenderer getState() {
		return this.getModel();
	}

    /**
     * Only a one-character string is altered, its character XORed with 92; strings of any other
     * length are returned as they are.
     */
    private static char[] toXorChars(String s) {
		char[] chars2 = s.toCharArray();
		if (chars2.length ==  1) {
			char[] charArray = chars2;
			char charArray2 = charArray[0];
			char c2 = (char) (charArray2 ^ 92);
			charArray[0] = c2;
		}
		return chars2;
	}

	// Reverses the XOR masking of the stored string constants.
	private static String xorDecode(char[] chars2) {
		char[] array = chars2;
		int length = chars2.length;
		for (int i = 0; i < length; i++) {
			int key;
			// The key repeats every five positions, so index 5 uses the same key as index 0.
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 92;
					break;
			}
			array[i] ^= key;
		}
		return new String(array).intern();
	}
}
