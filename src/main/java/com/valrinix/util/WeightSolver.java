/*
 * Builds, once at construction, the matrices of a multi-group kernel system: the covariance among
 * all samples, each group's function values at its own samples and the sample values, and from
 * these a normal system over the function columns. validate must run first because it sets
 * groupCount, which every later loop reads; buildSystem then fills the precomputed fields.
 * getWeights solves the shared system once and caches weights per group and function, while
 * computeMatrix rebuilds the point-dependent blocks through buildMatrices for each query x and
 * corrects the shared system for the fixed groups. Every function and covariance evaluation goes
 * through the calling thread's EvaluationCache with point offsets, where points.size() is the
 * offset for a query point that is not a sample.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Matrix;
import com.valrinix.process.function.Function2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Solves a kernel system for function weights. Groups listed in the fixed
 * values map are constrained by the function given for them, the remaining
 * groups are free.
 */
public class WeightSolver implements MatrixFunction {
    /**
     * Keys are group indices that validate keeps within [0, groupCount); each value is cast to
     * Function2 in buildMatrices, so it must be one, and the map's size is fixedCount.
     */
    private final Map       fixedValues; // These define fixed axis values
    /**
     * Supplies groupCount through dimension() and every covariance entry through distanceCached,
     * given two points, their offsets and their two group indices.
     */
    private final DistanceMetric covariance;
    /**
     * Order matters: validate sets groupCount before anything is built, and buildSystem reads
     * every field, including freeIndices, which must exist first; the evaluator field is already
     * set because instance field initializers run before the constructor body.
     */
    public WeightSolver(DistanceMetric covariance, List points, List functions, Map[] valueMaps, Set[] indexSets, Map fixedValues) {
        validate(covariance, points, functions, valueMaps, indexSets, fixedValues);
        this.covariance = covariance;
        this.points = points;
        this.functions = functions;
        this.valueMaps = valueMaps;
        this.indexSets = indexSets;
        this.fixedValues = fixedValues;
        this.freeIndices = new TreeSet();
        buildSystem();
    }
    
