/*
 * Wraps a parent Curve for one well log track and adds per-property status overrides, dependency
 * checks and derived elastic properties. A value request goes through getValueChecked: the
 * PropertyDependencies checker vets the type through a StatusLookup on this model, the parent
 * supplies the value, and a missing mean may be computed from other properties by deriveValue. The
 * model listens to its parent through OwnerChangeListener, which re-fires the parent's changes to
 * this model's listeners, and setParent moves that listener when the parent is replaced. setParent
 * also finds the depth model used by setDepthRange.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Describes a set of petrophysical properties present on the well log at given depth interval.
 */
public class WellPropertyModel extends Observable2 implements Curve
{
	/**
	 * The owning track; its visible flag decides isValid, and a null track is rejected.
	 */
	private final WellLogTrack properties;
	private Curve parent;
	private final PropertyDependencies checker;
	private final PropertyLookup lookup = new StatusLookup(this);
	private Map overrides; // the map where overrides are associated with the well property model object.
	public final ObservableValue changeSupport = new ObservableValue();

	private ObservableModelList sourceInfo;
	private CurveIntervalStatistic depthModel;

	/**
	 * A single listener instance, so setParent can remove exactly the listener it added earlier.
	 */
	private final ChangeListener changeHandler = new OwnerChangeListener(this);

	public WellPropertyModel(WellLogTrack properties, Curve parent, PropertyDependencies checker, Map overrides)
	{
		this.properties = properties;
		if (properties == null) {
			throw new IllegalArgumentException(strings[4]);
		}
		this.parent = parent;
		this.checker = checker;
		this.overrides = overrides;

		// this.parent is already set here, so setParent asks the same parent to remove the
		// listener before adding it once.
		setParent(parent);
	}

	private void setParent(Curve parent)
	{
		boolean strictMode = WellLogTrack.strictMode;
		// A null parent is rejected before anything changes. The parent's handle then becomes this
		// model's handle, so that handle must also be non-null.
		if (parent == null) {
			throw new IllegalArgumentException(strings[1]);
		}
		setHandle(parent.getHandle());

		// Detaching from the old parent stops its changes from reaching this model's listeners.
		if (this.parent != null) {
			this.parent.removeChangeListener(changeHandler);
		}
		this.parent = parent;

		parent.addChangeListener(changeHandler);

		// Follows copy() until it returns null to reach the innermost curve; since copy() on this
		// class returns the parent, nested models are walked through. If that curve is a
		// CurveIntervalStatistic, it becomes the depth model.
		Curve model = parent;
		while (model.copy() != null) {
			model = model.copy();
			if (strictMode) {
				break;
			}
		}
		if (model instanceof CurveIntervalStatistic) {
			depthModel = (CurveIntervalStatistic)model;
		}
	}

	@Override
	public double getValueWithUnit(PropertyType type, Statistic2 value)
	{
		return getValueChecked(type, value, true);
	}

	@Override
	public double getValueChecked(PropertyType type, Statistic2 value, boolean deriveMissing)
	{
		// The checks run in this order: dependencies, then the porosity rule, then the parent
		// value, and each early exit yields NaN.
		if (!checker.checkDependencies(type, lookup)) {
			return Double.NaN;
		}
		// Porosity is served only when the parent is a MixedPropertySource.
		if (!isLogBacked() && (type == PropertyType.Porosity)) {
			return Double.NaN;
		}
		final double result = parent.getValueChecked(type, value, deriveMissing);
		// Infinite parent values become NaN, so callers see one marker for unusable data.
		if (Double.isInfinite(result)) {
			return Double.NaN;
		}

		// Derivation runs only for a missing mean with deriveMissing set, so a missing Min stays
		// NaN.
		return (deriveMissing && Double.isNaN(result) && (value == Statistic2.Mean)) ? deriveValue(type) : result;
	}

	/**
	 * Returns NaN unless property equals velocityType; otherwise it returns 1e6 divided by the
	 * mean of slownessType, so a slowness of 200 gives 5000. The inner lookup passes deriveMissing
	 * false, so slowness and velocity cannot keep deriving each other.
	 */
	private double velocityFromSlowness(PropertyType property, final PropertyType velocityType, final PropertyType slownessType)
	{
		if (property != velocityType) {
			return Double.NaN;
		}
		final double slowness = getValueChecked(slownessType, Statistic2.Mean, false);
		return !Double.isNaN(slowness) ? 1.0 / slowness * 1.0e6 : Double.NaN;
	}

