/*
 * Exports a volume product to a file from a two-card panel: the file form while the flag is false,
 * and the progress, cancel button and message while it is true. refresh copies the ranges of the
 * product's current volume into observable values, and DescriptionThunk reads those values to
 * report what is still missing. export refuses to start while a run is active or something is
 * missing; otherwise it starts a worker thread (ProcessRunner) that reaches runTask. runTask
 * builds the export task for the volume type, marks the product BUSY, runs the task, then marks it
 * OK and shows the output path. Messages are posted to the Swing event thread, so the worker can
 * call them.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.dugio.ExportTaskFactory;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.RunStatus;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeType;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.ProgressTracker;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Export of a volume product to a file: the file choice, the ranges it covers and the run with its progress. */
public class VolumeExportPanel {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debug;
    public static boolean debugMode;

    /** The panel's on/off flag: on while the run's progress and result show; ResetFlagAction turns it off. */
    private final ObservableValue flag = ObservableValue.ofValue(Boolean.FALSE);

    private final VolumeProduct product;
    /** Whether labels are cut to the panel's width and show their text as tool tip. */
    private final boolean tooltipMode;

    /**
     * Holds the chosen output File; runTask casts it, so it must hold a File when a run starts.
     */
    private final ObservableValue outputFile = new ObservableValue();
    private final ObservableValue unit = new ObservableValue();
    private final ObservableValue type = new ObservableValue();
    /**
     * inlines and crosslines hold a SampleRange from the axis minimum to its maximum, while
     * samples and gathers hold the Series axis itself.
     */
    private final ObservableValue inlines = new ObservableValue();
    private final ObservableValue crosslines = new ObservableValue();
    private final ObservableValue samples = new ObservableValue();
    private final ObservableValue gathers = new ObservableValue();
    private final Thunk description;

    /**
     * Gates runs: export returns at once while it is active, runTask finishes it on success and
     * cancels it in its finally block otherwise.
     */
    private final ProgressTracker tracker = new ProgressTracker();
    private final JPanel messageHolder = new JPanel(new BorderLayout());
    private final JButton cancelButton = new JButton(IconType.CANCEL_SMALL.getImageIcon());
    private final JButton closeButton = new JButton(IconType.CLOSE.getImageIcon());
    private final JComponent panel;

    public final Action saveAction;

    public VolumeExportPanel(VolumeProduct product, JPanel parent, SeismicViewerModel model, boolean tooltipMode) {
        this.product = product;
        this.tooltipMode = tooltipMode;
        saveAction = ToolAction.createAction("", IconType.SAVE.getImageIcon(), "", new ActionDelegate2(this, model));
        closeButton.addActionListener(new ResetFlagAction(this));
        // Set only here, from the product's volume type; refresh never updates it.
        unit.setValue(product.getVolumeType());
        description = new DescriptionThunk(this, new ObservableValue[] {outputFile, unit, type, inlines, crosslines, samples, gathers});
        // The ranges are filled once now and the product listener is added afterwards, so the
        // values are already set before any later change of the current volume arrives.
        refresh();
        product.current.addChangeListener(new RefreshListener7(this));

        JPanel form = new JPanel(new BorderLayout());
        form.add(ComponentFactory.createFileChooser("", outputFile, "", product.getFile(), new FileNameFilter[0]), BorderLayout.CENTER);
        JPanel progress = new JPanel(new BorderLayout());
        progress.add(FieldFactory.createReadOnlyPane(tracker.getProgressProperty()), BorderLayout.CENTER);
        progress.add(cancelButton, BorderLayout.EAST);
        progress.add(messageHolder, BorderLayout.SOUTH);
        // The cards are keyed by the flag's string form, "false" for the form and "true" for the
        // progress, so setting the flag switches the card shown.
        JPanel cards = FieldFactory.createBoundPanel(flag);
        cards.add(form, String.valueOf(Boolean.FALSE));
        cards.add(progress, String.valueOf(Boolean.TRUE));
        panel = cards;
        parent.addComponentListener(new ComponentResizeAdapter(this, panel, parent));
        flag.addChangeListener(new ExportPanelResizeListener(this, panel, parent));
    }

    public JComponent getPanel() {
        return panel;
    }

    /** Takes the ranges anew from the product's current volume. */
    void refresh() {
        Object volume = product.getCurrentValue();
        type.setValue(product.getType());
        // A current value that is neither a Volume3D nor a Volume4D (such as the Map that runTask
        // reads for 2D types) updates only type; the ranges keep their earlier values.
        if (volume instanceof Volume3D) {
            Volume3D v = (Volume3D) volume;
            setLineRange(inlines, v.getInlineAxis());
            setLineRange(crosslines, v.getCrosslineAxis());
            setSampleRange(samples, v.getSampleAxis());
        } else if (volume instanceof Volume4D) {
            Volume4D v = (Volume4D) volume;
            setLineRange(inlines, v.getInlineAxis());
            setLineRange(crosslines, v.getCrosslineAxis());
            setSampleRange(samples, v.getSampleAxis());
            setSampleRange(gathers, v.getGatherAxis());
        }
    }