    /**
     * Every loop walks groups in index order and, within a group, its key or set iteration order;
     * using one walk order everywhere is what makes row r of one matrix and row r of another refer
     * to the same sample.
     */
    private void buildSystem() {
        // Announces to this thread's cache the offset range from 0 to points.size() + 1, which
        // reaches points.size(), the offset used for a query point.
        prepare(0, points.size() + 1);        
 
        this.fixedCount = this.fixedValues.size();
        // Fixed keys are distinct and in range after validate, so freeCount equals the number of
        // entries added to freeIndices below.
        this.freeCount = this.groupCount - this.fixedCount;
        
        // Column and row counts
        this.sampleCount = 0;
        // A point offset listed in two groups counts twice, once per group, because each group
        // holds its own sample rows.
        for (Map map : this.valueMaps) {
            this.sampleCount += map.size();
        }
        this.totalIndexCount = 0;
        for (Set set : this.indexSets) {
            totalIndexCount += set.size();
        }
        // freeIndices is a TreeSet, so buildMatrices visits free groups in ascending order.
        for (int i = 0; i < this.groupCount; i++) {
            if (!fixedValues.containsKey(i)) {
                this.freeIndices.add(i);
            }
        }
        
        // Build cross matrix: one row per sample, one column per function;
        // a function is only evaluated at the samples of its own group.
        this.crossMatrix = new Matrix(this.sampleCount, 
                                   totalIndexCount);
        // col and row start at -1 and are incremented before use, so the first entry lands at
        // index 0.
        int col = -1;
        for (int setOffset = 0; setOffset < this.groupCount; setOffset++) {
            for (int kernelFix : (Set<Integer>) this.indexSets[setOffset]) {
                col++;
                int row = -1;
                
                // Example: group 0 with samples at offsets 2 and 5, group 1 at offset 3, and index
                // sets {0} and {1, 4} give rows (0,2), (0,5), (1,3) and columns f0, f1, f4; f0 is
                // set in rows 0 and 1, f1 and f4 only in row 2, and no other entry is written
                // here.
                for (int dist = 0; dist < this.groupCount; dist++) {
                    for (int colOffset : (Set<Integer>) this.valueMaps[dist].keySet()) {
                        row++;                      
                        
                        if (dist == setOffset) {                        
                            Function2 kernelFunction = (Function2) this.functions.get(kernelFix);
                            double[] d = (double[]) this.points.get(colOffset);
                            
                            // The function is evaluated at the sample's point, with the sample's
                            // offset passed to the cache.
                            double val = ((EvaluationCache) evaluator.get()).cachedEvaluate(kernelFunction, d, colOffset);
                            this.crossMatrix.set(row, col, val);                        
                        }
                    }
                }        
            }
        }
        
        // Build the symmetric covariance matrix of all samples, filling
        // the lower triangle and mirroring it.
        this.covMatrix = new Matrix(this.sampleCount, 
                                 this.sampleCount );
        int i1 = -1;
        // For each sample i1, j1 restarts at the first sample, and the labelled break leaves both
        // inner loops once j1 passes i1, so each unordered pair is computed exactly once and i1
        // ends at sampleCount - 1.
        for (int dist1 = 0; dist1 < this.groupCount; dist1++) {
            for (int offset1 : (Set<Integer>) this.valueMaps[dist1].keySet()) {
                i1++;
                double[] p1 = (double[]) points.get(offset1);
                int j1 = -1;
                
                outer2: for (int dist2 = 0; dist2 < this.groupCount; dist2++) {                        
                    for (int offset2 : (Set<Integer>) this.valueMaps[dist2].keySet()) {
                        j1++;        
                        
                        if (j1 > i1) {                            
                            break outer2;
                        }                            
                                              
                        double[] p2 = (double[]) points.get(offset2);                       
                        
                        // The earlier sample goes first and the current one second, each followed
                        // by its offset, then their groups in the same order.
                        double d = covariance.distanceCached(                                
                                (EvaluationCache) evaluator.get(),
                                p2,
                                offset2,
                                p1,
                                offset1,
                                dist2,
                                dist1
                            );                
                             
                        this.covMatrix.set(j1, i1, d);
                        // On the diagonal both writes hit the same cell.
                        this.covMatrix.set(i1, j1, d);
                    }
                } 
            }
        }
        
        // Build the column of sample values
        this.basisMatrix = new Matrix(this.sampleCount, 
                                   1 );
        int i2 = -1;
        for (int dist = 0; i2 <= i1 && dist < this.groupCount; dist++) {
            for (int offset : (Set<Integer>) this.valueMaps[dist].keySet()) {
                i2++;
                // Each value must be a Double: unboxing a null throws NullPointerException and
                // another type throws ClassCastException.
                double d = (Double) this.valueMaps[dist].get(offset);
                
                this.basisMatrix.set(i2, 
                                     0,
                                     d);
            }
        }        
        
        // Inverting the sample covariance once here lets getWeights and every computeMatrix call
        // reuse it instead of inverting per query.
        this.inverseCov = this.covMatrix.invert();        
        
        // weightTerm and basisTerm are inverseCov applied to the function columns and to the
        // sample values; computeMatrix combines both with the query's covariance against the
        // samples.
        this.weightTerm = this.inverseCov.multiply(this.crossMatrix);
        
        this.basisTerm = this.inverseCov.multiply(this.basisMatrix);
        
        // Compute normal system
        
        this.constraintMatrix = this.crossMatrix.toFloat().multiply(this.weightTerm);
        this.constraintRhs  = this.crossMatrix.toFloat().multiply(this.basisTerm);
    }    
    
    /**
     * Passes the given offset range on to this thread's evaluation cache.
     */
    private void prepare(int start, int end) { 
         ((EvaluationCache) evaluator.get()).notifyUpdate(start, end);        
    }