	private double deriveValue(PropertyType property)
	{
		final double vpFromSlowness = velocityFromSlowness(property, PropertyType.PVelocity, PropertyType.PSlowness);
		if (!Double.isNaN(vpFromSlowness)) {
			return vpFromSlowness;
		}

		final double vsFromSlowness = velocityFromSlowness(property, PropertyType.SVelocity, PropertyType.SSlowness);
		if (!Double.isNaN(vsFromSlowness)) {
			return vsFromSlowness;
		}

		// The same reciprocal serves the reverse direction, so a P velocity of 5000 gives a
		// slowness of 200.
		final double slowncessFromVelocity = velocityFromSlowness(property, PropertyType.PSlowness, PropertyType.PVelocity);
		if (!Double.isNaN(slowncessFromVelocity)) {
			return slowncessFromVelocity;
		}

		final double sSlowncessFromVelocity = velocityFromSlowness(property, PropertyType.SSlowness, PropertyType.SVelocity);
		if (!Double.isNaN(sSlowncessFromVelocity)) {
			return sSlowncessFromVelocity;
		}

		// elastic properties derived from velocities and density

		if (property == PropertyType.BulkModulus) {
			// Computes rho·(Vp² − 4/3·Vs²)·1e-6, with a missing Vs counted as zero; for example,
			// rho 2000, Vp 3000 and no Vs give 18000. These getValue calls may themselves derive,
			// so a velocity can come from its slowness.
			final double v1 = getValue(PropertyType.PVelocity);
			final double s1 = getValue(PropertyType.SVelocity);
			final double sm = Double.isNaN(s1) ? 0.0 : s1;
			final double rho = getValue(PropertyType.Density);
			return rho * (v1 * v1 - sm * sm * 4.0 / 3.0) * 1.0e-6;
		}

		if (property == PropertyType.PImpedance) {
			// Products and ratios give NaN when any input is missing; unlike bulk modulus, Vs gets
			// no default here.
			return getValue(PropertyType.PVelocity) * getValue(PropertyType.Density);
		}

		if (property == PropertyType.SImpedance) {
			return getValue(PropertyType.SVelocity) * getValue(PropertyType.Density);
		}

		if (property == PropertyType.VpOverVs) {
			// For example, Vp 3000 and Vs 1500 give 2.
			return getValue(PropertyType.PVelocity) / getValue(PropertyType.SVelocity);
		}

		if (property == PropertyType.MuRho) {
			final double s1 = getValue(PropertyType.SVelocity);
			return s1 * s1 * getValue(PropertyType.Density) * getValue(PropertyType.Density);
		}

		if (property == PropertyType.PoissonRatio) {
			final double vp = getValue(PropertyType.PVelocity);
			final double vs = getValue(PropertyType.SVelocity);
			// Computes (Vp² − 2Vs²)/(2(Vp² − Vs²)); Vp 3000 and Vs 1500 give 4.5e6/1.35e7 = 1/3.
			return (vp * vp - 2 * vs * vs) / (2 * (vp * vp - vs * vs));
		}

		if (property == PropertyType.LambdaRho)
		{
			// MuRho is fetched through getValue, so it may be derived by the branch above.
			return getValue(PropertyType.PVelocity) * getValue(PropertyType.PVelocity) * getValue(PropertyType.Density) * getValue(PropertyType.Density) - 2 * getValue(PropertyType.MuRho);
		}

		// Properties with no rule stay NaN.
		return Double.NaN;
	}

	private PropertyType resolveProperty(PropertyType property)
	{
		// For a log-backed model whose handle has the linear option off, porosity resolves to
		// density; the handle must then be a DerivedModelList. resolvePropertyOf makes this
		// available within the package.
		if (isLogBacked() && (property == PropertyType.Porosity) && !((DerivedModelList)sourceInfo).isLinearEnabled()) {
			return PropertyType.Density;
		}

		return property;
	}

	@Override
	public boolean isValid()
	{
		// Requires the track to be visible. For a log-backed model that has a log section, that
		// section must also be selected.
		return (Boolean)properties.visible.getValue() && (!isLogBacked() || (getLogSection() == null) || (Boolean)getLogSection().selectedProperty.getValue());
	}

	public NamedTreeNode getLogSection()
	{
		// Null for parents that are not a MixedPropertySource.
		return !isLogBacked() ? null : ((MixedPropertySource)parent).getModel();
	}

	public WellLogTrack getProperties()
	{
		return properties;
	}

	@Override
	public void reset()
	{
		parent.reset();
	}

	@Override
	public double getValue(PropertyType property)
	{
		return getValueWithUnit(property, Statistic2.Mean);
	}

