package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

public abstract class AbstractViewModel3 extends NamedModelItem implements ValueProvider, HasSourceProperty {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugMode;


	public static boolean controlFlag;

	private final DeliveryState context;

	private VolumeModel currentSelection;

	/**
	 * General-purpose change notification; drives the source and value thunks.
	 */
	public final ObservableValue changeNotifier = new ObservableValue();
	/** changeNotifier, as the translucent layer painter follows it. */
	public final ObservableValue changeSource = changeNotifier;

	public final ObservableValue enabled = new ObservableValue(null, true);
	/** enabled, as the delivery filter follows it: a model is ready (isReady) while it is enabled. */
	public final ObservableValue stateValue = enabled;
	public final ObservableValue smoothed = new ObservableValue(null, false);
	public final ObservableValue interpolated = new ObservableValue(null, false);

	public final ObservableValue reversed = new ObservableValue(null, false);

	/**
	 * Active index property.
	 */
	public final ObservableValue sliceIndex = new ObservableValue(null, 0);
	/** sliceIndex, as the session writer (ProjectExporter) names it. */
	public final ObservableValue position = sliceIndex;

	public final ObservableValue selectedName = new ObservableValue();

	private F mapper = new WorkflowTypeFunction(this);
	public final ViewerModelCache layerCache;

	private int currentIndex = 0;

	private boolean[] activeFlags = new boolean[0];

	public final ObservableList changeEvent = new SelectedIndexList(this, new Observable2[0]);

	protected final SeismicViewerModel host;

	private final SeismicUnit dataType;

	private final Thunk primaryStream;

	private final Thunk secondaryStream;

    private final ChangeListener changeHandler = new StateChangeForwarder2(this);

	public AbstractViewModel3(DeliveryState context, SeismicViewerModel host, SeismicUnit dataType) {
		this.context = context;
		this.host = host;
		this.dataType = dataType;
		layerCache = new ViewerModelCache(host.getFieldsHolder(), selectedName, mapper);
		selectedName.addChangeListener(changeHandler);
		primaryStream = new ParameterMapModel(this, new ChangeSource[]{changeNotifier});
		secondaryStream = new ResultMapSupplier(this, new ChangeSource[]{changeNotifier});
		if (controlFlag) {
			Memento.counter++;
		}
	}

	private void putSample(Map map, Series series) {
		if (series != null) {
			map.put(series.getName(), series);
		}
	}

	private void putScaledRange(Map map, Series series) {
		if (series != null) {
			double valueRange = Math.abs(series.getWidth());
			double spacing = 0.5 * valueRange;
			map.put(series.getName(), new Range2(series.getStart() - spacing, series.getEnd() + spacing));
		}
	}

	public DeliveryState getContext() {
		return context;
	}

	public VolumeModel getCurrentSelection() {
		return currentSelection;
	}

	public void setCurrentSelection(VolumeModel selection) {
		currentSelection = selection;
	}

	/** Callers name setCurrentSelection also setVolume. */
	public void setVolume(VolumeModel volume) {
		setCurrentSelection(volume);
	}

	public GeoReference getDataObject() {
		return currentSelection == null ? null : (GeoReference) currentSelection.getSource();
	}

	public boolean isReady() {
		return isEnabled();
	}

	/** getDataObject, as the layer's surfaces name it. */
	public GeoReference getGeometry() {
		return getDataObject();
	}

	public boolean isEnabled() {
		return (Boolean) enabled.getValue();
	}

	public boolean isSmoothed() {
		return (Boolean) smoothed.getValue();
	}