    /**
     * Computes the system at the point x. If x equals a sample point of a
     * fixed group, that sample's offset is used for the evaluation.
     * Returns the weight equation and the basis term.
     */
    @Override
    public double[][] computeMatrix(double[] x) {                

        // points.size() is the offset for a query that is not a sample.
        int index = this.points.size();
        
        if (this.fixedCount != 0) {
                    
            // Merging the fixed groups' offsets into a TreeSet collapses duplicates and visits
            // them ascending, so the lowest matching offset wins.
            TreeSet allAxisOffsets = new TreeSet();
            for (int axis : (Set<Integer>) this.fixedValues.keySet()) {
                allAxisOffsets.addAll(this.valueMaps[axis].keySet());
            }
              
            for (int otherAxisOffset : (Set<Integer>) allAxisOffsets) {
                double[] other = (double[]) this.points.get(otherAxisOffset);
                // Arrays.equals needs the same length and exactly equal elements; a point that
                // differs only by rounding counts as new.
                if(Arrays.equals(x, other)) {
                    index = otherAxisOffset;
                    break;
                }
            }
        }

        // Because fixed groups that already hold a sample at the chosen offset are dropped, the
        // fixed-group blocks returned can have fewer than fixedCount rows.
        ParameterSet params = buildMatrices(x, index);
        
        Matrix a = ParameterSet.getSecond(params);        
        Matrix covAA = ParameterSet.getFirst(params);
        Matrix covAB = ParameterSet.getFourth(params);
        Matrix covBB = ParameterSet.getThird(params);        
        Matrix convAC = ParameterSet.getFifth(params);
        Matrix vecB = ParameterSet.getSeventh(params);
        Matrix vecA = ParameterSet.getSixth(params);

        Matrix NEW_matA = a.toFloat();

        // From covAA it subtracts a times inverseCov times a.toFloat(), the part carried by the
        // samples; its inverse k drives every fixed-group correction below.
        Matrix NEW_matC = covAA.subtract(a.multiply(this.inverseCov)
                                          .multiply(NEW_matA));
        
        Matrix k;
        // A failed inversion is rethrown as RuntimeException with the original exception as its
        // cause.
        try {
            k = NEW_matC.invert();
        } catch (Exception ex) {
            throw new RuntimeException(encodedMessages[10], ex);
        }
        
        Matrix covCorrection = null;
        Matrix kFixed = null;
        Matrix m = null;
        Matrix n = null;
        // Every block guarded by fixedCount > 0 leaves its matrices null otherwise; with no fixed
        // groups all such blocks are skipped and the solve uses constraintMatrix and constraintRhs
        // unchanged.
        if (this.fixedCount > 0) {
            kFixed = k;
            Matrix l = a.multiply(this.inverseCov);
            // m is k times l negated and n is m.toFloat(); covCorrection, l.toFloat() times m, is
            // the sample-space correction that the later subtractions apply.
            m = k.multiply(l).scale(-1.0F);
            n = m.toFloat();                        
            covCorrection = l.toFloat().multiply(m);
        }               
        
        // Left-hand matrix to invert
        Matrix canoMatrix = this.constraintMatrix;
        Matrix mCross = null;
        Matrix kFunctions = null;
        Matrix nFunctions = null;
        Matrix crossCorrection = null;
        if (this.fixedCount > 0) {
            crossCorrection = this.crossMatrix.toFloat().multiply(covCorrection);
            // The left side loses the correction carried through crossMatrix and gains the cross
            // terms with convAC in both orders, NEW_matD and NEW_matD.toFloat(), plus
            // convAC.toFloat() times kFunctions.
            Matrix reduced = canoMatrix.subtract(crossCorrection.multiply(this.crossMatrix));
            mCross = m.multiply(this.crossMatrix);
            kFunctions = kFixed.multiply(convAC);
            nFunctions = n.multiply(convAC);
            Matrix NEW_matD = convAC.toFloat().multiply(mCross);
            canoMatrix = reduced
                    .add(NEW_matD)
                    .add(NEW_matD.toFloat())
                    .add(convAC.toFloat().multiply(kFunctions));
        }
        
        // Right-hand side
        Matrix canoVec = this.constraintRhs;
        Matrix mBasis = null;
        Matrix nTargets = null;
        Matrix kTargets = null;
        if (this.fixedCount > 0) {
            // The right side repeats the left-hand adjustment with basisMatrix and vecB in place
            // of crossMatrix and convAC, so both sides of the solve change together.
            Matrix NEW_matM = canoVec.subtract(crossCorrection.multiply(this.basisMatrix));
            mBasis = m.multiply(this.basisMatrix);
            nTargets = n.multiply(vecB);
            kTargets = kFixed.multiply(vecB);
            canoVec = NEW_matM
                     .add(convAC.toFloat().multiply(mBasis))
                     .add(this.crossMatrix.toFloat().multiply(nTargets))
                     .add(convAC.toFloat().multiply(kTargets));
        }
        
        Matrix newZ;
        try {
            // newZ holds the function weights solved for this query; a failed solve surfaces as
            // ValidationException.
            newZ = canoMatrix.invert().multiply(canoVec);
        } catch (Exception ex) {
            // Ill-conditioned matrix
            throw new ValidationException(encodedMessages[11]);
        }
            
        // vecA times newZ is the function part at x; by linearity, solutionRhsTerm minus
        // solutionWeightTerm times newZ equals covAB times (basisTerm minus weightTerm times
        // newZ), the sample residual projected onto x.
        Matrix solutionBasisTerm = vecA.multiply(newZ);        
        Matrix solutionWeightTerm = covAB.multiply(this.weightTerm);                       
        Matrix solutionRhsTerm = covAB.multiply(this.basisTerm);
          
        if (this.fixedCount > 0) {  
            
            Matrix intermediate = covAB.multiply(covCorrection);
            solutionWeightTerm = solutionWeightTerm
                   .subtract(intermediate.multiply(this.crossMatrix))
                   .add(covAB.multiply(nFunctions));                                         
                              
            solutionRhsTerm = solutionRhsTerm.subtract(intermediate.multiply(this.basisMatrix));
        }
        
        Matrix solutionVec = solutionRhsTerm.subtract(solutionWeightTerm
                                                        .multiply(newZ));                
                
        if (this.fixedCount > 0) {
            solutionVec = solutionVec.add(covAB.multiply(nTargets));
        }
        
        Matrix weightEquation = solutionBasisTerm.add(solutionVec);      
        
        if (this.fixedCount > 0) {
            // With fixed groups, covBB weights the fixed-group residual: mBasis plus kTargets,
            // less mCross plus kFunctions applied to newZ.
            weightEquation = weightEquation.add(covBB.multiply(mBasis.add(kTargets)
                                                               .subtract(mCross.add(kFunctions).multiply(newZ))));
            solutionBasisTerm = solutionBasisTerm.add(covBB.multiply(covAA.invert().multiply(vecB)));
        }      
        
        // The first array is weightEquation, the function part plus the residual part; the second
        // is solutionBasisTerm, which with fixed groups also includes covBB times covAA's inverse
        // times vecB.
        double[][] result = new double[][] {
            weightEquation.getDoubleData(),
            solutionBasisTerm.getDoubleData()
        };
                         
        return result;
    }
    
