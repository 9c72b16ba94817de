/*
 * Swing form for choosing a survey file and a rectangular selection within it: an inline range, a
 * crossline range and, when enabled, a range on the TIME axis. Loading a file stores the parsed
 * survey and makes its layer the source. The source's named surfaces are listed after two fixed
 * entries in the mode combo. Picking a surface or the whole source copies its ranges into the text
 * fields, while the mode at index 1 leaves them for manual entry. The text fields are parsed into
 * Extents and combined into one Extent2, which getExtent3 returns and fireExtentChanged publishes
 * under extentProperty. The updating flag marks the panel's own writes so that text events are not
 * queued for them.
 */
package com.valrinix.earth.location.ilcl;

import com.valrinix.earth.project.SurveyFiles;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import org.apache.commons.collections.ComparatorUtils;

public class LocationPanel extends JPanel {


    /**
     * Text table filled by the static initializer: indexes 0 and 1 are the two fixed mode names,
     * and the rest are labels, a message, the layout column spec and default texts.
     */
    private static String[] strings;
    private static final long serialVersionUID = 1L;
    /**
     * Property name under which extent changes are fired and extent listeners are registered.
     */
    public static final String extentProperty;
    private final String defaultDirectory;
    /**
     * Default directory handed to the file chooser by the no-argument constructor.
     */
    private static final String defaultName;

    /**
     * Orders surface names naturally, with null placed first.
     */
    private static final Comparator nameComparator;


    private com.valrinix.earth.project.Survey3DDefinition project;

    /**
     * Extent last published by fireExtentChanged; it is null until the first publish, so the first
     * call always fires.
     */
    private com.valrinix.earth.extents.Extent2 lastExtent;

    /**
     * Set only after a successful loadFile and cleared by clear.
     */
    private File file;

    /**
     * True while the panel writes its own fields; postExtentText and updateFieldsFromExtent do
     * nothing while it is set.
     */
    private boolean updating;

    /**
     * When false, or when there is no source, the labels show fixed texts instead of texts that
     * carry units.
     */
    private boolean editable;

    /**
     * Adds the altitude row to the layout and adds the TIME-axis extent to getExtent3.
     */
    private boolean showAltitude;

    /**
     * Survey layer whose named surfaces fill the mode combo; it stays null until loadFile,
     * setSource or setExtent supplies one.
     */
    private ExtentSurface source;
    private JComboBox modeCombo;
    private JLabel modeLabel;
    private JLabel altitudeLabel;
    private JLabel descriptionLabel;
    private JTextField latField;
    private JTextField lonField;
    private JTextField altitudeField;
    private FileChooserPanel fileChooser;
    private DefaultComboBoxModel modeModel;
    /**
     * A single listener instance attached to the documents of all three text fields.
     */
    private final DocumentListener fieldListener;
    /**
     * TIME axis, used for the altitude extent and looked up in extents passed to setExtent.
     */
    private static final com.valrinix.earth.location.core.Dimension2 defaultCoordinateSystem;
    /**
     * Label text for the altitude row when the panel is read-only; replaced by
     * setDefaultDescription.
     */
    private String defaultDescription;
    /**
     * Initial altitude field text, and the fallback altitude used by setExtent.
     */
    private String defaultAltitude;
    public static boolean skipBreaks;

    /**
     * Runs the panel standalone: a PropertyLogger is created, and a FrameLauncher built with it is
     * run on the event dispatch thread.
     */
    public static void main(String[] args) {
        com.valrinix.earth.location.ilcl.PropertyLogger logger = new com.valrinix.earth.location.ilcl.PropertyLogger();
        EventQueue.invokeLater(new com.valrinix.earth.location.ilcl.FrameLauncher(logger));
    }

    public LocationPanel() {
        this(defaultName);
    }

