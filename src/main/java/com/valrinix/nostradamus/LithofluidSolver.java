/*
 * Holds the inputs of one lithofluid simulation and runs it. solve first pushes the survey
 * parameters and the selection into the EarthController. It then maps each selected lithology to
 * the same crossplot types and passes that map, with the projection, thickness, temperature and
 * velocity model, to StochasticLithologySpace.simulateWithLogger. The returned spaces are packed
 * into one LithoFluid per lithology inside a DepthModel. outputFile is stored and exposed through
 * its getter, but solve does not read it.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithoFluid;
import com.valrinix.earth.medium.lithofluid.StochasticLithologySpace;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.util.Range2;
import com.valrinix.util.logging.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.quantities.Length;

public class LithofluidSolver
{

    private final CrossplotType[] lithofluids;
    private final int depth;
    private final List layers;
    private final Constraint medium;
    /**
     * Uses the math-package Range2, unlike velocityModel, which is the util-package Range2.
     */
    private final com.valrinix.util.math.Range2 projection;
    private final Length thickness;
    private final double temperature;
    private final File outputFile;
    private final Range2 velocityModel;

    public LithofluidSolver(CrossplotType[] lithofluids, List layers, int depth, Constraint medium, com.valrinix.util.math.Range2 rangeEObsOut, Length length, double temperature, File file, Range2 velocityModel) {
        this.lithofluids = lithofluids;
        this.layers = layers;
        this.depth = depth;
        this.medium = medium;
        projection = rangeEObsOut;
        thickness = length;
        this.temperature = temperature;
        outputFile = file;
        this.velocityModel = velocityModel;
    }

    public CrossplotType[] getLithofluids() {
        return lithofluids;
    }

    public List getLayers() {
        return layers;
    }

    public int getDepth() {
        return depth;
    }

    public Constraint getMedium() {
        return medium;
    }

    public com.valrinix.util.math.Range2 getProjection() {
        return projection;
    }

    public Length getThickness() {
        return thickness;
    }

    public double getTemperature() {
        return temperature;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Returns null when the thread is interrupted before or after the simulation, so callers must
     * treat null as a cancellation. The collection is expected to hold LithologyLabel items,
     * because the loops cast them.
     */
    public DepthModel solve(Collection collection, EarthController earthController, ProgressListener progressListener) {
        boolean retry = ModelSetupDialog.retryFlag;
        // The depth value is passed as the trace count. These parameters and the selection are set
        // on the controller before the simulation, which receives that same controller.
        SurveyParameters surveyParameters = new SurveyParameters();
        surveyParameters.setTraceCount(getDepth());
        surveyParameters.setMedium(getMedium());
        surveyParameters.setVelocityModel(velocityModel);
        earthController.setWorkflowParams(surveyParameters);
        earthController.setSelection(collection);
        CrossplotType crossplotTypes[] = getLithofluids();
        // every selected lithology gets the same crossplot types
        Map map = new HashMap();
        for(LithologyLabel lithologyLabel : (Collection<LithologyLabel>) collection) {
            map.put(lithologyLabel, crossplotTypes);
            if(retry) {
                break;
            }
        }
        // Thread.interrupted also clears the interrupt flag, so a cancel is consumed here and
        // reported only through the null result.
        if(Thread.interrupted()) {
            return null;
        }
        Map priorMap = StochasticLithologySpace.simulateWithLogger(progressListener, earthController, map, getProjection(), getThickness(), getTemperature(), velocityModel);
        if(Thread.interrupted()) {
            return null;
        }

        List results = new ArrayList();
        // Iteration follows the keys that the simulation returned, not the input selection, so a
        // label missing from priorMap gets no LithoFluid.
        for(LithologyLabel lithologylabel : (Set<LithologyLabel>) priorMap.keySet()) {
            LithoFluid lithofluid = new LithoFluid(lithologylabel.getName());
            lithofluid.setMedium(lithologylabel);
            // The code pairs the two arrays by index: with types {A, B}, spaces[0] becomes the
            // prior for A and spaces[1] the prior for B.
            StochasticLithologySpace spaces[] = (StochasticLithologySpace[]) priorMap.get(lithologylabel);
            int j = 0;
            while(j < crossplotTypes.length) {
                lithofluid.putPrior(crossplotTypes[j], spaces[j]);
                j++;
                if(retry) {
                    break;
                }
            }
            results.add(lithofluid);
            if(retry) {
                break;
            }
        }
        return new DepthModel(results, false, 3.5D);
    }
}
