/*
 * Single-location seismic panel: it shows one view of the model's selected projected point, with a
 * watermark and two drag handles for properties K and L, under a one-line control strip. Each
 * handle gets a task built from the model's change and depth sources plus property M's source.
 * createContent fixes the strip's left-to-right order, and addExtras is the protected hook for
 * what follows the glue.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LocationSelectPanel extends BaseViewerPanel {

    /**
     * As a field initializer this runs after super(model) returns, and it reads the model through
     * the inherited field.
     */
    private final ProjectedPointModel projectedPoint = model.pointSelection.getValue();
    protected final ScrollGridView seismicView;
    final LocationSettings settings = new LocationSettings(model);
    private static String[] strings = {decode(toChars("")), decode(toChars(""))};

    public LocationSelectPanel(SeismicViewerModel model) {
        super(model);

        CachedImageView seismicDataLayers = buildDataLayers(projectedPoint, null);
        seismicDataLayers.addLayer(TrialWatermarkPainter.INSTANCE);

        // The K handle gets only the point, its property and a task; the L handle also takes the
        // point's frame.
        seismicDataLayers.addLayer(new VerticalDragHandle(projectedPoint, projectedPoint.getPropertyK(),
                createSliceThunk(projectedPoint.getPropertyK())));
        seismicDataLayers.addLayer(new VerticalDragHandle(projectedPoint, projectedPoint.getPropertyL(),
                createSliceThunk(projectedPoint.getPropertyL()), projectedPoint.getFrame()));

        CompositeRenderer overlays = buildOverlays(projectedPoint);
        seismicView =
                createSeismicView(projectedPoint, seismicDataLayers, overlays, true, true, true, true, true);
    }

    private Thunk createSliceThunk(SliceSettings settings) {
        return new EnabledStateTask(this,
                new ChangeSource[]{model.changeSource, model.depthSource, projectedPoint.getPropertyM().source
                },
                settings);
    }

    @Override
    protected JPanel createContent() {
        JPanel panel = new JPanel();
        // The line axis lays the children out left to right in the order they are added, and the
        // empty border leaves 5 pixels on each side.
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addBusyIndicator(panel);
        addHeader(panel);
        panel.add(new JLabel(strings[1]));
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createLocationCombo());
        // The glue takes up the free width, so the extras, footer and size combo sit at the right
        // end.
        panel.add(Box.createHorizontalGlue());
        addExtras(panel);
        addFooter(panel);
        addSizeCombo(panel);
        return panel;
    }

    protected JComboBox createLocationCombo() {
        // The combo is backed by the point model's data range and lists the model's location
        // items.
        return FieldFactory.createComboBox(projectedPoint.getModel().dataRange,
                model.getLocationItems());
    }

    protected void addExtras(JPanel contentPanel) {
        addToolbar(contentPanel);
    }

    @Override
    protected void layoutContent(JPanel borderLayout) {
        // The control strip goes under the constraint in strings[0], and the view panel is added
        // with no constraint.
        borderLayout.add(createContent(), strings[0]);
        borderLayout.add(seismicView.getPanel());
    }

    @Override
    protected LocationMode createModel() {
        return LocationMode.SingleLocation;
    }

    /**
     * getProjectedPoint and getSampleView return the same field.
     */
    final static ProjectedPointModel getProjectedPoint(LocationSelectPanel lsp) {
        return lsp.projectedPoint;
    }

    /** The view whose current sample the slice handles compare with theirs. */
    static ProjectedPointModel getSampleView(LocationSelectPanel lsp) {
        return lsp.projectedPoint;
    }

    private static char[] toChars(String string) {
        char[] x = string.toCharArray();
        if (x.length == 1) {
            x[0] ^= 'b';
        }
        return x;
    }

    /**
     * Applies the same in-place five-position XOR as the other classes, with this class's own
     * keys, and interns the result on return.
     */
    private static String decode(final char[] x) {
        for (int i = 0, l = x.length; l > i; ++i)
            switch (i % 5) {
                case 0:
                    x[i] ^= '@';
                    break;
                case 1:
                    x[i] ^= ':';
                    break;
                case 2:
                    x[i] ^= '?';
                    break;
                case 3:
                    x[i] ^= '@';
                    break;
                default:
                    x[i] ^= 'b';
            }
        return new String(x).intern();
    }
}