    /**
     * Everything rebuildLayout reads (the default texts, fieldListener and defaultDirectory) is
     * set before refreshLayout, which creates the chooser, the combo and the text fields on first
     * use.
     */
    public LocationPanel(String defaultDirectory) {
        this.lastExtent = null;
        this.updating = false;
        this.editable = false;
        this.showAltitude = false;
        this.defaultDescription = com.valrinix.earth.location.ilcl.LocationPanel.strings[12];
        this.defaultAltitude = com.valrinix.earth.location.ilcl.LocationPanel.strings[11];
        this.fieldListener = new com.valrinix.earth.location.ilcl.TextChangeListener(this);
        boolean skip = skipBreaks;
        this.defaultDirectory = defaultDirectory;
        // Builds the form now if this is the event dispatch thread; otherwise the build is queued.
        this.refreshLayout();
        if (Memento.flagCounter != 0) {
            skipBreaks = !skip;
        }
    }

    /**
     * Returns the panel to its unloaded state: no file, no source, blank fields and only the two
     * fixed modes.
     */
    public void clear() {
        boolean skip = skipBreaks;
        this.file = null;
        // Holds the same monitor as postExtentText and sets updating, so the blanking edits below
        // are not queued as user text.
        synchronized(this) {
            this.updating = true;
            // fileChooser is read directly here, so the layout must already have been built before
            // clear runs.
            this.fileChooser.clearSelection();
            this.source = null;
            this.getLatField().setText("");
            this.getLonField().setText("");
            this.getAltitudeField().setText("");
            this.resetModes();
            this.refreshLabels();
            this.updating = false;
        }
        if (skip) {
            Memento.flagCounter++;
        }
    }

    /**
     * Parses the lon field as an IntSequence and turns it into an Extent on the source's crossline
     * axis, or on CROSSLINE when there is no source. Text that IntSequence.parse rejects is not
     * caught here.
     */
    public com.valrinix.earth.extents.Extent getSearchExtent() {
        IntSequence s = IntSequence.parse(this.getLonField().getText());
        com.valrinix.earth.location.core.Dimension2 dim = this.source == null ? com.valrinix.earth.location.core.Dimension2.CROSSLINE : this.source.getCrosslineExtent().getDimension();
        return new com.valrinix.earth.extents.Extent(dim, DoubleRange.fromParams(s));
    }

    /**
     * Works like getSearchExtent, but reads the lat field and uses the inline axis, or INLINE when
     * there is no source.
     */
    public com.valrinix.earth.extents.Extent getFieldExtent() {
        IntSequence s = IntSequence.parse(this.getLatField().getText());
        com.valrinix.earth.location.core.Dimension2 dim = this.source == null ? com.valrinix.earth.location.core.Dimension2.INLINE : this.source.getInlineExtent().getDimension();
        return new com.valrinix.earth.extents.Extent(dim, DoubleRange.fromParams(s));
    }

    public ExtentSurface getSource() {
        return this.source;
    }

    public File getFile() {
        return this.file;
    }

    /**
     * Requires a selected item in the mode model; the result is the displayed mode or surface
     * name.
     */
    public String getSelectedMode() {
        return this.getModeModel().getSelectedItem().toString();
    }

    /**
     * Survey from the last successful loadFile; a failed load leaves this value unchanged.
     */
    public com.valrinix.earth.project.Survey3DDefinition getProject() {
        return this.project;
    }

    /**
     * Empty text yields a zero-width extent at 0 on the TIME axis instead of a parse error, so
     * getExtent3 and getSnapshot still work when the altitude field is blank.
     */
    public com.valrinix.earth.extents.Extent getAltitudeExtent() {
        String text = this.getAltitudeField().getText();
        if (text.length() == 0) {
            return new com.valrinix.earth.extents.Extent(this.getCoordinateSystem(), 0.0D, 0.0D);
        } else {
            IntSequence s = IntSequence.parse(text);
            return new com.valrinix.earth.extents.Extent(this.getCoordinateSystem(), DoubleRange.fromParams(s));
        }
    }