	public boolean isInterpolated() {
		return (Boolean) interpolated.getValue();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setSelectedIndex(int index) {
		selectedName.setValueNotify(getNames()[index]);
	}

	private void updateIndexFromName() {
		Integer nameIndex = indexOfName((String) selectedName.getValue());
		if (nameIndex == null) {
			setSelectedIndex(0);
			if (!controlFlag) {
				return;
			}
		}
		currentIndex = nameIndex;
	}

	/** updateIndexFromName after the layers are rebuilt, count of them: with none there is no name to select. */
	protected void updateIndexFromName(int count) {
		if (count > 0) {
			updateIndexFromName();
		}
	}

	private Integer indexOfName(String name) {
		boolean flag = controlFlag;
		String[] names = getNames();
		int i = 0;

		while (i < names.length) {
			if (names[i].equals(name)) {
				return i;
			}
			i++;
			if (flag) {
				break;
			}
		}
		return null;
	}

	/** The name, as the horizon settings page stores the product shown (and looks it up by). */
	public String getSampleName() {
		return getName();
	}

	/** The name, as the product plots report it. */
	public String getLabel() {
		return getName();
	}

	private final java.util.Map sliceStyles = new java.util.HashMap();

	/** The display style settings of the named slice, made on first use. */
	public synchronized SliceStyle getSliceSettings(String name) {
		SliceStyle style = (SliceStyle) sliceStyles.get(name);
		if (style == null)
			sliceStyles.put(name, style = new SliceStyle());
		return style;
	}

	public ViewerModel getLayerCache() {
		return layerCache.getCurrent();
	}

	/** The layer reader's names: shown (not hidden), the inputs (its names), the selected index, a flag. */
	public void setVisible(boolean visible) {
		setHidden(!visible);
	}

	public boolean isVisible() {
		return !isHidden();
	}

	public String[] getInputNames() {
		return getNames();
	}

	public void setActiveIndex(int index) {
		setSelectedIndex(index);
	}

	public void setActiveFlag(int index, boolean value) {
		setFlag(index, value);
	}

	/** getActiveFlags and getContext, as the session writer names them. */
	public boolean[] getFlags() {
		return getActiveFlags();
	}

	public DeliveryState getState() {
		return getContext();
	}

	public boolean[] getActiveFlags() {
		return activeFlags;
	}

	public void setFlag(int flagIndex, boolean flagValue) {
		if (activeFlags[flagIndex] != flagValue) {
			activeFlags[flagIndex] = flagValue;
			changeEvent.refresh();
		}
	}

	public boolean isFlagSet(int index) {
		return activeFlags[index];
	}

	public boolean isReversed() {
		return (Boolean) reversed.getValue();
	}

	/** The session writer saves the four options the reader restores (reversed, enabled, smoothed, interpolated) after
	 *  isVisible under these names, in that order. */
	public boolean isLocked() {
		return isEnabled();
	}

	public boolean isHighlighted() {
		return isSmoothed();
	}

	public boolean isSelected() {
		return isInterpolated();
	}

	/** The track whose value groups are saved as its reference: the track itself. */
	public AbstractViewModel3 getReferenceTrack() {
		return this;
	}

	private final com.valrinix.experimental.viewer.VolumeOptions volumeOptions = new com.valrinix.experimental.viewer.VolumeOptions();

	/** The primary and secondary horizon settings of the track. */
	public com.valrinix.experimental.viewer.VolumeOptions getVolumeOptions() {
		return volumeOptions;
	}

	private final Map groups = new java.util.LinkedHashMap();

	/** Names of the track's value groups (lists of interval bounds), in the order made. */
	public synchronized String[] getGroupNames() {
		return (String[]) groups.keySet().toArray(new String[0]);
	}

	/** The named value group, made on first use. */
	public synchronized ValueGroup getGroup(String name) {
		ValueGroup group = (ValueGroup) groups.get(name);
		if (group == null)
			groups.put(name, group = new ValueGroup());
		return group;
	}

	public void resizeFlags(int newLength) {
		boolean flag = controlFlag;
		if (activeFlags.length != newLength) {
			boolean[] newFlags = NumArrays.filledBooleanArray(newLength, true);
			if (activeFlags != null) {
				int i = 0;

				while (true) {
					if (i >= Math.min(activeFlags.length, newFlags.length)) {
						break;
					}

					newFlags[i] = activeFlags[i];
					i++;
					if (flag) {
						break;
					}
				}
			}

			activeFlags = newFlags;
			changeEvent.refresh();
		}
	}

	public abstract Series getStartSample();

	public abstract Series getEndSample();

	public abstract int getTraceCount();

	public abstract String[] getNames();

	public abstract int getCount();

	public abstract String[] getSliceNames();

	public abstract List getSlicesAt(int index);

	public String getNameAt(int index) {
		return getNames()[index];
	}

	public List getSlicesByName(String name) {
		boolean flag = controlFlag;
		String[] names = getNames();
		int i = 0;

		while (i < names.length) {
			if (name.equals(names[i])) {
				return getSlicesAt(i);
			}
			i++;
			if (flag) {
				break;
			}
		}
		return null;
	}

	public abstract DataVolume getHorizon(int index);

	public abstract DataVolume getSampleSet(int index);

	public SeismicViewerModel getHost() {
		return host;
	}

	public Color getColor() {
		return (Color) getLayerCache().overlayModel.volumeListener.getValue();
	}

	public float getLineWidth() {
		return (Float) getLayerCache().overlayModel.opacity.getValue();
	}

	public SeismicUnit getDataType() {
		return dataType;
	}

	public synchronized ViewerModel getLayerByName(String lname) {
		return layerCache.get(lname);
	}

	@Override
	public ValueWrapper getSourceProperty() {
		return primaryStream;
	}

	@Override
	public ValueWrapper getValue() {
		return secondaryStream;
	}

	static void refreshIndex(AbstractViewModel3 model) {
		model.updateIndexFromName();
	}

	static boolean[] getActiveFlagsOf(AbstractViewModel3 model) {
		return model.activeFlags;
	}

	static void putSampleOf(AbstractViewModel3 model, Map map, Series series) {
		model.putSample(map, series);
	}

	static void putRangeOf(AbstractViewModel3 model, Map map, Series series) {
		model.putScaledRange(map, series);
	}
}