    /** Starts the run, unless the description names what is still missing. */
    void export(ActionEvent e) {
        // A second export while one runs is ignored with no message.
        if (tracker.isActive())
            return;
        // A null description means nothing is missing; any text is shown as an error and no thread
        // is made.
        String missing = (String) description.getValue();
        if (missing != null) {
            showMessage(missing, true);
            return;
        }
        Thread thread = new Thread(new ProcessRunner(this, tracker));
        // The old listeners are removed first, so a cancel click reaches only the listener bound
        // to this run's thread.
        for (java.awt.event.ActionListener l : cancelButton.getActionListeners())
            cancelButton.removeActionListener(l);
        cancelButton.addActionListener(new InterruptExportListener(this, thread));
        showMessage("", false);
        // The flag switches to the progress card, and the tracker starts on the calling thread
        // before the worker starts.
        flag.setValue(Boolean.TRUE);
        tracker.start();
        thread.start();
    }

    private void runTask(ProgressTracker tracker) throws Exception {
        File file = (File) outputFile.getValue();
        try {
            ProgressListener listener = new ProgressBarListener(this, tracker);
            // One thread per available processor, for example 8 on an eight-core machine.
            int threads = Runtime.getRuntime().availableProcessors();
            Object volume = product.getCurrentValue();
            Callable task;
            // type must be set: switching on a null enum value throws NullPointerException.
            switch ((VolumeType) type.getValue()) {
            case Vol3D:
                task = ExportTaskFactory.createTask3D((Volume3D) volume, file, threads, listener);
                break;
            case Gather3D:
                task = ExportTaskFactory.createTask4D((Volume4D) volume, file, threads, listener);
                break;
            case Gather2D:
                // Gather2D and every type without its own case treat the current value as a Map
                // and export a copy of its values.
                task = ExportTaskFactory.createGathersTask(new ArrayList(((Map) volume).values()), file, threads, listener);
                break;
            default:
                task = ExportTaskFactory.createLineTask(new ArrayList(((Map) volume).values()), file, threads, listener);
            }
            // BUSY is set only after the task is built, so a failure while building leaves the
            // status unchanged.
            product.status.setValue(RunStatus.BUSY);
            task.call();
            tracker.finish();
        } finally {
            // Reached with the tracker still active only when the task throws; the exception then
            // propagates, so the status stays BUSY and no path is shown.
            if (tracker.isActive())
                tracker.cancel();
        }
        product.status.setValue(RunStatus.OK);
        showMessage(file.getPath(), false);
    }

    /** Shows text under the progress, red for an error, with the button that closes it. */
    private void showMessage(String text, boolean error) {
        // Deferred to the event thread through invokeLater because runTask calls this from the
        // worker thread.
        SwingUtilities.invokeLater(new LabelPanelBuilder(this, text, error));
    }

    private void setMessagePanel(JPanel p) {
        messageHolder.removeAll();
        messageHolder.add(p, BorderLayout.CENTER);
        messageHolder.revalidate();
        messageHolder.repaint();
    }

    /** Fits the component to the width of the panel it shows in. */
    void resizeComponent(JComponent component, JPanel panel) {
        if (panel.getWidth() <= 0)
            return;
        Insets in = panel.getInsets();
        // Clearing the preferred size first makes the next getPreferredSize report the component's
        // own height rather than the size set last time; for example, a 300-wide panel with insets
        // of 5 gives a width of 290.
        component.setPreferredSize(null);
        component.setPreferredSize(new Dimension(Math.max(0, panel.getWidth() - in.left - in.right),
                component.getPreferredSize().height));
        component.revalidate();
    }

    private static void setLineRange(ObservableValue range, Series axis) {
        range.setValue(new SampleRange(axis.getMinimum(), axis.getMaximum()));
    }

    static void setAxisRange(ObservableValue range, Series axis) {
        range.setValue(axis.getLayout());
    }

    static void setSampleRange(ObservableValue range, Series axis) {
        range.setValue(axis);
    }

    /**
     * These static accessors hand fields to helper classes; go by each body for the field
     * returned, for example refresh(panel) returns samples and threadCount(panel) returns gathers.
     */
    static ObservableValue flagOf(VolumeExportPanel panel) {
        return panel.flag;
    }

    static ObservableValue outputFile(VolumeExportPanel panel) {
        return panel.outputFile;
    }

    static ObservableValue displayModel(VolumeExportPanel panel) {
        return panel.unit;
    }

    static ObservableValue collectVolumes4D(VolumeExportPanel panel) {
        return panel.type;
    }

    static ObservableValue getPanel(VolumeExportPanel panel) {
        return panel.inlines;
    }

    static ObservableValue selectedLineItems(VolumeExportPanel panel) {
        return panel.crosslines;
    }

    static ObservableValue refresh(VolumeExportPanel panel) {
        return panel.samples;
    }

    static ObservableValue threadCount(VolumeExportPanel panel) {
        return panel.gathers;
    }

    static VolumeProduct getSurvey(VolumeExportPanel panel) {
        return panel.product;
    }

    static VolumeProduct getSurveyOf(VolumeExportPanel panel) {
        return panel.product;
    }

    static VolumeProduct progressOf(VolumeExportPanel panel) {
        return panel.product;
    }

    static boolean isTooltipMode(VolumeExportPanel panel) {
        return panel.tooltipMode;
    }

    static JComponent labelConstraints(VolumeExportPanel panel) {
        return panel.closeButton;
    }

    /**
     * Despite its name, this overload replaces the message area's content with p and does no
     * resizing.
     */
    static void resizeComponent(VolumeExportPanel panel, JPanel p) {
        panel.setMessagePanel(p);
    }

    static void runTask(VolumeExportPanel panel, ProgressTracker tracker) throws Exception {
        panel.runTask(tracker);
    }

    static void showMessage(VolumeExportPanel panel, String text, boolean error) {
        panel.showMessage(text, error);
    }
}