    /**
     * Builds the combined selection. Without a source, the default transform gets the inline and
     * crossline ranges as its axes. With a source, its geometry is narrowed to the inline and
     * crossline extents, and when showAltitude is on, a header set from the TIME extent is
     * concatenated after it. With skipBreaks false, the first matching case returns.
     */
    public com.valrinix.earth.extents.Extent2 getExtent3() {
        boolean skip = skipBreaks;
        com.valrinix.earth.extents.Extent2 extent;
        if (this.source == null) {
            extent = com.valrinix.earth.location.core.CoordinateFactory.defaultTransform().withAxes(new DoubleRange[]{this.getFieldExtent().getSequence(), this.getSearchExtent().getSequence()});
            if (!skip) {
                return extent;
            }
        }

        if (this.showAltitude) {
            extent = com.valrinix.earth.extents.SampleSetFactory.concatenate(new com.valrinix.earth.extents.Extent2[]{this.source.getGeometry().withSurfaces
                    (new com.valrinix.earth.extents.Extent[]{this.getFieldExtent(), this.getSearchExtent()}), com.valrinix.earth.extents.SampleSetFactory.fromHeaders(new com.valrinix.earth.extents.Extent[]{
                            this.getAltitudeExtent()})});
            if (!skip) {
                return extent;
            }
        }

        extent = com.valrinix.earth.extents.SampleSetFactory.concatenate(new com.valrinix.earth.extents.Extent2[]{this.source.
                getGeometry().withSurfaces(new com.valrinix.earth.extents.Extent[]{this.getFieldExtent(), this.getSearchExtent()})});
        return extent;
    }

    /**
     * True when the mode at index 1 is selected; in this mode updateFieldsFromExtent leaves the
     * text fields as typed.
     */
    public boolean isModeA() {
        return this.getSelectedMode().equals(com.valrinix.earth.location.ilcl.LocationPanel.strings[1]);
    }

    /**
     * True when the mode at index 0 is selected, which maps the fields to the whole source.
     */
    public boolean isModeB() {
        return this.getSelectedMode().equals(com.valrinix.earth.location.ilcl.LocationPanel.strings[0]);
    }

    /**
     * Pushes an extent into the fields; null, or an extent equal to getExtent3, is ignored.
     * Otherwise updating is set while the fields change, and a source is built from the extent if
     * none exists. Each field is rewritten only when its parsed text differs from the extent's
     * range, and if any field fails to parse, all of them are rewritten. With notify set and
     * something changed, mode A is selected and the change is published.
     */
    public void setExtent(com.valrinix.earth.extents.Extent2 extent3DRange, boolean notify) {
        if (extent3DRange != null && (this.getExtent3() == null || !this.getExtent3().equals(extent3DRange))) {
            this.updating = true;
            boolean update = false;
            if (this.source == null) {
                this.setSource(ExtentSurface.create(extent3DRange));
                update = true;
            }

            IntSequence lat = extent3DRange.getSurfaceAtAxis(com.valrinix.earth.location.core.Dimension2.INLINE).getSequence().params();
            IntSequence lon = extent3DRange.getSurfaceAtAxis(com.valrinix.earth.location.core.Dimension2.CROSSLINE).getSequence().params();
            // Altitude falls back to the parsed defaultAltitude when the extent has no TIME axis.
            IntSequence alt = IntSequence.parse(this.defaultAltitude);
            if (extent3DRange.getSurfaceAtAxis(defaultCoordinateSystem) != null) {
                alt = extent3DRange.getSurfaceAtAxis(defaultCoordinateSystem).getSequence().params();
            }

            try {
                if (!IntSequence.parse(this.getLatField().getText()).equals(lat)) {
                    this.getLatField().setText(lat.formatRange());
                    update = true;
                }

                if (!IntSequence.parse(this.getLonField().getText()).equals(lon)) {
                    this.getLonField().setText(lon.formatRange());
                    update = true;
                }

                IntSequence currentAltitude = IntSequence.parse(this.getAltitudeField().getText());
                // alt is written only when the altitude row is shown, so a hidden altitude field
                // keeps its text.
                if (this.showAltitude && alt != null && !currentAltitude.equals(alt)) {
                    this.getAltitudeField().setText(alt.formatRange());
                    update = true;
                }
            } catch (IllegalArgumentException e) {
                this.getLatField().setText(lat.formatRange());
                this.getLonField().setText(lon.formatRange());
                if (this.showAltitude) {
                    this.getAltitudeField().setText(alt.formatRange());
                }

                update = true;
            }

            if (update && notify) {
                this.selectModeA();
                // updating is still true here, so this call returns at once; fireExtentChanged is
                // what notifies listeners.
                this.updateFieldsFromExtent();
                this.fireExtentChanged();
            }

            this.updating = false;
        }
    }

