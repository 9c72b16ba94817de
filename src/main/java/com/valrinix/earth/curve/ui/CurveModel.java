/*
 * Holds the display state of one curve in a chart track: a lazily loaded curve, its mnemonic,
 * colour or paint, scale factor, range settings, renderer factory and flags. Constructors go
 * through setCurve, which wraps the curve in a CurveLoader and builds a padded default range from
 * the curve axis. The workflow constructor then replaces the colour and range with values from the
 * workflow style. Replacing the curve, setRange and refresh notify registered listeners with a
 * SettingsApplier. When a TrackModel is cached, setCurve holds its write lock during the swap.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.Refreshable;
import com.valrinix.earth.well.curve.workflow.CurveStyle;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.Colors;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ListenerSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ResettableLazy;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Color;
import java.awt.Paint;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class CurveModel implements ListenerSource, Refreshable, MementoProvider {

	/**
	 * Passed with the model number to Colors.shiftColor in the workflow constructor.
	 */
	private static final int PRECISION = 20;
	private static final Logger LOGGER = Logger
			.getLogger(CurveModel.class.getName());

	/**
	 * Yields the Curve on demand. setCurve sets it to a CurveLoader and refresh sets it to a
	 * CurveWorker, and every curve getter reads through it.
	 */
	private ResettableLazy curveHolder;
	private Mnemonic identifier;
	private WellCurveWorkflowClass workflow;

	/**
	 * Receives SettingsApplier notifications from setCurve, setRange and refresh, and the
	 * fireChanged calls.
	 */
	protected final WeakObserverRegistry listeners = new WeakObserverRegistry();

	private Color color = null;
	private Paint paint;
	private float scale = 1.0f;

	private ScaleSettings range;
	/**
	 * Holds the TrackModel this model is cached in, or nothing. When a value is present, setCurve
	 * takes that model's writeLock.
	 */
	public final ObservableValue modelCache = new ObservableValue(strings[7],
			(TrackModel) null);

	private ItemRendererFactory view;
	private CurveGroup owner;

	private boolean scaleLocked;
	private boolean visible = true;

	/**
	 * Static counter feeding instanceId. Each constructor body increments it, so a constructor
	 * that chains to CurveModel(Curve) uses two values and keeps the later one.
	 */
	private static int instanceCounter = 1;
	private int instanceId;

	private boolean enabled = true;

	public CurveModel() {
		instanceId = instanceCounter++;
	}

	public CurveModel(final Color color, final Curve curve) {
		this(curve);
		instanceId = instanceCounter++;
		setColor(color);
	}

	public CurveModel(final Curve curve, final Mnemonic identifier) {
		this(curve);
		instanceId = instanceCounter++;
		this.identifier = identifier;
	}

	/**
	 * Rejects a null curve with NullPointerException before any state is set. The default renderer
	 * factory is created only after setCurve has built the holder and the range.
	 */
	public CurveModel(final Curve curve) {
		instanceId = instanceCounter++;
		if (curve == null) {
			throw new NullPointerException(strings[6]);
		}
		assert curve.getMnemonic() != null;
		setCurve(curve);
		view = new MinSpacingRendererFactory(this);
	}

	public void setCurve(final Curve curve) {

		TrackModel model = null;

		try {
			if (!modelCache.isEmpty()) {
				model = (TrackModel) modelCache.get();
				// Holds the cached track's write lock while the holder, identifier and range
				// change. The finally block releases it even if the swap throws.
				model.writeLock.lock();
			}
			boolean replaced = false;
			// Detaches this model from the previous curve. Only a replacement counts, so the first
			// call from a constructor sends no event.
			if (this.curveHolder != null) {
				((Curve) this.curveHolder.get()).removeListener(this);
				replaced = true;
			}
			this.curveHolder = new CurveLoader(this, curve);

			final Range2 r = curve.getAxis();
			this.setIdentifier(curve.getMnemonic());

			final Double lower = (Double) r.getLower();
			final Double upper = (Double) r.getUpper();

			// Pads the axis by 5% on each side. The upper margin uses the already widened lower
			// bound, so an axis of 0 to 100 gives -5 and 100 + 105 × 0.05 = 105.25.
			final Double lowerWithMargin = lower
					.doubleValue()
					- Math.abs(upper.doubleValue() - lower.doubleValue()) * 0.05D;
			final Double upperWithMargin = upper
					.doubleValue()
					+ Math.abs(upper.doubleValue() - lowerWithMargin
							.doubleValue()) * 0.05D;

			this.range = new ScaleSettings(lowerWithMargin, upperWithMargin);

			if (replaced) {
				listeners.notifyObservers(new SettingsApplier(this,
						ItemChangeEvent.allChanged));
			}

		} finally {
			if (model != null) {
				model.writeLock.unlock();
			}
		}

	}

	public CurveModel(Curve curve, WellCurveWorkflowClass workflow){
		this(curve, workflow, 0);
	}

	/**
	 * The number shifts the style colour. If the workflow or its descriptor is null, the colour
	 * and range stay as setCurve left them.
	 */
	public CurveModel(final Curve curve,
			final WellCurveWorkflowClass workflow, final int number) {
		this(curve);
		final int alt = ScaleSettings.sentinel;
		this.workflow = workflow;
		if (workflow != null && workflow.getDescriptor() != null) {
			final CurveStyle style = workflow.getDescriptor();
			final Color color = Colors.shiftColor(number, PRECISION,
					style.getColor());
			this.setColor(color);
			Double lower;
			if (style.getLower() != null) {
				lower = convertToCurveUnit(style.getLower(), curve, workflow);
				// If ScaleSettings.sentinel is nonzero, the converted style limit is replaced by
				// the raw axis bound; the upper limit below works the same way. Unlike setCurve,
				// these bounds get no margin.
				if (alt != 0) {
					lower = (Double) curve.getAxis().getLower();
				}
			} else {
				lower = (Double) curve.getAxis().getLower();
			}
			Double upper;
			if (style.getUpper() != null) {
				upper = convertToCurveUnit(style.getUpper(), curve, workflow);
				if (alt != 0) {
					upper = (Double) curve.getAxis().getUpper();
				}
			} else {
				upper = (Double) curve.getAxis().getUpper();
			}
			// Replaces the padded range that setCurve built.
			range = new ScaleSettings(lower, upper);
			range.setEnabled(style.getVisible());
			range.setLogScale(style.getLocked());
		}
	}

	/**
	 * Joins a fixed prefix with this instance's id.
	 */
	public String getName() {
		return strings[11] + instanceId;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/*
	 * Converts a workflow limit to the curve's unit; falls back to the raw
	 * amount when the units are not compatible.
	 */
	@SuppressWarnings("rawtypes")
	private Double convertToCurveUnit(final Quantity limit, final Curve curve,
			final WellCurveWorkflowClass workflow) {
		final int alt = ScaleSettings.sentinel;
		final Unit unit = curve.getUnit();
		Double ret;
		// With a compatible unit, the converted amount is returned when the sentinel is zero.
		// Otherwise control falls through to the branches below.
		if (unit.isCompatible(limit.getUnit())) {
			ret = limit.to(curve.getUnit()).getAmount();
			if (alt == 0) {
				return ret;
			}
		}

		// Compares by identity with the dimensionless unit. A unitless curve takes the raw limit
		// amount and only logs at info level.
		if (unit == Dimensionless.ONE.getUnit()) {
			ret = limit.getAmount();
			LOGGER.info(strings[2] + curve.getMnemonic()
					+ strings[0] + workflow
					+ strings[5] + limit.getUnit());
			if (alt == 0) {
				return ret;
			}
		}

		// Incompatible units, or a nonzero sentinel, end here: the raw amount is used and a
		// warning names both units.
		ret = limit.getAmount();
		LOGGER.warning(strings[2] + curve.getMnemonic()
				+ strings[3] + unit
				+ " " + workflow + strings[1] + limit.getUnit()
				+ strings[4] + limit.getUnit());

		return ret;
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	public Color getColor() {
		return this.color;
	}

	public void setPaint(final Paint paint) {
		this.paint = paint;
	}

	public Paint getPaint() {
		// An explicit paint wins; otherwise the colour is returned, which may itself be null.
		return paint != null ? paint : this.color;
	}

	public String getWorkflowName() {
		// Returns an empty string when there is no workflow.
		String ret = "";
		if (workflow != null) {
			ret = workflow.getName();
		}
		return ret;
	}

	public void setScale(final float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return this.scale;
	}

	public Curve getCurve() {
		// Every call goes through the holder, which may load the curve on first use.
		return ((Curve) this.curveHolder.get());
	}
	public String getIdentifierName() {
		// Prefers the explicit identifier and falls back to the curve's own mnemonic.
		return identifier != null ? identifier.getMnemonic() : getCurve()
				.getMnemonic().getMnemonic();
	}
	public Unit getUnit() {
		return getCurve().getUnit();
	}

	public void addModelListener(final CurveModelListener l) {
		listeners.addListener(l);
	}

	public void removeModelListener(final CurveModelListener l) {
		listeners.removeListener(l);
	}

	@Override
	public void fireChanged() {
		listeners.fireChanged();
	}

	@Override
	public String toString() {
		return identifier.toString();
	}

	/**
	 * Returns a copy, so callers can edit it and pass it back through setRange without changing
	 * the live settings.
	 */
	public ScaleSettings getRangeCopy() {
		return range.copy();
	}

	public void setRange(final ScaleSettings range) throws SettingsException {

		// Only individual manual scaling is checked. Both bounds must be set and lower must be
		// strictly below upper, so a lower of 5 with an upper of 5 throws; other modes are stored
		// as given.
		if (range.getScaleType() == ScaleMode.MANUALLY_SCALE_INDIV) {

			if (range.getLowerBound() == null) {
				throw new SettingsException(getIdentifierName()
						+ strings[8]);
			}

			if (range.getUpperBound() == null) {
				throw new SettingsException(getIdentifierName()
						+ strings[10]);
			}

			if (range.getLowerBound() >= range.getUpperBound()) {
				throw new SettingsException(getIdentifierName()
						+ strings[9]);
			}
		}
		// Stores a copy, so later edits to the caller's object do not reach this model. Listeners
		// get a range-only event.
		this.range = range.copy();
		final ItemChangeEvent event = ItemChangeEvent.range;
		listeners.notifyObservers(new SettingsApplier(this, event));
	}

	public TrackModel getCachedModel() {
		return (TrackModel) modelCache.get();
	}

	public void setCachedModel(final TrackModel model) {
		this.modelCache.setValueNotify(model);
	}

	public ItemRendererFactory getView() {
		return view;
	}

	public void setView(final ItemRendererFactory view) {
		this.view = view;
	}

	public WellCurveWorkflowClass getWorkflow() {
		return this.workflow;
	}

	public Mnemonic getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final Mnemonic identifier) {
		this.identifier = identifier;
	}

	/*
	 * Rebuilds the curve holder when an owner is set and notifies listeners.
	 */
	@Override
	public void refresh() {
		if (owner != null) {
			// Detaches from the old curve before the holder is rebuilt. Without an owner, only the
			// event is sent.
			getCurve().removeListener(this);
			curveHolder = new CurveWorker(this);
		}
		final ItemChangeEvent event = ItemChangeEvent.allChanged;
		listeners.notifyObservers(new SettingsApplier(this, event));
	}

	public void setOwner(final CurveGroup group) {
		owner = group;
	}

	public void setScaleLocked(final boolean val) {
		this.scaleLocked = val;
		if (val) {
			// Locking normalises the current range in place; unlocking leaves it as it is.
			this.range.normalize();
		}
	}

	public boolean isScaleLocked() {
		return scaleLocked;
	}

	public MTCCurveModelSettingsMemento getSettingsMemento()
			throws SerialisationException {
		// The returned memento is cast to MTCCurveModelSettingsMemento.
		return (MTCCurveModelSettingsMemento) Memento.getForInstance(this,
				MTCCurveModelSettingsMemento.class);
	}

	public void writeSettings(final AbstractWriter writer, final String name) {
		final CurveModelWriter modelWriter = new CurveModelWriter(this, writer);
		modelWriter.writeSettings(name);
	}

	/**
	 * Reads rather than writes: it builds a ScaleIdentifierLoader over the store and loads the
	 * entry with the given name.
	 */
	public void writeSettings(final GraphSettingsStore writer, final String name) {
		final ScaleIdentifierLoader loader = new ScaleIdentifierLoader(this,
				writer);
		loader.loadSettings(name);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void removeListener(Visitable listener) {
		// Any Visitable that is not a CurveModelListener causes a ClassCastException here and in
		// addListener.
		removeModelListener((CurveModelListener) listener);
	}

	@Override
	public void addListener(Visitable listener) {
		addModelListener((CurveModelListener) listener);
	}


	@Override
	public Memento getMemento() throws SerialisationException {
		return getSettingsMemento();
	}


	/**
	 * Package-level accessors to private state; they return the live fields, not copies.
	 */
	static ResettableLazy getCurveHolder(final CurveModel curveModel) {
		return curveModel.curveHolder;
	}

	static Mnemonic getIdentifierOf(final CurveModel model) {
		return model.identifier;
	}

	static CurveGroup getOwnerOf(final CurveModel model) {
		return model.owner;
	}

	/**
	 * Messages and keys used by the log lines, exceptions, getName and modelCache. They are built
	 * by the two helpers below when the class loads.
	 */
	private static String[] strings = new String[]{
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	/**
	 * Masks the character only when the input has exactly one char; input of any other length
	 * comes back unchanged.
	 */
	private static char[] toXorChars(final String clear) {
		final char[] chars = clear.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a five-entry key cycled by index, then returns the interned
	 * String. The input array is modified.
	 */
	private static String decryptToString(final char[] array) {
		char[] result;
		for (int length = (result = array).length, i = 0; length > i; ++i) {
			result[i] ^= new char[]{0x01, 0x34, 0x09, 0x7b, 0x4d}[i % 5];
		}
		return new String(result).intern();
	}


}
