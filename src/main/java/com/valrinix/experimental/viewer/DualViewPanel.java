/*
 * Pairs two scroll grid views for one seismic kind inside a SelectionPanel. The primary view is
 * built by the host panel's createVolumeView from the data source's surface view, and the
 * secondary side view is assembled here from its section view model. Both views share the
 * selection panel's action; the primary uses a horizontal scroll bar, and the secondary a vertical
 * one with no column header. A colour mapping derived from the interpolation binding through
 * ProductFilter2 feeds the side view's line, horizon and product layers.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.ProductViewSource;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

class DualViewPanel extends AbstractSectionSource {
    private final ProductModel3 volume;
    private final AutoScaleModel settings;
    private final ValueWrapper colorMap;
    private final ScrollGridView sectionView;
    private final ScrollGridView volumeView;
    private final ProductViewSource dataSource;
    private final SeismicKind seismicShape;
    final SliceSettings selection = new SliceSettings();
    /**
     * Registered on the viewer model's sliceRange by buildSideView.
     */
    final ChangeListener sliderListener = new ValueRangeListener(this);
    final SelectionPanel frame;

    /**
     * Format template decoded once at class load; getLabel fills it with two ints.
     */
    private static String strings = decode(toChars(""));

    /**
     * Assignment order matters. volume and settings must be set before the view builders read
     * them, and colorMap must be assigned before buildSideView, whose layers take this.colorMap.
     */
    public DualViewPanel(SelectionPanel selectionPanel, SeismicKind val, ProductViewSource dataSource, ValueWrapper ginterpolationBinding) {
        super(selectionPanel);
        this.frame = selectionPanel;
        this.seismicShape = val;
        this.dataSource = dataSource;
        this.volume = dataSource.getSurfaceView(val);
        this.settings = dataSource.getSectionView(val);
        this.sectionView = SelectionPanel.hostOf(selectionPanel).createVolumeView(this.volume, false, false, true, false, ginterpolationBinding, val);
        this.colorMap = SelectionPanel.modelOf(selectionPanel).deriveValue(ginterpolationBinding, false, new ProductFilter2(this, selectionPanel, val)).map(Functions2.defaultMapping());
        this.volumeView = this.buildSideView();
        this.sectionView.setAction(selectionPanel.action);
        this.volumeView.setAction(selectionPanel.action);
        this.sectionView.useHorizontalScrollBar();
        this.volumeView.removeColumnHeader();
        this.volumeView.useVerticalScrollBar();
    }

    /**
     * Adds sliderListener to sliceRange, once per construction. ColoredLine repaints on changes to
     * either axis, and header kinds (HeaderUnit) get no vertical drag handle. With a null renderer
     * and every flag false, createSeismicView adds no overlay, grid, rulers or annotations.
     */
    private ScrollGridView buildSideView() {
        SelectionPanel.modelOf(this.frame).sliceRange.addListener(this.sliderListener);
        CachedImageView cachedImageView = new CachedImageView(this.settings);
        cachedImageView.addLayer(new ColoredLine(this.settings, this.colorMap, new ChangeSource[]{this.settings.getHorizontalAxis().changes, this.settings.getVerticalAxis().changes}));
        cachedImageView.addLayer(new HorizonLayerView(this.settings, SelectionPanel.modelOf(this.frame).getHorizonModel(), this.colorMap));
        cachedImageView.addLayer(new ProductRendererFactory(this.settings, SelectionPanel.modelOf(this.frame).getProductModel(), this.colorMap));
        cachedImageView.addLayer(TrialWatermarkPainter.INSTANCE);
        if (!(this.seismicShape instanceof HeaderUnit)) {
            cachedImageView.addLayer(new VerticalDragHandle(this.settings, this.settings.getSliceSettings(this.seismicShape), SelectionPanel.modelOf(this.frame).dragMode));
        }

        cachedImageView.addLayer(new GridPainter(this.settings));
        return SelectionPanel.hostOf(this.frame).createSeismicView(this.settings, cachedImageView, null, false, false, false, false, false);
    }

    @Override
    public String getLabel() {
        // The casts truncate toward zero, so a position of 12.9 is shown as 12.
        return String.format(strings, (int) this.volume.getPositionX(), (int) this.volume.getPositionY());
    }

    @Override
    public boolean isEnabled() {
        // Unboxes the data source's enabled holder, which must hold a Boolean.
        return ((Boolean) this.dataSource.enabled.getValue()).booleanValue();
    }

    @Override
    ScrollGridView primarySection() {
        return this.sectionView;
    }

    @Override
    ScrollGridView secondarySection() {
        return this.volumeView;
    }

    /**
     * A one-character input is pre-XORed with 69; with decode's index-0 key of 105, the net XOR is
     * 44.
     */
    private static char[] toChars(String decode) {
        char[] buffer = decode.toCharArray();
        if (buffer.length ==  1) {
            buffer[0] = (char) (buffer[0] ^ 69);
        }

        return buffer;
    }

    // Restores a string constant by XOR with a repeating five-value key
    private static String decode(char[] buffer) {
        for (int i = 0, n = buffer.length; i < n; i++) {
            char raw = buffer[i];
            raw = (char) (raw ^ switch (i % 5) {
                case 0 -> 105;
                case 1 -> 102;
                case 2 -> 36;
                case 3 -> 65;
                default -> 69;
            });
            buffer[i] = raw;
        }

        // Interning returns the canonical pooled instance.
        return (new String(buffer)).intern();
    }
}