    /**
     * If loading fails, the panel is cleared, the exception is logged with a message from the
     * table, and project keeps its earlier value. On success, the file is remembered and the
     * survey's layer becomes the source.
     */
    public void loadFile(File file) {
        try {
            this.project = SurveyFiles.loadSurvey3D(file);
        } catch (Exception e) {
            this.clear();
            ErrorDialogs.logException(com.valrinix.earth.location.ilcl.LocationPanel.strings[7], e);
            return;
        }

        this.file = file;
        this.setSource(this.project.getLayer());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        this.refreshLabels();
    }

    /**
     * Restores saved state: the chooser path is always set, and then either the mode name is
     * selected or, when modeName is null and lat is given, all three field texts are set. lon and
     * alt are written as given, with no null check.
     */
    public void restoreState(String file, String modeName, String lat, String lon, String alt) {
        this.getFileChooser().setSelectedPath(file);
        if (modeName != null) {
            this.getModeCombo().setSelectedItem(modeName);
            if (!skipBreaks) {
                return;
            }
        }

        if (lat != null) {
            this.getLatField().setText(lat);
            this.getLonField().setText(lon);
            this.getAltitudeField().setText(alt);
        }

    }

    /**
     * Rebuilds the layout, because the altitude row is appended only when showAltitude is true.
     */
    public void setShowAltitude(boolean showAltitude) {
        this.showAltitude = showAltitude;
        this.refreshLayout();
    }

    com.valrinix.earth.location.core.Dimension2 getCoordinateSystem() {
        return defaultCoordinateSystem;
    }

    String getDefaultAltitude() {
        return this.defaultAltitude;
    }

    /**
     * Recomputes the extent, stores it in lastExtent, and fires only when it differs from the
     * previous value or there was none. Example: two calls with no field change between them fire
     * once.
     */
    private void fireExtentChanged() {
        com.valrinix.earth.extents.Extent2 oldValue = this.lastExtent;
        com.valrinix.earth.extents.Extent2 newValue = this.getExtent3();
        this.lastExtent = newValue;
        if (oldValue == null || !oldValue.equals(newValue)) {
            this.firePropertyChange(extentProperty, oldValue, newValue);
        }

    }

    public void addExtentListener(PropertyChangeListener listener) {
        this.addPropertyChangeListener(extentProperty, listener);
    }

    /**
     * Created lazily; like the other two text fields, it shares fieldListener.
     */
    private JTextField getLonField() {
        if (this.lonField == null) {
            JTextField field = new JTextField();
            field.getDocument().addDocumentListener(this.fieldListener);
            this.lonField = field;
        }

        return this.lonField;
    }

    /**
     * Creates the label beside the lon field, stored in the modeLabel field; its text comes from
     * buildAltitudeText.
     */
    private JLabel getAltitudeLabel() {
        if (this.modeLabel == null) {
            this.modeLabel = new JLabel(this.buildAltitudeText());
        }

        return this.modeLabel;
    }

    /**
     * Fixed text when the panel is read-only or has no source; otherwise a prefix followed by the
     * first unit of the source geometry.
     */
    private String buildAltitudeText() {
        return !this.editable || this.source == null ? com.valrinix.earth.location.ilcl.LocationPanel.strings[3] : com.valrinix.earth.location.ilcl.LocationPanel.strings[4] + this.source.getGeometry().getFirstUnit() + "";
    }

    private JTextField getLatField() {
        if (this.latField == null) {
            JTextField field = new JTextField();
            field.getDocument().addDocumentListener(this.fieldListener);
            this.latField = field;
        }

        return this.latField;
    }