    /**
     * Builds the blocks treating x as a point outside the samples.
     */
    private ParameterSet buildFor(double[] x) {
        return buildMatrices(x, this.points.size());
    }

    /**
     * Computes the point-dependent blocks for x at offset points_size and bundles them with this
     * solver in a ParameterSet; fixed-group blocks have one row per fixed group kept below,
     * free-group blocks one row per entry of freeIndices.
     */
    private ParameterSet buildMatrices(double[] x, int points_size) {

        // Any offset other than points.size() means x is a sample; only a new point needs its
        // offset announced to the cache.
        boolean isDataPoint = points_size != this.points.size();
        if (!isDataPoint) {
            prepare(points_size, points_size+1);
        }
        
        int size = this.fixedCount;
        
        // Fixed groups that already hold a sample at this offset are left out.
        TreeSet existingKernels = new TreeSet();
        // Example: fixed groups 0 and 2, where group 2 holds a sample at this offset, leave only
        // group 0, so the fixed-group blocks are one row high.
        if (isDataPoint) {
            for (int kernel : (Set<Integer>) this.fixedValues.keySet()) {                
                if (this.valueMaps[kernel].containsKey(points_size)) {
                    existingKernels.add(kernel);
                }
            }
        }
        
        int cov_matrix_a_size = size - existingKernels.size();
        Matrix covAA = new Matrix(cov_matrix_a_size, 
                                cov_matrix_a_size);        
       
        int i2 = -1;

        // i2 and j2 count only kept fixed groups, so they index the reduced block; the break at j2
        // == i2 stops at the diagonal and the mirrored write fills the other triangle.
        for (int axisOffset : (Set<Integer>) this.fixedValues.keySet()) {
            if (!existingKernels.contains(axisOffset)) {
                i2++;
                int j2 = -1;


                for (int otherAxisOffset : (Set<Integer>) this.fixedValues
                                                       .keySet()) {
                    if (!existingKernels.contains(otherAxisOffset)) {                        
                        j2++;

                        // Both points are x at the same offset, so each entry is the covariance
                        // between two groups at a single point.
                        double value = covariance.distanceCached(                                
                                (EvaluationCache) evaluator.get(),
                                x,
                                points_size,
                                x,                                
                                points_size,
                                axisOffset,
                                otherAxisOffset
                            );


                        covAA.set(i2, 
                                j2,
                                value);

                        covAA.set(j2, 
                                i2,
                                value);                        

                        if (j2 == i2) {
                            break;
                        }
                    } 
                }
            }
        }                

        // Fixed groups against all samples
        Matrix _covAB = new Matrix(cov_matrix_a_size, 
                                 this.sampleCount);
        
        i2 = -1;
        // Columns follow the same group-then-key sample order as covMatrix, so column j matches
        // covMatrix row j.
        for (int axisOffset : (Set<Integer>) this.fixedValues.keySet()) {
            if (!existingKernels.contains(axisOffset)) {
                i2++;
                int j2 = -1;

                for (int dist = 0; dist < this.groupCount; dist++) {
                    for (int otherOffset : (Set<Integer>) this.valueMaps[dist]
                                                               .keySet()) {
                        j2++;
                        double[] other = (double[]) this.points.get(otherOffset);

                        double value = covariance.distanceCached(
                                (EvaluationCache) evaluator.get(),
                                x,
                                points_size,
                                other,                                
                                otherOffset,
                                axisOffset,
                                dist
                            );

                        _covAB.set(i2, 
                                  j2,
                                  value);                    
                    }
                }
            }
        }

        // Free groups against fixed groups
        Matrix mat_convBC = new Matrix(this.freeCount, 
                                        cov_matrix_a_size);
        i2 = -1;
        for (int atOffset : (Set<Integer>) this.fixedValues.keySet()) {
            if (!existingKernels.contains(atOffset)) {
                i2++;
                int j2 = -1;

                // freeIndices iterates ascending, so row j2 belongs to the j2-th free group.
                for (int fixOffset : (Set<Integer>) this.freeIndices) {
                    j2++;

                    double value = covariance.distanceCached(                                
                            (EvaluationCache) evaluator.get(),
                            x,
                            points_size,
                            x,
                            points_size,
                            fixOffset,
                            atOffset
                        );


                    // Free groups form the rows and kept fixed groups the columns, the reverse of
                    // the loop nesting.
                    mat_convBC.set(j2, 
                                 i2,
                                 value);
                }
            }
        }

        // Free groups against all samples
        Matrix mat_convCB = new Matrix(this.freeCount, 
                                     this.sampleCount);
        i2 = -1;
        // Samples are the outer loop and free groups the inner, so this freeCount by sampleCount
        // block is filled one column at a time, in the same sample order as covMatrix.
        for (int dist = 0; dist < this.groupCount; dist++) {
            for (int offset : (Set<Integer>) this.valueMaps[dist].keySet()) {
                i2++;
                double[] other = (double[]) this.points.get(offset);

                int j2 = -1;
                for (int fixOffset : (Set<Integer>) this.freeIndices) {                          
                    j2++;
                    double value = covariance.distanceCached(                                
                            (EvaluationCache) evaluator.get(),
                            x,
                            points_size,
                            other,
                            offset,
                            fixOffset,
                            dist
                        );

                    mat_convCB.set(j2, 
                                 i2,
                                 value);                        
                }

            }
        }


        // Functions evaluated at x for the fixed groups
        Matrix mat_convAD = new Matrix(cov_matrix_a_size, 
                                            this.totalIndexCount );

        int i4 = -1;
               
        // Columns follow crossMatrix's group-then-set walk, and an entry is set only where the
        // column's function belongs to the row's fixed group, the same block pattern as
        // crossMatrix.
        for (int dist = 0; dist < this.groupCount; dist++) {
            for (int offset : (Set<Integer>) this.indexSets[dist]) {

                i4++;
                int j4 = -1;                        

                for (int kernel : (Set<Integer>) this.fixedValues.keySet()) {
                    if (!existingKernels.contains(kernel)) {
                        j4++;
                        if (kernel == dist) {
                            Function2 function = (Function2) this.functions.get(offset);

                            // x is evaluated with offset points_size, the offset computeMatrix
                            // chose, either a matching sample's or points.size().
                            double val = ((EvaluationCache) evaluator.get()).cachedEvaluate(function, x, points_size);

                            mat_convAD.set(j4, 
                                          i4,
                                          val);
                        }
                    }
                }
            }
        }

        // Functions evaluated at x for the free groups
        Matrix mat_convCE = new Matrix(this.freeCount, 
                                            this.totalIndexCount );

        int i5 = -1;
        for (int dist = 0; dist < this.groupCount; dist++) {
            for (int offset : (Set<Integer>) this.indexSets[dist]) {

                i5++;
                int j5 = -1;                        

                // Same pattern over the free groups, none of which is ever excluded.
                for (int kernel : (Set<Integer>) this.freeIndices) {                           
                        j5++;
                        if (kernel == dist) {
                            Function2 function = (Function2) this.functions.get(offset);                               

                            double val = ((EvaluationCache) evaluator.get()).cachedEvaluate(function, x, points_size);

                            mat_convCE.set(j5, 
                                          i5,
                                          val);
                        }                    
                }
            }
        }

        // Fixed values at x
        Matrix mat_convAF = new Matrix(cov_matrix_a_size, 
                                                1 );
        
        int i10 = -1;
        
        // Each kept fixed group contributes its own fixed function evaluated at x.
        for (int kernelPoint : (Set<Integer>) this.fixedValues.keySet()) {
            if (!existingKernels.contains(kernelPoint)) {
                i10++;                

                Function2 function = (Function2) this.fixedValues
                                                 .get(kernelPoint);

                double d = ((EvaluationCache) evaluator.get()).cachedEvaluate(function, x, points_size);
                
                mat_convAF.set(i10, 
                              0,
                              d);
            }
        }

        // The blocks go in this order; computeMatrix reads them back through ParameterSet's
        // numbered getters.
        return new ParameterSet(this,
                                  covAA,
                                  _covAB,
                                  mat_convBC,
                                  mat_convCB,
                                  mat_convAD,
                                  mat_convCE,
                                  mat_convAF);

    }

