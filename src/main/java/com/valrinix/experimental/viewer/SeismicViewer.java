/*
 * Viewer that stacks two seismic image views: one for the primary trace layer and one for the
 * secondary detail layer, each in a grid row beside its control panel. Both views draw the volume
 * product, a watermark layer and horizontal and vertical drag handles over a cached image. Divider
 * positions are restored in onPanelReady, defaulting to half the width and three quarters of the
 * height, and saved back in onShow. layoutContent must run before both, since they use the split
 * pane it creates.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ChannelTrace;
import com.valrinix.experimental.viewer.model.DetailPanelModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.swing.SplitGridPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class SeismicViewer extends ViewerPanel2 {
    /**
     * Slice settings looked up by the model's layer name and shared by the horizontal draggers of
     * both views.
     */
    private final SliceSettings surfaceSettings;
    private final ChannelTrace primaryLayer;
    private final DetailPanelModel secondaryLayer;
    private final ScrollGridView primaryForm;
    private final ScrollGridView secondaryForm;
    /**
     * Created in layoutContent; null until then.
     */
    private SplitGridPanel splitPane;
    /**
     * Property keys under which the column and row divider positions are stored.
     */
    private static final String widthKey = unmask(toChars(""));
    private static final String heightKey = unmask(toChars(""));
    private static String[] strings = {unmask(toChars("")), unmask(toChars(""))};

    public SeismicViewer(SeismicViewerModel model) {
        super(model);
        // Layers are read once from the model's current values; the casts expect a ChannelTrace
        // and a DetailPanelModel.
        this.surfaceSettings = model.getLayer(model.layerName);
        this.primaryLayer = (ChannelTrace) model.primaryValue.getValue();
        this.secondaryLayer = (DetailPanelModel) model.secondaryValue.getValue();
        this.primaryForm = buildPrimaryForm();
        this.secondaryForm = buildSecondaryForm();
    }

    private ScrollGridView buildSecondaryForm() {
        CachedImageView imagePanel = new CachedImageView(this.secondaryLayer);
        // Layers are added product first, then the watermark, then the two drag handles. The
        // vertical handle here uses the seismic data, while the primary view's handle uses the
        // view data.
        imagePanel.addLayer(new VolumeProductRenderer(this.model, this.secondaryLayer, this.model.volumeSet));
        imagePanel.addLayer(TrialWatermarkPainter.INSTANCE);
        imagePanel.addLayer(new HorizontalLineDragger(this.secondaryLayer, this.surfaceSettings, this.model.selectable));
        imagePanel.addLayer(new VerticalDragHandle(this.secondaryLayer, getSeismicData(), this.model.selectable));
        // The flags differ from the primary view only in the fourth and fifth arguments, which are
        // swapped: false, true here against true, false there.
        return createSeismicView(this.secondaryLayer, imagePanel, null, false, true, false, true, true);
    }

    private ScrollGridView buildPrimaryForm() {
        CachedImageView imagePanel = new CachedImageView(this.primaryLayer);
        imagePanel.addLayer(new VolumeProductRenderer(this.model, this.primaryLayer, this.model.volumeSet));
        imagePanel.addLayer(TrialWatermarkPainter.INSTANCE);
        imagePanel.addLayer(new HorizontalLineDragger(this.primaryLayer, this.surfaceSettings, this.model.selectable));
        imagePanel.addLayer(new VerticalDragHandle(this.primaryLayer, getViewData(), this.model.selectable));
        return createSeismicView(this.primaryLayer, imagePanel, null, true, false, false, true, true);
    }

    @Override
    protected void layoutContent(JPanel seimicPanel) {
        seimicPanel.add(createContent(), strings[1]);
        this.seismicControls.refresh();
        this.viewControls.refresh();
        // Column headers are removed from both views before they go into the grid.
        this.primaryForm.removeColumnHeader();
        this.secondaryForm.removeColumnHeader();
        Component[] topRow = {this.seismicControls.getPanel(), this.primaryForm.getPanel()};
        Component[] bottomRow = {this.viewControls.getPanel(), this.secondaryForm.getPanel()};
        // Two rows of two cells, each with the controls on the left and the image view on the
        // right.
        this.splitPane = new SplitGridPanel(new Component[][]{topRow, bottomRow});
        seimicPanel.add(this.splitPane);
        installMouse(seimicPanel);
    }

    @Override
    protected void addSeismicPanels(JPanel seimicPanel) {
        addStatusBar(seimicPanel);
        super.addSeismicPanels(seimicPanel);
    }

    @Override
    protected void addFooter(JPanel footer) {
        super.addFooter(footer);
        addUnitCombo(footer);
    }

    @Override
    protected void onShow() {
        // The first column divider and the first row divider are saved under the width and height
        // keys.
        int[][] positions = this.splitPane.getDividerPositions();
        putIntProperty(widthKey, Integer.valueOf(positions[0][0]));
        putIntProperty(heightKey, Integer.valueOf(positions[1][0]));
    }

    @Override
    protected void onPanelReady(JPanel seimicPanel) {
        int width = this.splitPane.getWidth();
        int height = this.splitPane.getHeight();
        // Integer defaults: an 800 by 600 split pane starts its dividers at 400 and 450 unless
        // saved values exist.
        int defaultWidth = width / 2;
        int defaultHeight = height * 3 / 4;
        int[] widths = {getIntPropertyOrDefault(widthKey, defaultWidth)};
        int[] heights = {getIntPropertyOrDefault(heightKey, defaultHeight)};
        int[][] positions = {widths, heights};
        this.splitPane.addPropertyChangeListener(strings[0], this.propertyListener);
        this.splitPane.setPositions(positions);
    }

    @Override
    protected LocationMode createModel() {
        // Selects the SingleAndGather location mode for this viewer.
        return LocationMode.SingleAndGather;
    }

    // Decodes the masked string constants of this class.
    private static char[] toChars(String s) {
        // A one-character input gets an extra XOR with the same value as the fifth key before
        // unmask runs.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result.
     */
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