    /**
     * Creates the label beside the lat field, stored in the altitudeLabel field.
     */
    private JLabel getDescriptionLabel() {
        if (this.altitudeLabel == null) {
            this.altitudeLabel = new JLabel(this.buildDescriptionText());
        }

        return this.altitudeLabel;
    }

    /**
     * Works like buildAltitudeText, but takes the unit from the source converter.
     */
    private String buildDescriptionText() {
        return !this.editable || this.source == null ? com.valrinix.earth.location.ilcl.LocationPanel.strings[6] : com.valrinix.earth.location.ilcl.LocationPanel.strings[5] + this.source.getConverter().getFirstUnit() + "";
    }

    /**
     * Read-only combo over the shared mode model; SelectListener is attached once, when the combo
     * is created.
     */
    private JComboBox getModeCombo() {
        if (this.modeCombo == null) {
            JComboBox combo = new JComboBox(this.getModeModel());
            combo.setEditable(false);
            combo.addItemListener(new SelectListener(this));
            this.modeCombo = combo;
        }

        return this.modeCombo;
    }

    /**
     * modeModel is assigned before resetModes runs, because resetModes calls back into this
     * getter; the reverse order would recurse.
     */
    private DefaultComboBoxModel getModeModel() {
        if (this.modeModel == null) {
            this.modeModel = new DefaultComboBoxModel();
            this.resetModes();
        }

        return this.modeModel;
    }

    /**
     * Chooser limited to ARCHIVE_FILTER and starting in defaultDirectory, with a file listener and
     * a fileProperty change listener both bound to this panel.
     */
    private FileChooserPanel getFileChooser() {
        if (this.fileChooser == null) {
            FileChooserPanel chooser = new FileChooserPanel(com.valrinix.earth.location.ilcl.LocationPanel.strings[2],
                    this.defaultDirectory, new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER});
            chooser.addFileListener(new OwnerFileListener(this));
            chooser.addPropertyChangeListener(FileChooserPanel.fileProperty, new OwnerChangeListener(this));
            this.fileChooser = chooser;
        }