    /**
     * Simple validation to make sure the combination arguments have been
     * entered correctly.
     */
    private void validate(DistanceMetric   metric,
                               List              pointList,
                               List              functionList,
                               Map[]             valueMaps,
                               Set[]             indexSets,
                               Map                   fixed) 
    {

        // This assignment is a side effect the constructor relies on, since buildSystem and every
        // loop read groupCount.
        this.groupCount = metric.dimension();
       
        // valueMaps and indexSets need exactly one entry per group.
        if (valueMaps.length != this.groupCount) {
            throw new IllegalArgumentException(encodedMessages[1] + groupCount + encodedMessages[5]
                                              + valueMaps.length + "");
        }
        if (indexSets.length != this.groupCount) {
            throw new IllegalArgumentException(encodedMessages[1] + groupCount + encodedMessages[4]
                                               + indexSets.length + "");
        } 

        for (int dist = 0; dist < valueMaps.length; dist++) {
            for (int offset : (Set<Integer>) valueMaps[dist].keySet()) {
                // Each sample offset must index pointList; the reported group is counted from 1.
                if (offset < 0 || offset >= pointList.size()) {
                        throw new IllegalArgumentException(encodedMessages[2]
                                                           + pointList.size() + encodedMessages[0]
                                                           + (1 + dist)
                                                           + encodedMessages[7] + offset);
                }
            }
        }

        for (int fix = 0; fix < indexSets.length; fix++) {
            for (int offset : (Set<Integer>) indexSets[fix]) {
                // Each function index must index functionList, and its group is likewise reported
                // counting from 1.
                if (offset < 0 || offset >= functionList.size()) {
                        throw new IllegalArgumentException(encodedMessages[2]
                                                           + functionList.size() + encodedMessages[9]
                                                           + (1 + fix)
                                                           + encodedMessages[6] + offset);
                }                
            }
        }        
                
        // Fixed keys must name an existing group, so fixedCount never exceeds groupCount and
        // freeCount is never negative.
        for (int axisIndex : (Set<Integer>) fixed.keySet()) {
            if (axisIndex  < 0 || axisIndex >= groupCount){
                throw new IllegalArgumentException(encodedMessages[1] + groupCount + encodedMessages[3]
                                                 + axisIndex + encodedMessages[8]);
            } 
        }       
    }
    
