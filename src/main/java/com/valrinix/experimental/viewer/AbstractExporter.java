/*
 * Turns a volume segment into an output file through a LoadTask. createTask deletes any earlier
 * output and hands this exporter, the progress task, the volume, the geometry, the input and
 * output files and the settings to the task. The package-level helpers expose the private steps
 * the task needs: building a SampleRegion from the geometry corners and the volume's axis extents,
 * and writing a temporary header report wrapped in a DataLoaderModel. They also create a
 * SurveyExporter over that model and reach the subclass's prepare and execute through
 * configureLoader and load. The cancel and progress values are created once per exporter, and the
 * current thread's interrupt flag serves as the cancel check.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.survey.dataLoader.wizard.QueryFilter;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.List;

import javax.measure.unit.Unit;

public abstract class AbstractExporter {
    /**
     * Cancel flag that starts at false; getCancelled, cancelledFlagOf and busyModel all return
     * this same object.
     */
    private final com.valrinix.util.ObservableValue cancelled = new com.valrinix.util.ObservableValue(null, Boolean.valueOf(false));
    /**
     * Progress value that starts at 0; getProgress and progressOf both return this same object.
     */
    private final com.valrinix.util.ObservableValue progress = new com.valrinix.util.ObservableValue(null, Integer.valueOf(0));
    /**
     * Label and format strings used by createSelection and writeReport, each built once at class
     * load by xorChars followed by xorToString. Callers pick entries by fixed index, so reordering
     * the array changes which text each format call writes.
     */
    private static String[] labels = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

    public abstract String getTitle();

    protected abstract String getExtension();

    /**
     * createTask deletes whatever file this returns, so a result that names the same path as the
     * segment's input file removes the input before loading.
     */
    protected abstract File getOutputFile(com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct segment);

    /**
     * Subclass hook reached only through configureLoader, which passes the loader and settings on
     * unchanged.
     */
    protected abstract void prepare(com.valrinix.survey.dataLoader.SurveyExporter report, com.valrinix.survey.dataLoader.LoadSettings settings);

    /**
     * Subclass step reached only through load, which returns this boolean unchanged.
     */
    protected abstract boolean execute(LoaderAdapter outputFile, com.valrinix.survey.dataLoader.SurveyExporter r, com.valrinix.experimental.dugio.DugioVolume settings, com.valrinix.experimental.SampleRegion s, com.valrinix.util.ObservableValue out);

    /**
     * Reached only through volumeModel, which returns the result unchanged.
     */
    protected abstract com.valrinix.util.ObservableValue createCancelSetting(com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct segment);

    /**
     * Deletes any existing output of the segment and returns the task that loads it.
     */
    public Runnable createTask(com.valrinix.experimental.GeoReference geometry, com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct segment, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.survey.dataLoader.LoadSettings settings, com.valrinix.util.swing.ProgressTask3 progress) {
        File inputFile = segment.getFile();
        File outputFile = getOutputFile(segment);
        // The deletion happens when the task is created, not when it runs, so a task that is never
        // run still removes the earlier output.
        if (outputFile.exists()) {
            com.valrinix.util.fileio.FileUtil.delete(outputFile);
        }

        // The task receives this exporter so it can call the package-level helpers below and read
        // the shared cancel and progress values.
        return new LoadTask(this, progress, volume, geometry, inputFile, settings, outputFile, segment);
    }

    /** Callers name createTask also createRunnable. */
    public Runnable createRunnable(com.valrinix.experimental.GeoReference geometry, com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct segment, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.survey.dataLoader.LoadSettings settings, com.valrinix.util.swing.ProgressTask3 progress) {
        return createTask(geometry, segment, volume, settings, progress);
    }

    public com.valrinix.util.ObservableValue getCancelled() {
        return cancelled;
    }

    public com.valrinix.util.ObservableValue getProgress() {
        return progress;
    }

    /**
     * Creates the loader over the wizard model, points its output at the given directory and
     * copies the selection's inline value into it. The sample unit name is set only for volumes
     * with a time field, and it comes from the volume's crossline field.
     */
    private com.valrinix.survey.dataLoader.SurveyExporter createLoader(File sources, com.valrinix.experimental.SampleRegion selection, com.valrinix.survey.dataLoader.wizard.DataLoaderModel settings, com.valrinix.experimental.dugio.DugioVolume volume) {
        com.valrinix.survey.dataLoader.SurveyExporter report = new com.valrinix.survey.dataLoader.SurveyExporter(settings);
        report.setOutputDir(sources);
        report.inline.setValueNotify(selection.getInline());
        if (volume.hasTimeSecondField()) {
            String name = com.valrinix.experimental.interpolation.Units.nameOf(volume.getCrosslineField());
            report.sampleUnit.setValueNotify(name);
        }

        return report;
    }

    /**
     * Writes the header report first, so an IOException from the temporary file ends the call
     * before any header record is read. Then it copies the selection geometry and three units from
     * the volume's header records.
     */
    private com.valrinix.survey.dataLoader.wizard.DataLoaderModel createWizardSettings(com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.SampleRegion selection) throws IOException {
        com.valrinix.survey.dataLoader.wizard.DataLoaderModel settings = new com.valrinix.survey.dataLoader.wizard.DataLoaderModel();
        settings.setTempFile(writeReport(volume, selection));
        settings.setGeometry(selection.getGeometry());

        com.valrinix.experimental.dugio.MetadataAccessor headers = volume.getHeaders();

        // Each loadRecord result is cast to the class passed in. The three units are stored as
        // their toString forms, in the order primary unit, secondary unit and unit name.
        com.valrinix.experimental.dugio.DugioUnitSource veh = (com.valrinix.experimental.dugio.DugioUnitSource) headers.loadRecord(com.valrinix.experimental.dugio.DugioUnitSource.class);
        com.valrinix.experimental.dugio.VolumeUnit dvh = (com.valrinix.experimental.dugio.VolumeUnit) headers.loadRecord(com.valrinix.experimental.dugio.VolumeUnit.class);
        com.valrinix.experimental.dugio.MeterUnit clh = (com.valrinix.experimental.dugio.MeterUnit) headers.loadRecord(com.valrinix.experimental.dugio.MeterUnit.class);

        Unit depth = veh.getUnit();
        Unit date = dvh.getUnit();
        Unit velocity = clh.getUnit();
        settings.setPrimaryUnit(depth.toString());
        settings.setSecondaryUnit(date.toString());
        settings.setUnitName(velocity.toString());

        // The format key is set only for volumes with a time field, the same condition that guards
        // the sample unit in createLoader and the extra block in writeReport.
        if (volume.hasTimeSecondField()) {
            settings.setFormatKey(com.valrinix.survey.dataLoader.wizard.QueryFilter.forDimension(volume.getCrosslineField()));
        }

        return settings;
    }

    /**
     * Rebuilds the geometry with the volume's own extents on the two axes and keeps the first
     * three corner pairs of the given geometry. For example, if firstAxisExtent returns start 10
     * and end 200, those become the first two constructor arguments whatever range the geometry
     * had. The corner list must hold at least three Point2D arrays of at least two points each.
     */
    private com.valrinix.experimental.SampleRegion createSelection(com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.GeoReference geometry) {
        List corners = geometry.getCorners();
        com.valrinix.util.math.IntSequence ext1 = volume.firstAxisExtent(geometry.firstAxis);
        com.valrinix.util.math.IntSequence ext2 = volume.secondAxisExtent(geometry.secondAxis);
        com.valrinix.experimental.GeoReference args = new com.valrinix.experimental.GeoReference(ext1.getStart(), ext1.getEnd(), ext2.getStart(), ext2.getEnd(), ((Point2D[]) corners.get(0))[0], ((Point2D[]) corners.get(0))[1], ((Point2D[]) corners.get(1))[0], ((Point2D[]) corners.get(1))[1], ((Point2D[]) corners.get(2))[0], ((Point2D[]) corners.get(2))[1]);
        // The cast assumes toSelection returns a SampleRegion for these arguments; labels[0]
        // becomes the selection's first argument.
        com.valrinix.experimental.SampleRegion selection = (com.valrinix.experimental.SampleRegion) args.toSelection(labels[0], "", ext1, ext2, null);
        return selection;
    }

    private File writeReport(com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.SampleRegion selection) throws IOException {
        File tempFile = File.createTempFile(labels[6], labels[11]);
        tempFile.deleteOnExit();
        FileWriter writer = new FileWriter(tempFile);
        Formatter f = new Formatter(writer);

        f.format(labels[8]);
        f.format(labels[5], tempFile.getName());
        // Ordinals are 1-based; writeCorners subtracts one to index the corner list.
        writeCorners(f, selection.getGeometry(), 1);
        writeCorners(f, selection.getGeometry(), 2);
        writeCorners(f, selection.getGeometry(), 3);

        f.format(labels[7], selection.getInline());
        f.format(labels[10]);
        writeSampleRange(f, selection.getXRange());
        f.format(labels[4]);
        writeSampleRange(f, selection.getYRange());
        f.format("\n");
        f.format("\n");

        if (volume.hasTimeSecondField()) {
            com.valrinix.experimental.sample.SampledAxis samples = volume.getSampleAxis();
            String dim = com.valrinix.experimental.interpolation.Units.nameOf(samples.getUnit());
            // The axis unit name is written twice, under two different labels, before its range.
            f.format(labels[3], dim);
            f.format(labels[9], dim);
            writeSampleRange(f, samples);
            f.format("\n");
            f.format("\n");
        }

        f.close();
        return tempFile;
    }

    /**
     * Writes one corner line from the ordinal and the x and y of both points in that corner pair.
     * For example, ordinal 2 reads list entry 1 and passes five values to the format.
     */
    private void writeCorners(Formatter f, com.valrinix.experimental.GeoReference corners, int ord) {
        Point2D[] corner = (Point2D[]) corners.getCorners().get(ord - 1);
        double x0 = corner[0].getX();
        double y0 = corner[0].getY();
        double x1 = corner[1].getX();
        double y1 = corner[1].getY();
        f.format(labels[1], new Object[]{Integer.valueOf(ord), Double.valueOf(x0), Double.valueOf(y0), Double.valueOf(x1), Double.valueOf(y1)});
    }

    private void writeSampleRange(Formatter f, com.valrinix.experimental.sample.SampledAxis samples) {
        // First, last and step are truncated to int, so a step of 0.004 is written as 0 and a
        // first value of 2.9 as 2.
        f.format(labels[2], new Object[]{Integer.valueOf((int) samples.getFirst()), Integer.valueOf((int) samples.getLast()), Integer.valueOf((int) samples.getStep())});
    }

    /**
     * Thread.isInterrupted reads the interrupt flag without clearing it, so repeated checks give
     * the same answer; isCancelled and isInterruptedOf both use it.
     */
    private boolean isInterrupted2() {
        return Thread.currentThread().isInterrupted();
    }

    /**
     * These static helpers let LoadTask reach private members; several pairs return the same
     * object or call the same method under two names.
     */
    static com.valrinix.util.ObservableValue progressOf(AbstractExporter exporter) {
        return exporter.progress;
    }

    static com.valrinix.util.ObservableValue cancelledFlagOf(AbstractExporter exporter) {
        return exporter.cancelled;
    }

    static com.valrinix.experimental.SampleRegion selectionOf(AbstractExporter exporter, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.GeoReference geometry) {
        return exporter.createSelection(volume, geometry);
    }

    static com.valrinix.survey.dataLoader.wizard.DataLoaderModel settingsOf(AbstractExporter exporter, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.SampleRegion selection) throws IOException {
        return exporter.createWizardSettings(volume, selection);
    }

    static com.valrinix.survey.dataLoader.SurveyExporter loaderOf(AbstractExporter exporter, File sources, com.valrinix.experimental.SampleRegion selection, com.valrinix.survey.dataLoader.wizard.DataLoaderModel settings, com.valrinix.experimental.dugio.DugioVolume volume) {
        return exporter.createLoader(sources, selection, settings, volume);
    }

    static boolean isCancelled(AbstractExporter exporter) {
        return exporter.isInterrupted2();
    }

    // the names the load task calls these by
    static com.valrinix.util.ObservableValue busyModel(AbstractExporter exporter) {
        return exporter.cancelled;
    }

    static com.valrinix.experimental.SampleRegion createMapping(AbstractExporter exporter, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.GeoReference geometry) {
        return exporter.createSelection(volume, geometry);
    }

    static com.valrinix.survey.dataLoader.wizard.DataLoaderModel createOptions(AbstractExporter exporter, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.SampleRegion selection) throws IOException {
        return exporter.createWizardSettings(volume, selection);
    }

    static com.valrinix.survey.dataLoader.SurveyExporter readTraces(AbstractExporter exporter, File sources, com.valrinix.experimental.SampleRegion selection, com.valrinix.survey.dataLoader.wizard.DataLoaderModel settings, com.valrinix.experimental.dugio.DugioVolume volume) {
        return exporter.createLoader(sources, selection, settings, volume);
    }

    /**
     * These three instance methods forward to the abstract hooks, so code in this package can call
     * them without being a subclass.
     */
    void configureLoader(com.valrinix.survey.dataLoader.SurveyExporter report, LoadSettings settings) {
        prepare(report, settings);
    }

    boolean load(LoaderAdapter target, com.valrinix.survey.dataLoader.SurveyExporter r, com.valrinix.experimental.dugio.DugioVolume volume, com.valrinix.experimental.SampleRegion s, com.valrinix.util.ObservableValue out) {
        return execute(target, r, volume, s, out);
    }

    com.valrinix.util.ObservableValue volumeModel(com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct segment) {
        return createCancelSetting(segment);
    }

    static boolean isInterruptedOf(AbstractExporter exporter) {
        return exporter.isInterrupted2();
    }

    /**
     * Changes the single character of a one-character string by XOR with a fixed value and leaves
     * strings of any other length as they are; xorToString then transforms the result.
     */
    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 3;

        return cs;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5, so the same five
     * keys repeat every five characters. It then interns the result, so equal labels share one
     * instance.
     */
    private static String xorToString(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 3;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