        return this.fileChooser;
    }

    /**
     * Starts with defaultAltitude as its text; setDefaultAltitude drops this field so that it is
     * recreated with the new default.
     */
    private JTextField getAltitudeField() {
        if (this.altitudeField == null) {
            JTextField field = new JTextField(this.getDefaultAltitude());
            field.getDocument().addDocumentListener(this.fieldListener);
            this.altitudeField = field;
        }

        return this.altitudeField;
    }

    /**
     * Label for the altitude row, stored in descriptionLabel.
     */
    private JLabel getDescriptionField() {
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new JLabel(this.buildDescriptionFieldText());
        }

        return this.descriptionLabel;
    }

    /**
     * Shows defaultDescription when the panel is read-only or has no source; otherwise a prefix
     * followed by defaultAltitude.
     */
    private String buildDescriptionFieldText() {
        return !this.editable || this.source == null ? this.defaultDescription : com.valrinix.earth.location.ilcl.LocationPanel.strings[13] + this.getDefaultAltitude() + "";
    }

    /**
     * Dropping the cached label makes the next layout build create a new one with the new text.
     */
    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
        this.descriptionLabel = null;
        this.refreshLayout();
    }

    /**
     * The old field and its typed text are discarded; the rebuilt layout holds a new field that
     * starts at the new default.
     */
    public void setDefaultAltitude(String defaultAltitude) {
        this.defaultAltitude = defaultAltitude;
        this.altitudeField = null;
        this.refreshLayout();
    }

    /**
     * Publishes the extent only when the text parses as an IntSequence; unparsable text fires
     * nothing.
     */
    private void validateAltitude(String s) {
        boolean changed = true;

        try {
            IntSequence.parse(s);
        } catch (IllegalArgumentException e) {
            changed = false;
        }

        if (changed) {
            this.fireExtentChanged();
        }

    }

    /**
     * Ignores text events caused by the panel's own writes; otherwise hands the text to a
     * NamedRunnable on the event dispatch thread. It locks on the panel, the same monitor that
     * clear holds.
     */
    private synchronized void postExtentText(String text) {
        if (!this.updating) {
            EventQueue.invokeLater(new com.valrinix.earth.location.ilcl.NamedRunnable(this, text));
        }

    }

    /**
     * Copies the ranges of the selected mode into the lat and lon fields: the whole source for
     * mode B, the named surface for any other entry, and nothing for mode A. It needs a source
     * unless mode A is selected, and is skipped entirely while updating is set. The finally block
     * resets updating on every exit, and the publish step runs only after the fields were written.
     */
    private synchronized void updateFieldsFromExtent() {
        if (!this.updating) {
            this.updating = true;

            try {
                com.valrinix.earth.extents.Extent2 surface = null;
                if (this.isModeB()) {
                    surface = this.source;
                } else {
                    if (this.isModeA()) {
                        return;
                    }

                    surface = this.source.getSurface(this.getSelectedMode());
                }

                this.getLatField().setText(surface.getSurfaceAtAxis(com.valrinix.earth.location.core.Dimension2.INLINE).getSequence().params().
                        describe());
                this.getLonField().setText(surface.getSurfaceAtAxis(com.valrinix.earth.location.core.Dimension2.CROSSLINE).getSequence().params().
                        describe());
            } finally {
                this.updating = false;
            }

            this.revalidate();
            this.repaint();
            this.fireExtentChanged();
        }

    }

    /**
     * Rebuilds the form from scratch with the column spec from the table; cached components are
     * reused, so their contents survive. Rows are the file chooser, mode combo, lat and lon, plus
     * the altitude row only when showAltitude is on.
     */
    private void rebuildLayout() {
        this.removeAll();
        FormLayout layout = new FormLayout(com.valrinix.earth.location.ilcl.LocationPanel.strings[10]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        builder.append(com.valrinix.earth.location.ilcl.LocationPanel.strings[9], this.getFileChooser());
        builder.append(com.valrinix.earth.location.ilcl.LocationPanel.strings[8], this.getModeCombo());
        builder.append(this.getDescriptionLabel(), this.getLatField());
        builder.append(this.getAltitudeLabel(), this.getLonField());
        if (this.showAltitude) {
            builder.append(this.getDescriptionField(), this.getAltitudeField());
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * On the event dispatch thread, the form is rebuilt at once; elsewhere, an OwnerRunnable for
     * this panel is queued. When skipBreaks is true, both happen.
     */
    private void refreshLayout() {
        if (EventQueue.isDispatchThread()) {
            this.rebuildLayout();
            if (!skipBreaks) {
                return;
            }
        }

        EventQueue.invokeLater(new OwnerRunnable(this));
    }

    /**
     * Leaves exactly the two fixed modes, index 0 (mode B) then index 1 (mode A); setSource
     * appends surface names after them.
     */
    private void resetModes() {
        DefaultComboBoxModel modeModel = this.getModeModel();
        modeModel.removeAllElements();
        modeModel.addElement(com.valrinix.earth.location.ilcl.LocationPanel.strings[0]);
        modeModel.addElement(com.valrinix.earth.location.ilcl.LocationPanel.strings[1]);
    }

    private void selectModeA() {
        this.getModeModel().setSelectedItem(com.valrinix.earth.location.ilcl.LocationPanel.strings[1]);
    }

    /**
     * The source must be non-null. Surface names are sorted with nameComparator and listed after
     * the fixed modes. Labels are refreshed and the fields are filled for the current selection
     * before mode B is selected.
     */
    public void setSource(ExtentSurface source) {
        boolean skip = skipBreaks;
        this.source = source;
        List surfaces = new ArrayList(this.source.getSurfaces().keySet());
        Collections.sort(surfaces, nameComparator);
        this.resetModes();
        Iterator iterator = surfaces.iterator();

        while(iterator.hasNext()) {
            String name = (String)iterator.next();
            this.getModeModel().addElement(name);
            if (skip) {
                break;
            }
        }

        this.refreshLabels();
        this.updateFieldsFromExtent();
        this.getModeModel().setSelectedItem(com.valrinix.earth.location.ilcl.LocationPanel.strings[0]);
    }

    /**
     * Recomputes all three label texts, which depend on editable, source and defaultAltitude.
     */
    private void refreshLabels() {
        this.getAltitudeLabel().setText(this.buildAltitudeText());
        this.getDescriptionLabel().setText(this.buildDescriptionText());
        this.getDescriptionField().setText(this.buildDescriptionFieldText());
        this.revalidate();
        this.repaint();
    }

    /**
     * Restores a saved selection: the file first, then the mode by name. Field texts are copied
     * only for mode A or when the combo ends up with no selection, and a null extent leaves its
     * field untouched.
     */
    public void applySnapshot(com.valrinix.earth.location.ilcl.SurveyGridSelection area) {
        String name = area.getName();
        this.getFileChooser().setSelectedFile(area.getFile());
        if (name != com.valrinix.earth.location.ilcl.LocationPanel.strings[1]) {
            this.getModeCombo().setSelectedItem(name);
        }

        if (com.valrinix.earth.location.ilcl.LocationPanel.strings[1].equals(name) || this.getModeCombo().getSelectedIndex() == -1) {
            if (area.getInlineExtent() != null) {
                this.getLatField().setText(area.getInlineExtent().getSequence().describe());
            }

            if (area.getCrosslineExtent() != null) {
                this.getLonField().setText(area.getCrosslineExtent().getSequence().describe());
            }

            if (area.getZExtent() != null) {
                this.getAltitudeField().setText(area.getZExtent().getSequence().describe());
            }
        }

    }

    /**
     * Null when there is no source; otherwise bundles the file, the mode name and the three
     * extents. Field text that fails to parse is not caught here.
     */
    public com.valrinix.earth.location.ilcl.SurveyGridSelection getSnapshot() {
        return this.source == null ? null : new com.valrinix.earth.location.ilcl.SurveyGridSelection(this.getFile(), this.getSelectedMode(),
                this.getFieldExtent(), this.getSearchExtent(), this.getAltitudeExtent());
    }

    /**
     * Package-level bridges that let other classes in this package reach a panel's private
     * members.
     */
    static void handleTextChange(LocationPanel panel, String text) {
        panel.postExtentText(text);
    }

    static void updateFields(LocationPanel panel) {
        panel.updateFieldsFromExtent();
    }

    /**
     * Returns its argument so that callers can use it inside an expression.
     */
    static boolean setUpdating(LocationPanel panel, boolean updating) {
        panel.updating = updating;
        return updating;
    }

    static void applyModeA(LocationPanel panel) {
        panel.selectModeA();
    }

    static void checkAltitude(LocationPanel panel, String text) {
        panel.validateAltitude(text);
    }

    static void rebuild(LocationPanel panel) {
        panel.rebuildLayout();
    }

    static {

        // Fills the text table and the two string constants by passing each entry through
        // toCharArray and then decodeString.
        com.valrinix.earth.location.ilcl.LocationPanel.strings = new String[14];
        com.valrinix.earth.location.ilcl.LocationPanel.strings[0] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[1] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[2] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[3] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[4] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[5] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[6] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[7] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[8] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[9] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[10] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[11] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[12] = decodeString(toCharArray(""));
        com.valrinix.earth.location.ilcl.LocationPanel.strings[13] = decodeString(toCharArray(""));
        extentProperty = decodeString(toCharArray(""));
        defaultName = decodeString(toCharArray(""));

        nameComparator = ComparatorUtils.nullLowComparator(ComparatorUtils.naturalComparator());
        defaultCoordinateSystem = com.valrinix.earth.location.core.Dimension2.TIME;


    }

    /**
     * A one-character input gets an extra XOR on that character before decodeString applies the
     * rotating key; longer inputs pass through unchanged.
     */
    private static char[] toCharArray(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    // Decodes a string table entry by XOR with a five-value rotating key.
    private static String decodeString(char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 57;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        // Interned, so equal table entries share one String instance.
        return (new String(chars)).intern();
    }
}
