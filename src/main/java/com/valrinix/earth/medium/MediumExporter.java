package com.valrinix.earth.medium;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithoFluid;
import com.valrinix.earth.medium.lithofluid.LithoFluidFiles;
import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class MediumExporter {
    static final boolean assertionsDisabled = !MediumExporter.class.desiredAssertionStatus();

    // Reverses the XOR obfuscation applied to the string table.
    private static String decodeStrings(char[] data) {
        int length = data.length;

        for (int i = 0; i < length; i++) {
            char c = data[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = 'M';
                    break;
                case 1:
                    xor = '\t';
                    break;
                case 2:
                    xor = '(';
                    break;
                case 3:
                    xor = '\u0005';
                    break;
                default:
                    xor = '\u0003';
                    break;
            }
            data[i] = (char) (c ^ xor);
        }

        return (new String(data)).intern();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 3);
        }
        return chars;
    }

    private static String encodedStrings[] = new String[]{
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars(""))
    };

    public static SampleGroup2 buildModel(DepthModel depthModel) {
        boolean forward = SampleGroup2.stopOnFirst;
        RangeAccumulator rangeAccumulator = new RangeAccumulator(depthModel.getUnit().isCompatible(SI.METER) ? DistanceUnit.METRE : MillisecondUnit.MILLISECOND);
        CrossplotType[] crossplots = depthModel.getSpaces();
        int count = crossplots.length;

        for (int set = 0; set < count; ++set) {
            CrossplotType crossplot = crossplots[set];
            Iterator iterator = depthModel.getComponents().iterator();

            while (iterator.hasNext()) {
                LithoFluid lithofluid = (LithoFluid) iterator.next();
                for (Quantity value : (Collection<Quantity>) lithofluid.getValues(crossplot)) {
                    rangeAccumulator.add(value.floatValue());
                    if (forward) {
                        break;
                    }
                }

                if (forward) {
                    break;
                }
            }

            if (forward) {
                break;
            }
        }

        Series support = rangeAccumulator.toSeries();
        SampleGroup2 group = new SampleGroup2(support);
        crossplots = depthModel.getSpaces();
        count = crossplots.length;

        for (int set = 0; set < count; ++set) {
            CrossplotType crossplot = crossplots[set];
            SampleGroup sampleGroup = new SampleGroup(crossplot);

            for (LithoFluid lithofluid : (List<LithoFluid>) depthModel.getComponents()) {
                EllipseMarker[] markers = new EllipseMarker[support.getSize()];

                for (Quantity value : (Collection<Quantity>) lithofluid.getValues(crossplot)) {
                    Angle angle = lithofluid.getAngle(crossplot, value);
                    double[] center = lithofluid.getEndpoints(crossplot, value);
                    double[] ellipse = lithofluid.getLimits(crossplot, value);
                    EllipseMarker marker = new EllipseMarker(angle.floatValue(), (float) ellipse[0],
                            (float) ellipse[1], (float) center[0], (float) center[1]);
                    int index = support.indexOf(value.floatValue());
                    if (!assertionsDisabled && markers[index] != null) {
                        throw new AssertionError();
                    }

                    markers[index] = marker;
                    if (forward) {
                        break;
                    }
                }

                ObjectArraySample objectArraySample = new ObjectArraySample(support, markers);
                sampleGroup.add(new SampleShapeSource(lithofluid.getName(), objectArraySample));
                if (forward) {
                    break;
                }
            }

            group.add(sampleGroup);
            if (forward) {
                break;
            }
        }

        if (Memento.counter != 0) {
            SampleGroup2.stopOnFirst = !forward;
        }

        return group;
    }

    public static void main(String[] args) throws Exception {
        String fileName = encodedStrings[1];
        SampleGroup2 group2d = buildModel((new LithoFluidFiles()).load(new File(fileName)));
        new StringWriter();
        IndentingWriter output = new IndentingWriter(new PrintWriter(new FileWriter(encodedStrings[0])));
        VelocityTableWriter writer = new VelocityTableWriter(output);
        writer.writeTable(group2d);
        writer.closeWriter();
    }
}