	public void setFlagsFor(Status flag, PropertyType[] types)
	{
		boolean strictMode = WellLogTrack.strictMode;
		// GOOD is stored as no entry, so passing it removes the existing overrides for the given
		// types. The map is created on demand and set back to null when empty, which getFlag and
		// hasNoFlag read as all GOOD.
		if (flag == Status.GOOD) {
			flag = null;
		}
		if (overrides == null) {
			overrides = Collections.synchronizedMap(new EnumMap(PropertyType.class));
		}
		boolean modified = false;
		for (PropertyType type : types)
		{
			if ((flag == null) && overrides.containsKey(type)) {
				overrides.remove(type);
				modified = true;
				if (!strictMode) {
					continue;
				}
			}
			// Writes only when the stored flag differs, so setting the same flag twice counts as
			// one change.
			if (flag != overrides.get(type)) {
				overrides.put(type, flag);
				modified = true;
			}
			if (strictMode) {
				break;
			}
		}
		if (overrides.size() == 0) {
			overrides = null;
		}
		if (modified) {
			// Listeners are notified only when some entry actually changed.
			setValue(this);
		}
	}

	public Curve getParentNode()
	{
		return parent;
	}

	public Status getFlag(PropertyType property)
	{
		// A missing map or a missing entry both mean GOOD.
		if (overrides == null) {
			return Status.GOOD;
		}
		Status status = (Status)overrides.get(property);
		if (status == null) {
			status = Status.GOOD;
		}
		return status;
	}

	public boolean hasNoFlag(PropertyType property)
	{
		return (overrides == null) || (overrides.get(property) == null);
	}

	public boolean hasNoFlags()
	{
		boolean strictMode = WellLogTrack.strictMode;
		// No map means no flags; otherwise the loop searches the values for a non-null status.
		if (overrides == null) {
			return true;
		}
		for (Status s : (Collection<Status>)overrides.values()) {
			if (s != null) {
				return false;
			}
			if (strictMode) {
				break;
			}
		}
		return true;
	}

	@Override
	public void setHandle(ObservableModelList handle)
	{
		// A null handle is rejected with IllegalArgumentException.
		if (handle == null) {
			throw new IllegalArgumentException(strings[3]);
		}
		this.sourceInfo = handle;
	}

	@Override
	public ObservableModelList getHandle()
	{
		return sourceInfo;
	}

	public void setDepthRange(double low, double high)
	{
		// Throws ValidationException when setParent found no CurveIntervalStatistic in the parent
		// chain.
		if (!hasDepthModel()) {
			throw new ValidationException(strings[2]);
		}
		depthModel.setRange(low, high);
	}

	public double getMinDepth()
	{
		// Min and max both pass the dependency check like any other lookup, so either can be NaN.
		return getValueWithUnit(PropertyType.MD, Statistic2.Min);
	}

	public double getMaxDepth()
	{
		return getValueWithUnit(PropertyType.MD, Statistic2.Max);
	}

	public boolean hasDepthModel()
	{
		return depthModel != null;
	}

	public CurveIntervalStatistic getDepthModel()
	{
		return depthModel;
	}

	@Override
	public Curve copy()
	{
		// Returning the parent lets setParent walk nested models down to the innermost curve.
		return parent;
	}

	public boolean isLogBacked()
	{
		return parent instanceof MixedPropertySource;
	}

	public void setInterval(NamedTreeNode model)
	{
		// Ignored when the parent is not a MixedPropertySource.
		if (isLogBacked()) {
			((MixedPropertySource)parent).setModel(model);
		}
	}

	@Override
	public String toString()
	{
		// strings[0] is the format pattern. Its arguments are the handle name (empty when there is
		// no handle), the min and max MD, and changeSupport.
		return String.format(strings[0], new Object[] {
			sourceInfo == null ? "" : sourceInfo.getName(),Double.valueOf(getValueWithUnit(PropertyType.MD, Statistic2.Min)),Double.valueOf(getValueWithUnit(PropertyType.MD, Statistic2.Max)),changeSupport
		});
	}

	public Map getOverrides()
	{
		// The live map, or null when no override is set.
		return overrides;
	}

	public void setSourceAndParent(ObservableModelList source, Curve model)
	{
		// setParent then sets the handle again from the new parent, so after a successful call the
		// handle is the parent's.
		setHandle(source);
		setParent(model);
	}

	/**
	 * Static accessors give other classes in the package access to private state and to the
	 * protected change firing.
	 */
	static Map overridesOf(WellPropertyModel t)
	{
		return t.overrides;
	}

	static PropertyType resolvePropertyOf(WellPropertyModel t, PropertyType property)
	{
		return t.resolveProperty(property);
	}

	/** Tells the listeners that this entry changed (after a move to another model). */
	public void fireChanged() {
		fireChangeEvent(new ChangeEvent(this));
	}

	static void fireChange(WellPropertyModel t, ChangeEvent event)
	{
		t.fireChangeEvent(event);
	}

		private static String[] strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x55;
		return buf;
	}

	/**
	 * XORs each char in place with the char of the five-char key at index modulo 5 and interns the
	 * result.
	 */
	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= "y9\033dU".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		// Filled at class load; index 0 is the toString pattern, and indices 1 to 4 are exception
		// messages for the constructor, setParent, setDepthRange and setHandle.
		strings = new String[]
		{
			fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))
		};
	}
}
