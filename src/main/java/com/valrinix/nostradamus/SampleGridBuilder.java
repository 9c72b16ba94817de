/*
 * Turns a stochastic lithology simulation into EllipseMarker samples along a regular depth axis.
 * buildSamples first configures the EarthController with survey parameters, workflow, selection
 * and sources, maps the source media to the body pairs, and runs
 * StochasticLithologySpace.simulateByRegion over the depth range. For each body and each simulated
 * medium it then reads the simulated values at every axis sample, clamped to that medium's own
 * range when one is set, and groups the resulting marker series into SampleGroups. An interrupted
 * thread ends the build with null before or after the simulation.
 */
package com.valrinix.nostradamus;

import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;

public class SampleGridBuilder {
    /**
     * ScaledMedium entries whose optional range limits the depths sampled for the medium of the
     * same name.
     */
    final List samples;
    final com.valrinix.earth.medium.workflow.AvoParameters workflow;
    /**
     * Trace count passed to the survey parameters.
     */
    final int count;
    final com.valrinix.earth.medium.Constraint mediumSettings;
    final Range2 range;
    final Length depth;
    /**
     * Step passed to simulateByRegion.
     */
    final double step;
    final File file;
    /**
     * Pairs handed to the simulation for the source media; position i in this array matches
     * position i of each medium's simulated array.
     */
    com.valrinix.earth.medium.EnumPair bodies[];

    public SampleGridBuilder(com.valrinix.earth.medium.EnumPair aenumpair[], List list, com.valrinix.earth.medium.workflow.AvoParameters avoparameters, int i, com.valrinix.earth.medium.Constraint constraint, Range2 range2, Length length, double d, File file1) {
        bodies = aenumpair;
        samples = list;
        workflow = avoparameters;
        count = i;
        mediumSettings = constraint;
        range = range2;
        depth = length;
        step = d;
        file = file1;
    }

    public com.valrinix.earth.medium.SampleGroup2 buildSamples(Collection collection, com.valrinix.earth.EarthController simulationsetup, ProgressListener progresslistener, List list) {
        boolean flag = ModelSetupDialog.retryFlag;
        com.valrinix.earth.medium.workflow.SurveyParameters surveyparameters = new com.valrinix.earth.medium.workflow.SurveyParameters();
        surveyparameters.setTraceCount(count);
        surveyparameters.setMedium(mediumSettings);
        // The controller is configured before it is handed to simulateByRegion below.
        simulationsetup.setWorkflowParams(surveyparameters);
        simulationsetup.setWorkflowConfig(workflow);
        simulationsetup.setSelection(list);
        simulationsetup.setSources(collection);
        // Source media are keyed to the shared bodies array itself, not to copies.
        HashMap hashmap = new HashMap();
        for(Iterator iterator = collection.iterator(); iterator.hasNext();) {
            com.valrinix.earth.medium.MediumPair2 mediumpair = (com.valrinix.earth.medium.MediumPair2)iterator.next();
            hashmap.put(mediumpair, bodies);
            if(flag) {
                break;
            }
        }

        // Thread.interrupted clears the interrupted status, so after a null return the caller
        // cannot detect the interruption from the thread.
        if(Thread.interrupted()) {
            return null;
        }
        // The result maps each medium to an array of simulated spaces, one per body, indexed by
        // body position in the loop below.
        Map hashmap1 = com.valrinix.earth.medium.lithofluid.StochasticLithologySpace.simulateByRegion(progresslistener, simulationsetup, hashmap, range, depth, step);
        if(Thread.interrupted()) {
            return null;
        }
        // The axis runs from the lower to the upper end of the range in metres, with the depth
        // length as the step; for example, 1000 m to 1100 m with a 10 m depth gives samples 10 m
        // apart.
        Series series = RegularAxis.ofStep(MeterUnitB.METER, GeophysicsUnits.toMeters((Length)range.getLower()), GeophysicsUnits.toMeters((Length)range.getUpper()), GeophysicsUnits.toMeters(depth));
        com.valrinix.earth.medium.SampleGroup2 samplegroup2 = new com.valrinix.earth.medium.SampleGroup2(series);
        // Builds one SampleGroup per body, holding a shape source for each simulated medium.
        for(int i = 0; i < bodies.length; i++) {
            com.valrinix.earth.medium.EnumPair enumpair = bodies[i];
            com.valrinix.earth.medium.SampleGroup samplegroup = new com.valrinix.earth.medium.SampleGroup(enumpair);
            com.valrinix.earth.medium.MediumPair2 mediumpair1;
            for(Iterator iterator1 = hashmap1.keySet().iterator(); iterator1.hasNext();) {
                mediumpair1 = (com.valrinix.earth.medium.MediumPair2)iterator1.next();
                com.valrinix.earth.medium.lithofluid.StochasticLithologySpace lithofluidspace = ((com.valrinix.earth.medium.lithofluid.StochasticLithologySpace [])hashmap1.get(mediumpair1))[i];
                ScaledMedium scaledmedium = null;
                // The first ScaledMedium whose medium name equals the simulated medium's name
                // wins; with no match scaledmedium stays null and the full axis is used.
                Iterator iterator2 = samples.iterator();
                while(iterator2.hasNext()) {
                    ScaledMedium scaledmedium2 = (ScaledMedium)iterator2.next();
                    if(((com.valrinix.earth.medium.MediumPair2)scaledmedium2.medium).getName().equals(mediumpair1.getName())) {
                        scaledmedium = scaledmedium2;
                        break;
                    }
                }
                com.valrinix.earth.medium.EllipseMarker aellipsemarker[] = new com.valrinix.earth.medium.EllipseMarker[series.size()];
                int j = 0;
                while(j < aellipsemarker.length) {
                    int k = j;
                    // sample index limited to the medium's own range
                    if(scaledmedium != null && scaledmedium.range != null) {
                        // Depths outside the medium's range are clamped to the nearest end and
                        // mapped back to a sample index; with a range of 1020 to 1060 m, a sample
                        // at 1000 m reads the values stored at the 1020 m index.
                        float f = (float)MathUtil.clamp(series.valueAt(j), scaledmedium.range.getLowerValue(), scaledmedium.range.getUpperValue());
                        k = series.indexAt(f);
                    }
                    // The values read at index k become the marker at position j, so the marker
                    // array keeps the full axis length and values repeat beyond the medium's
                    // range.
                    Angle angle = lithofluidspace.getAngle(k);
                    double d = lithofluidspace.getOffset(k);
                    double d1 = lithofluidspace.getRotation(k);
                    double d2 = lithofluidspace.getSize(k);
                    double d3 = lithofluidspace.getScale(k);
                    // The constructor argument order is angle, size, scale, offset, rotation,
                    // which differs from the order the values are read above.
                    aellipsemarker[j] = new com.valrinix.earth.medium.EllipseMarker(angle.floatValue(), (float)d2, (float)d3, (float)d, (float)d1);
                    j++;
                    if(flag) {
                        break;
                    }
                }

                // The marker array is paired with the axis and stored under the medium's name.
                ObjectArraySample objectarraysample = new ObjectArraySample(series, aellipsemarker);
                samplegroup.add(new com.valrinix.earth.medium.SampleShapeSource(mediumpair1.getName(), objectarraysample));
                if(flag) {
                    break;
                }
            }

            samplegroup2.add(samplegroup);
            if(flag) {
                return samplegroup2;
            }
        }

        return samplegroup2;
    }

}
