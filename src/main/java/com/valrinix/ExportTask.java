/*
 * Runs as a progress task that writes one trace file for each well model, property builder and
 * header into the output directory. Every GeoBodyVelocityPropertySourceBuilder turns a source into
 * a sample provider, and each HeaderInfo extracts a grid from it. Low-frequency grids are
 * resampled, and each result is written as an SU file named from the source, the header, the
 * builder and the smoothing and frequency settings. Per-file failures go to the message list, and
 * if any error was logged a ShowDialogTask runs at the end.
 */
package com.valrinix;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.romulus.core.DocumentWriter;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

class ExportTask extends ProgressTask {
    final ExportScope mode;
    final float scale;
    final File outputDir;
    final MessageList log;
    final ViewerPanel owner;

    ExportTask(ViewerPanel owner, ExportScope mode, float scale, File outputDir, MessageList log) {
        super();
        this.owner = owner;
        this.mode = mode;
        this.scale = scale;
        this.outputDir = outputDir;
        this.log = log;
    }

    @Override
    public void execute() throws Exception {
        boolean interrupted = ViewerPanel.interruptFlag;
        try {
            // The Current scope exports only the subscription's value; any other scope exports
            // every item cached in the model, and each item must be a WellLogModel for the loop
            // cast to succeed.
            List l = mode == ExportScope.Current ? Collections.singletonList(ViewerPanel.getSubscription(owner).getValue()) : owner.model.cache.getItems();
            // Both settings are formatted once and passed to each builder's describe, so every
            // file name carries the same smoothing and frequency text.
            String s1 = TextFormats.formatNumber(((Float) owner.model.smoothingProperty.getValue()).floatValue());
            String s2 = TextFormats.formatNumber(((Float) owner.model.maxFrequencyProperty.getValue()).floatValue());
            // Progress denominator of three units per source, builder and header combination. For
            // example, 2 sources, 2 builders and 3 headers give 36, and the first finished header
            // reports 1/36*100, about 2.8%.
            float total = 3 * l.size() * GeoBodyVelocityPropertySourceBuilder.values().length * HeaderInfo.values().length;
            int i = 0;

            // The label lets a failure deep in the header loop leave all three loops at once.
            block14:
            for (WellLogModel source : (List<WellLogModel>)l) {
                if (source == null && !interrupted)
                    continue;
                GeoBodyVelocityPropertySourceBuilder[] builders = GeoBodyVelocityPropertySourceBuilder.values();
                for (GeoBodyVelocityPropertySourceBuilder g : builders) {
                    SampleProvider d = g.create(source);
                    if (d == null) {
                        System.err.println(messages[5] + g + messages[1] + source.getName());
                        if (!interrupted)
                            continue;
                    }
                    boolean isLowFrequency = g == GeoBodyVelocityPropertySourceBuilder.lf;
                    HeaderInfo[] r = HeaderInfo.values();
                    for (HeaderInfo hdr : r) {
                        String attributeName = source.getName() + "" + hdr.name() + "" + g.name() + g.describe(s1, s2) + messages[7];
                        try {
                            Grid2D curve = hdr.extract(d);
                            // A continue from inside the try still runs the finally block, so a
                            // skipped header still advances progress by one unit.
                            if (curve == null) {
                                System.err.println(messages[0] + attributeName);
                                if (!interrupted)
                                    continue;
                                ++i;
                                notifyProgressPercentage(i / total * 100.0F);
                            }
                            // Low-frequency grids are mapped through FunctionFactories.CONSTANT_G
                            // onto an axis built from scale and the grid's base before they are
                            // written.
                            if (isLowFrequency) {
                                Axis2 axis1 = Axis2.ofSpan(scale, curve.getBase());
                                curve = FunctionFactories.CONSTANT_G.toFunction(curve).transform(axis1);
                            }
                            ResultRow c = CurveUtils.createCurve(messages[2], messages[6], 0, 0, curve);
                            File file = new File(outputDir, FileNames.toFileName(attributeName));
                            // The writer is created from these options, so native byte order, SU
                            // format and non-lenient mode must all be set before wrapping.
                            ReadOptions p = ReadOptions.create(file, ByteOrder.nativeOrder());
                            p.setFormat(Format2.SU);
                            p.setLenient(false);
                            DocumentWriter writer = TraceFiles.wrapWriter(p);
                            writer.write(c);
                            writer.close();
                            System.err.println(messages[4] + file.getAbsolutePath());
                        } catch (Exception e) {
                            // A failure that is not an IOException is logged and skips only the
                            // current header; the loops go on to the next one.
                            e.printStackTrace();
                            log.addItem(Message.createWithLevel(MessageType.error, messages[8] + attributeName + "" + e));
                            // an I/O failure ends the whole export
                            if (e instanceof IOException) {
                                if (!interrupted)
                                    break block14;
                                ++i;
                                notifyProgressPercentage(i / total * 100.0F);
                            }
                        } finally {
                            ++i;
                            notifyProgressPercentage(i / total * 100.0F);
                        }
                        if (interrupted)
                            break;
                    }
                    if (interrupted)
                        break;
                }
                if (interrupted)
                    break;
            }
        } catch (Exception e3) {
            // Failures outside the per-header try, such as reading the model settings or the item
            // list, are shown in a dialog over the panel's content together with the output
            // directory.
            ErrorDialogs.logExceptionWithMessage(ViewerPanel.getContentPanel(owner), messages[3] + outputDir, e3);
        }
        // invokeLater defers the dialog so that it runs on the Swing event thread after the loops
        // have ended.
        if (log.hasErrors()) SwingUtilities.invokeLater(new ShowDialogTask(this));
    }

    private static String[] messages = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    private static char[] decodeChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= 0x5c;
        return ca;
    }

    /**
     * XORs each character in place with a key that cycles every five positions, then interns the
     * result; decodeChars applies one extra XOR only to single-character input.
     */
    private static String decodeString(char[] cs) {
        int K = 0, i = 0, len = cs.length;
        while (i < len) {
            switch (i % 5) {
                case 0: K = 0x54; break;
                case 1: K = 0x5d; break;
                case 2: K = 0x65; break;
                case 3: K = 0x67; break;
                default: K = 0x5c; break;
            }
            cs[i] = (char) (cs[i] ^ K);
            i++;
        }
        return new String(cs).intern();
    }

}
