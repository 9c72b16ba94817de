/*
 * Volume product over a single Volume3D, read as the current value, kept with primary, secondary
 * and tertiary holders beside derived. The unit query and the pick predicates read the volume's
 * unit: millisecond marks auto-picked data and metre marks repicked data. copyWith3 rebinds all
 * four holders with one function and builds a new product; process, convert and copyWith reach it
 * through different mappers.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

public class Volume3DProduct extends AbstractVolumeProduct {
	/**
	 * Model returned by getState and by getListener.
	 */
	private final Volume3DLayer listener = new Volume3DLayer(this);

	public Volume3DProduct(VolumeModel vm, Volume3D value) {
		// Wraps a fixed volume in a ConstantProperty.
		this(vm, ConstantProperty.of(value));
	}

	public Volume3DProduct(VolumeModel vivid, ValueWrapper value) {
		super(vivid, value);
	}

	public Volume3DProduct(VolumeModel vivid, ValueWrapper primary, ValueWrapper secondary, ValueWrapper tertiary, ValueWrapper derived) {
		super(vivid, primary, secondary, tertiary, derived);
	}

    @Override
	public AbstractVolumeRenderer getState() {
		return this.listener;
	}

	@Override
	public SeismicUnit getVolumeType() {
		// With no current volume the unit is SeismicUnit.NONE.
		return this.getCurrentValue() == null ? SeismicUnit.NONE : (SeismicUnit)((Volume3D)this.getCurrentValue()).getUnit();
	}

	protected boolean hasAutoPicks(Volume3D volume) {
		return volume.getUnit() == MillisecondUnit.MILLISECOND;
	}

	protected boolean hasRePicks(Volume3D volume) {
		return volume.getUnit() == DistanceUnit.METRE;
	}

	@Override
	public CurveProvider getSeismicInfo() {
		// Needs a current volume; with none, this throws NullPointerException.
		return ((Volume3D)this.getCurrentValue()).getCurve();
	}

	public SeriesSource createSampler(SeismicUnit unit) {
		// Samples along the volume's secondary and sample axes in the given unit.
		return new SliceSampler(this, ((Volume3D)this.getCurrentValue()).getSecondaryAxis(), ((Volume3D)this.getCurrentValue()).getSampleAxis(), unit);
	}

	@Override
	public boolean acceptsSeismic(SeismicQuantity kind) {
		return VolumeValidator.isValidFor(this, kind);
	}

	public Volume3DProduct copyWith3(ValueWrapper format) {
		// The same format rebinds all four holders through writeIntBinding before the new product
		// is built; copyStateFrom then copies state from this one.
		Thunk p = this.primaryVolumeHolder.writeIntBinding(format);
		Thunk s = this.secondaryVolumeHolder.writeIntBinding(format);
		Thunk tt = this.tertiaryVolumeHolder.writeIntBinding(format);
		Thunk der = this.derived.writeIntBinding(format);
		Volume3DProduct product = new Volume3DProduct(this.getProductContext(), der, p, s, tt);
		product.copyStateFrom(this);
		return product;
	}

	public Volume3DProduct processAsVolume3D(ValueWrapper entry) {
		// Processing uses Volume3DProcessMapper, while convertAsVolume3D uses ProcessorFactory;
		// both keep the 3-D type.
		return copyWith3(entry.map(new Volume3DProcessMapper(this)));
	}

	public Volume3DProduct convertAsVolume3D(ValueWrapper entry) {
		return copyWith3(entry.map(new ProcessorFactory(this)));
	}

	@Override
	protected F createMapper() {
		return new Volume3DMapFunction(this);
	}

	@Override
	protected F createReducer() {
		return new Volume3DStatsMapFunction(this);
	}

	/**
	 * The argument must be a Volume3D; the metre unit means type B and the millisecond unit means
	 * type A.
	 */
	@Override
	protected boolean matchesTypeB(Object obj) {
		return this.hasRePicks((Volume3D) obj);
	}

	@Override
	protected boolean matchesTypeA(Object obj) {
		return this.hasAutoPicks((Volume3D) obj);
	}

	@Override
	public VolumeProduct toVolumeView(ValueWrapper filter) {
		return this.convertAsVolume3D(filter);
	}

	@Override
	public VolumeProduct process(ValueWrapper handler) {
		return this.processAsVolume3D(handler);
	}

	@Override
	public VolumeProduct copyWith(ValueWrapper filter) {
		return this.copyWith3(filter);
	}

	static Volume3DLayer getListener(Volume3DProduct volume3DProduct) {
		return volume3DProduct.listener;
	}
}
