/*
 * Runs as a background progress task that writes curves to files, either for the current view's
 * well or for every cached well view. Each well's curves are paired by index with the
 * TrackSettings list. Each curve is resampled onto a regular millisecond axis built from the zoom
 * value and the well's depth range, then written as an SU trace file or as a text file, depending
 * on the chosen filter. Each curve's failure is added to the message list and the loop moves on.
 * When errors were recorded, a dialog is queued on the Swing event thread at the end.
 */
package com.valrinix;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.math.Range2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

class ExportTask2 extends ProgressTask {
    final ExportScope scope;
    final FileNameFilter format;
    final File outputDir;
    final MessageList progress;
    final WellTiePanel context;

    /**
     * Ten message, name and format texts, built once when the class loads; the export below picks
     * them by index for curve properties, file-name parts, text-file formats and error prefixes.
     */
    private static String [] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            };

    ExportTask2(WellTiePanel context, ExportScope scope, FileNameFilter format, File outputDir, MessageList progress) {
        super();
        this.context = context;
        this.scope = scope;
        this.format = format;
        this.outputDir = outputDir;
        this.progress = progress;
    }

    @Override
    public void execute() throws Exception {
        // The normal path below is taken only while n is 0; each loop checks it again to decide
        // whether to skip, break or continue.
        int n = TrackSettings.traceFlag;
        try {
            // The scale list lines up with each well's curve list by index; scales.get(i) below
            // relies on that order.
            List<TrackSettings> scales = (List<TrackSettings>) context.wellModel.dataAccess.root.getValue();
            List<? extends WellViewModel> wells = scope == ExportScope.Current
                    ? Collections.singletonList(context.wellModel.getView().getValue())
                    : context.wellModel.cache.getItems();

            int c = 0;
            // Total number of steps, held as a float so c / a is not integer division. Example: 2
            // wells by 3 scales gives 6, and after 3 counted curves the progress is 3 / 6 * 100 =
            // 50.
            float a = wells.size() * scales.size();
            // The zoom value serves as the sample interval of the output axis.
            float d = (float) context.wellModel.zoom.getValue();
            outer:
            for (WellViewModel wvm : wells) {
                if (wvm == null && n == 0) continue;
                Well3 well = wvm.wellValue.getValue();
                Range2 r = well.getDepthRange();
                Series sampling = RegularAxis.create(MillisecondUnit.unit, 0.0,
                        MathUtil.ratio(d, r.getMax()), d);

                List<ValueWrapper<Grid2D>> model = wvm.curveSource.getValue();
                for (int i = 0; i < model.size(); i++) {
                    try {
                        Grid2D trace = model.get(i).getValue();
                        TrackSettings scale = scales.get(i);
                        // With n at 0, the continue still runs the finally block, so a skipped
                        // curve still counts toward progress.
                        if (trace == null || scale == null) {
                            if (n == 0) continue;
                            c++;
                            notifyProgressPercentage(c / a * 100);
                        }
                        // Resamples the curve onto the well's output axis, so every file has the
                        // same sampling as the loop over sampling.size() below.
                        trace = FunctionFactories.CONSTANT_K.toFunction(trace).apply(sampling);
                        Grid2D y = new SafeSampleSource(this, trace, trace);
                        ResultRow curve = CurveUtils.createCurveWithProperties(
                            strings[1], strings[0], 0, 0, sampling, y);
                        // The file name joins the well name, the scale name, the formatted start
                        // value and the filter's first pattern, and is passed through
                        // FileNames.sanitize before use.
                        String curveName = wvm.getName() + strings[5] + scale.name.getValue() + "" +
                                TextFormats.formatNumber(scale.startValue.getValue()) + "" +
                                format.getFirstPattern();
                        File outputFile = new File(outputDir, FileNames.sanitize(curveName));
                        // Each recognised format leaves this block after writing. Falling through
                        // to the end means no format matched, which throws
                        // IllegalArgumentException, caught below and reported like any other
                        // per-curve error.
                        writing:
                        {
                            if (format == FileNameFilter.ARCHIVE_FILTER_7) {
                                // The SU output uses the platform's native byte order, with
                                // lenient handling turned off.
                                ReadOptions options = ReadOptions.create(outputFile, ByteOrder.nativeOrder());
                                options.setFormat(Format2.SU);
                                options.setLenient(false);
                                AbstractRecordWriter tw = TraceFiles.wrapWriter(options);
                                tw.write(curve);
                                tw.close();
                                if (n == 0) break writing;
                            }
                            // The text format writes one header line, then one line per sample
                            // holding the axis value and the curve value.
                            if (format == FileNameFilter.ARCHIVE_FILTER_1) {
                                Writer fw = new FileWriter(outputFile);
                                fw.write(String.format(strings[3], strings[4], strings[8]));
                                for (int j = 0; j < sampling.size(); j++) {
                                    double p = sampling.valueAt(j);
                                    double q = y.getDouble(j);
                                    fw.write(String.format(strings[6], p, q));
                                    if (n != 0) break;
                                }
                                fw.close();
                                if (n == 0) break writing;
                            }
                            throw new IllegalArgumentException(strings[9] + format);
                        }
                        System.err.println(strings[2] + outputFile.getAbsolutePath());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        progress.addItem(Message.fromThrowable(MessageType.error, e1));
                        if (e1 instanceof IOException) {
                            if (n == 0) break outer;
                            c++;
                            notifyProgressPercentage(c / a * 100);
                        }
                    } finally {
                        // This runs after a write, a skip or a failure alike, so progress advances
                        // even when a curve is not written.
                        c++;
                        notifyProgressPercentage(c / a * 100);
                    }
                    if (n != 0) break;
                }
                if (n != 0) break;
            }
        } catch (Exception e) {
            // Catches failures outside the per-curve block, such as reading the wells or the scale
            // list, and logs them with the output folder.
            ErrorDialogs.logExceptionWithMessage(
                    WellTiePanel.getDetailComponent(context),
                    strings[7] + outputDir, e);
        }

        // The error dialog is opened later on the event thread, because execute runs off it.
        if (progress.hasErrors()) SwingUtilities.invokeLater(new DialogOpener(this));

    }

    /**
     * A one-character string gets an extra XOR with 0x4f before the positional pass; any other
     * length is passed through unchanged.
     */
    private static char[] toXorChars(String str) {
        char ch[] = str.toCharArray();
        if (ch.length == 1) {
            ch[0] ^= 0x4f;
        }
        return ch;
    }

    // each character is XOR-ed with a key picked by its position
    private static String xorDecode(char[] str) {
        // The key cycles every five positions: 80, 96, 112, 46, 79. For example, index 7 gives 7 %
        // 5 = 2 and key 112.
        for (int i = 0, length = str.length; length > i; ++i) {
            str[i] ^= (i % 5 == 3 ? 46
                    : (i % 5 == 0 ? 80
                    : (i % 5 == 1 ? 96
                    : (i % 5 == 2 ? 112
                    : 79))));
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(str).intern();
    }
}
