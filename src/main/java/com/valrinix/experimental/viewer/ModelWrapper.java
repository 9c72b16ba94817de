/*
 * Wraps a VolumeViewModel as a toggle: it passes name and geo model through and exposes the
 * inherited value and enabled observables under extra field names. Two wrappers are equal when
 * their models are equal, so wrappers built around the same model can stand in for each other as
 * keys in sets and maps.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeViewModel;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ModelWrapper extends com.valrinix.util.ConditionalToggle
{
	public ModelWrapper(VolumeViewModel model)
	{
		this.model = model;
	}

	public String getName()
	{
		return model.getName();
	}

	public VolumeViewModel getModel()
	{
		return model;
	}

	public com.valrinix.experimental.GeoModel2 getProduct()
	{
		// getGeoModel's result must be a GeoModel2, or this cast throws.
		return (com.valrinix.experimental.GeoModel2) model.getGeoModel();
	}

	@Override
	public boolean equals(Object obj)
	{
		// null and objects of other types give false before the identity check runs.
		if (!(obj instanceof ModelWrapper))
			return false;
		if (this == obj)
			return true;
		ModelWrapper wrapper = (ModelWrapper)obj;
		return new EqualsBuilder()
		.append(model, wrapper.model)
		.isEquals();
	}

	@Override
	public int hashCode()
	{
		// The hash uses only model, matching equals; HashCodeBuilder needs both seeds to be odd,
		// as they are here.
		return new HashCodeBuilder(5741, 2081)
				.append(model)
				.toHashCode();
	}

	public final VolumeViewModel model;
	/** Callers name value also modelValue, and enabled also nameValue. */
	public final com.valrinix.util.ObservableValue modelValue = value;
	public final com.valrinix.util.ValueWrapper nameValue = (com.valrinix.util.ValueWrapper) enabled;
	/** The dataset's switch, which its products' switches (ProductToggle) follow. */
	public final com.valrinix.util.ValueWrapper baseModel = value;
	/** Whether the dataset's tree node is open. */
	public final com.valrinix.util.ObservableValue expanded = com.valrinix.util.ObservableValue.ofValue(false);

	public void setExpanded(boolean b)
	{
		expanded.setValueNotify(b);
	}
}
