package com.valrinix.experimental.viewer.model;


import com.valrinix.earth.SeismicSelection;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

public class ViewerLayerModel extends BaseViewer {

    public final ObservableList styleBinding;
    /** The horizon chosen in the horizon page's range tab, among the view's projectionSetting (the horizons). */
    public final ObservableValue projectionSource = new ObservableValue(null, (Object) null);

    public final ObservableValue labelText = new ObservableValue(stringTable[1]);
    /** labelText (the horizon the page edits), as the erase-mode listener names it. */
    public final ObservableValue selectedHorizon = labelText;
    /** The host's item navigator, as the erase-mode listener reaches it. */
    public final com.valrinix.experimental.viewer.ItemNavigator itemNavigator;

    public final Thunk labelSource = labelText.filter(new HorizonCastFunction2(this));

    public final SeismicSelectionModel sizeSettings;

private static String[] stringTable = {
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
};

	private static char[] toXorChars(String val) {
		char[] chars = val.toCharArray();
		if (chars.length ==  1){
			chars[0] = (char) (0x51 ^ chars[0]);
		}
		return chars;
	}

	private static String xorDecode(char[] value) {
		char[] chars = value;
		int len = chars.length;
		for (int i = 0, j = len; i < j; i++){
			char c = chars[i];
			int mask = 0;
			switch (i % 5) {
				case 0: mask = 12;
					break;
				case 1: mask = 104;
					break;
				case 2: mask = 102;
					break;
				case 3: mask = 98;
					break;
				default: mask = 81;
			}
			chars[i] = (char) (c ^ mask);
		}
		return new String(chars).intern();
	}


	public final ObservableValue labelKey = new ObservableValue(stringTable[0]);
	/** The value range (lower and upper bound) and baseline of the layer, as the view settings reader (ViewerModelLoader) restores them. */
	public final ObservableValue lowerBound = new ObservableValue(null, (Object) null), upperBound = new ObservableValue(null, (Object) null),
		baseline = new ObservableValue(null, Double.valueOf(0.0D));

	/** The panel the layer's horizons are listed in; the horizon being edited is current while it shows. */
	public final javax.swing.JPanel layerPanel = new javax.swing.JPanel(new java.awt.BorderLayout());

	/** The session's horizons the layer draws (a deleted horizon leaves them) and the node selected after. */
	public final com.valrinix.util.ItemList2 store;
	public final ModelNode pending = stateHolder;

    public ViewerLayerModel(SeismicViewerModel host) {
        super(host);
        addSource(host.displayMode);
        addChangeListener(getViewState().changeListener);
        sizeSettings = host.sizeSettings;
        styleBinding = ModelFactory.wrap(host.getHorizons());
        store = host.getHorizons();
        itemNavigator = (com.valrinix.experimental.viewer.ItemNavigator) host.navigatorHolder.get();
    }

    /** The slice settings the layer's box is drawn at. */
    public SliceSettings getStyleSource() {
        return getViewState();
    }

    public FormatType getPrimaryPalette() {

        return ModelHolder.primary;
    }

    public NamedSelector getSecondaryPaletteSource() {

        return ModelHolder.secondary;
    }

    @Override
    public double getX2(SeismicSource record) {
        if (!record.hasData()) return Double.NaN;
        return record.getStyle().getSurface().getX();
    }

    @Override
    public double getY2(SeismicSource record) {
        if (record.hasData()) {
            return record.getStyle().getSurface().getY();
        }
        return Double.NaN;
    }

    @Override
    public Renderable2D locatePoint(double x2, double y2) {
        return PlanePoint.of(x2, y2);
    }

    @Override
    public ModelBase getTool() {
        return new SeismicScaling(getCurrentMode(), getZoom());
    }

    @Override
    public boolean isToolAllowed(ModelBase model) {
        if (!(model instanceof SeismicScaling)) return false;
        SeismicScaling template = (SeismicScaling) model;
        if (template.unit == SeismicUnit.ANY) {
            return true;
        }
        return template.unit == getCurrentMode() && template.zoom == getZoom();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return getSecondaryPaletteSource();
    }

    /** The session's axis ranges of the map's two domains, and the level (getLevel) it shows. */
    public AxisRangeModel getPrimaryRange() {
        return getContext().getAxisRangeFor(getPrimaryDomain());
    }

    public AxisRangeModel getSecondaryRange() {
        return getContext().getAxisRangeFor(getSecondaryDomain());
    }

    public float getDepth() {
        return getLevel();
    }

    /** The level the map shows: its slice position. */
    public float getLevel() {
        return getViewState().getPosition();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return getPrimaryPalette();
    }

}
