/*
 * A chart info panel with two toggle buttons and an export button that reflect and edit a
 * SeriesAnnotator. Each button is built lazily by its getter, so the constructor and
 * createContentComponent work on the same instances. The constructor copies the annotator's halo
 * and circle flags into the toggles. applyMeanSelection and applyEllipseSelection write the toggle
 * states back. exportData formats each series' covariance ellipse as text and hands it to an
 * asynchronous save dialog.
 */
package com.valrinix.util;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ExportOptionsPanel extends ChartInfoPanel {
    /**
     * The three buttons start null and are created on demand by their getters; settings is the
     * annotator whose flags and series they read and write.
     */
    private JToggleButton meanToggle; private JToggleButton ellipseToggle; private JButton exportButton; private final SeriesAnnotator settings;

    /**
     * Text table built once when the class loads and indexed by position: the form column
     * specification, the button labels, the export record format and the save dialog arguments.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public ExportOptionsPanel(SeriesAnnotator settings) {
        this.settings = settings;
        initToggles();
    }

    /**
     * The getters create the toggles here if they do not yet exist, so the selection is set on the
     * same instances that createContentComponent later adds to the form.
     */
    private void initToggles() {getMeanToggle().setSelected(settings.isShowHalo()); getEllipseToggle().setSelected(settings.isShowCircle());}

    @Override
    protected JLabel createLabel() {return null;}

    @Override
    protected JComponent createContentComponent() {
        // Lays out the three buttons in a JGoodies form whose column specification comes from the
        // string table, in the order mean toggle, ellipse toggle, export button.
        DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[1]));
        fb.append(getMeanToggle()); fb.append(getEllipseToggle());
        fb.append(getExportButton());

        // The panel is made non-opaque so the background of its container shows through.
        JPanel p = fb.getPanel(); p.setOpaque(false);
        return p;
    }

    /**
     * Creates the mean toggle on the first call and caches it. Later calls return the same button,
     * so its selection carries from initToggles through the layout into applyMeanSelection.
     */
    private JToggleButton getMeanToggle() {
        if (meanToggle == null) {
            ToolAction action = ToolAction.createAction(IconType.MEAN.getImageIcon(),  strings[2], new RefreshListener3(this));
            JToggleButton b = new JToggleButton(action); b.setPreferredSize(UiButtons.largeSize); b.setBorder(null);
            meanToggle = b;
        }
        return meanToggle;
    }

    /**
     * Creates and caches the export button on first call; exportData reads the exportButton field
     * directly, so the field is set only once this getter has run.
     */
    private JButton getExportButton() {
        if (exportButton == null) {
            ToolAction action = ToolAction.createAction(IconType.EXPORT.getImageIcon(),  strings[0], new ActionForwarder3(this));
            JButton b = new JButton(action); b.setPreferredSize(UiButtons.largeSize); b.setBorder(null);
            exportButton = b;
        }
        return exportButton;
    }

    /**
     * Creates and caches the ellipse toggle on first call, in the same way as the mean toggle.
     */
    private JToggleButton getEllipseToggle() {
        if (ellipseToggle == null) {
            ToolAction action = ToolAction.createAction(IconType.ELLIPSE.getImageIcon(),  strings[5], new RefreshActionListener(this));
            JToggleButton b = new JToggleButton(action); b.setPreferredSize(UiButtons.largeSize); b.setBorder(null);
            ellipseToggle = b;
        }
        return ellipseToggle;
    }

    /**
     * Copies the ellipse toggle's selection into the annotator's circle flag, the reverse of the
     * copy made in initToggles.
     */
    void applyEllipseSelection() {settings.setShowCircle(getEllipseToggle().isSelected());}

    /**
     * Copies the mean toggle's selection into the annotator's halo flag, the reverse of the copy
     * made in initToggles.
     */
    void applyMeanSelection() {settings.setShowHalo(getMeanToggle().isSelected());}

    /**
     * Nothing to refresh here: the toggles are synchronised with the annotator in initToggles and
     * in the apply methods instead.
     */
    @Override
    protected void updateContent() {}

    /**
     * Reads a copy of the annotator's series map, whose values are cast to CovarianceEllipse. For
     * each entry it appends one formatted record with the key, the ellipse transform, both means,
     * both axis standard deviations and the angle. An empty map yields an empty builder.
     */
    public void exportData() {
        boolean showDebugOutput0 = ChartInfoPanel.showDebugOutput;
        Map series = settings.copySeriesPoints();
        StringBuilder b = new StringBuilder();
        // Entries come out in the iteration order of the returned map, so the record order depends
        // on that map's implementation.
        for (final Map.Entry entry : (Set<Map.Entry>) series.entrySet()) {
            CovarianceEllipse el = (CovarianceEllipse) entry.getValue();
            b.append(String.format(strings[4], entry.getKey(),
                    CovarianceEllipse.getTransform(el),
                    el.getMeans()[0], el.getMeans()[1], el.getAxisStdDevs()[0], el.getAxisStdDevs()[1], el.getAngle()));
            if (showDebugOutput0) break;
        }
        // The text is not written here: the builder is wrapped with this panel in a
        // BuilderWriteAction and given to FileDialogs.saveAsync, together with the archive file
        // filter and the exportButton field.
        FileDialogs.saveAsync(strings[0], FileNameFilter.ARCHIVE_FILTER_1, strings[3], exportButton, new BuilderWriteAction(this, b));
    }

    private static char[] decodeChars(String s) {char[] r = s.toCharArray(); if (r.length == 1) r[0] ^= 0x20; return r;}

    private static String decodeString(final char[] c) {char[] r = c; for (int i = 0; i < r.length; i++) { r[i] ^= (i % 5 == 0 ? 0x78 : i % 5 == 1 ? 0x49 : i % 5 == 2 ? 0x38 : i % 5 == 3 ? 0x7F : 0x20); } return new String(r).intern(); }
}