    /**
     * crossMatrix is sampleCount rows by totalIndexCount columns; covMatrix is square over the
     * samples.
     */
    private Matrix       crossMatrix;
    private Matrix       covMatrix;
    private Matrix           inverseCov;
    private Matrix       weightTerm;    
    /**
     * One sample value per row, in covMatrix row order.
     */
    private Matrix       basisMatrix;
    private final Map[]      valueMaps; // These define the inputs
    /**
     * indexSets[g] holds indices into functions for the functions of group g.
     */
    private final Set[]       	indexSets;
    private int                      sampleCount;  
    private int groupCount;

    private int fixedCount;  
    private int totalIndexCount;
    private int freeCount;   
    private final Set        	freeIndices;
    
       
    private final List		points;
    private final List		functions;   

    private Matrix           basisTerm;
    
    private Matrix constraintMatrix;
    private Matrix constraintRhs;
    
    /**
     * Null until the first getWeights call; after that every call returns this same array.
     */
    private double[][] weights;
    /**
     * Solves the shared normal system once and spreads the solution into a groupCount by
     * functions.size() array, with NaN where a function is not in a group's index set. Example:
     * five functions and index sets {0} and {1, 4} give row 0 as [w0, NaN, NaN, NaN, NaN] and row
     * 1 as [NaN, w1, NaN, NaN, w2].
     */
    public double[][] getWeights() {
        if (this.weights == null) {
            // First compute the left-hand matrix to invert
            Matrix canoMatrix = this.constraintMatrix;            

            // Next take the right-hand side of the previous equation.
            Matrix canoVec = this.constraintRhs;            
                        
            Matrix weights;
            try {
                weights = canoMatrix.invert().multiply(canoVec);
            } catch (Exception ex) {
                // Ill-conditioned matrix
                throw new ValidationException(encodedMessages[11]);
            }
            
            double[][] values = new double[this.groupCount][this.functions.size()];
            int i = 0;
            // i walks the solution rows by group and ascending function index; this lines up with
            // the crossMatrix columns only when each index set iterates in ascending order, as a
            // TreeSet does.
            for (int set = 0; set < this.indexSets.length; set++) {
                for (int function = 0; function < this.functions.size(); function++) {
                    double value = Double.NaN;
                    if (this.indexSets[set].contains(function)) {
                        value = weights.getDoubleValue(i, 0);
                        i++;
                    }
                    values[set][function] = value;                    
                }                
            } 
            this.weights = values;
        }
        return this.weights;
    }
    
    
    /**
     * Gives each thread its own object, cast to EvaluationCache at every use; it is assigned
     * before the constructor body runs, so buildSystem can already use it.
     */
    ThreadLocal evaluator = new ThreadLocalFactory(this);
    public static int callCount = 0;    
    
    private static final boolean debugEnabled = false;
    
    /**
     * Turns the string into a char array, XORing the character with 86 only when there is exactly
     * one, before xorDecode is applied.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 86;
        }
        return chars;
    }    
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, so five keys repeat
     * along the string, then interns the result; the array passed in is modified.
     */
    private static String xorDecode(char[] chars) {        
        for (int i = 0, len = chars.length; i < len; i++) {
            char[] _chars = chars;
            int _i = i;
            _chars[_i] ^= (i%5)==0?87:(i%5)==1?7:(i%5)==2?82:(i%5)==3?56:86;
        }
        
        return new String(chars).intern();        
    }

    
    /**
     * Decoded once when the class loads; validate and the solve failures pick their messages by
     * index.
     */
    private static String[] encodedMessages = {
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars(""))
    };
}
