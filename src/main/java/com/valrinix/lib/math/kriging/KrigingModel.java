package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.math.Constants;

import java.util.List;
import java.util.Random;
import java.util.TreeSet;

public class KrigingModel
{
    private double[] values;
    private int pointCount;
    private int dimensions;
    private int driftOrder;
    private VariogramModel variogram;
    private Function2[] driftFunctions;
    private double[][] coords;
    private boolean local;
    private int groupCount;
    private int groupSize;
    private double[] errors;
    private double[] stdErrors;
    private boolean noVariance;
    private Random random;
    private Matrix invCovariance;
    private Matrix weights;
    private static String[] messages = {
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")), decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")), decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")),
            decryptString(toXorChars("")) };

    public KrigingModel(VariogramModel var, List driftFunctionList, int type, int numGroup, double[] values, double[][] coords)
    {
        this(true, var, driftFunctionList, type, numGroup, values, coords);
    }

    public KrigingModel(VariogramModel var, List driftFunctionList, boolean unused, int type, int numGroup, double[] gridValues, double[][] gridCoords)
    {
        this(true, var, driftFunctionList, unused, type, numGroup, gridValues, gridCoords);
    }
    
    public KrigingModel(boolean isLocal, VariogramModel var, List driftFunctionList, int type, int numGroup, double[] gridValues, double[][] gridCoords)
    {
        this(isLocal, var, driftFunctionList, false, type, numGroup, gridValues, gridCoords);
    }

    public KrigingModel(boolean isLocal, VariogramModel var, List driftFunctionList, boolean unused, int type, int numGroup, double[] gridValues, double[][] gridCoords)
    {
        boolean historyCheck = SamplePoints.singleStep;
        this.random = new Random(Constants.randomSeed());
        if (gridValues == null)
        {
            throw new IllegalArgumentException(messages[5]);
        }
        if (driftFunctionList == null)
        {
            throw new IllegalArgumentException(messages[9]);
        }
        if (var == null)
        {
            throw new IllegalArgumentException(messages[14]);
        }
        if (gridCoords == null)
        {
            throw new IllegalArgumentException(messages[6]);
        }
        this.pointCount = gridValues.length;
        this.dimensions = gridCoords.length;
        this.driftOrder = driftFunctionList.size() - 1;
        double[][] coordsCopy = gridCoords;
        int mapLength = coordsCopy.length;
        int entryIndex = 0;
        while (entryIndex < mapLength)
        {
            double[] v = coordsCopy[entryIndex];
            if (v.length != this.pointCount)
            {
                throw new IllegalArgumentException(messages[0]);
            }
            ++entryIndex;
            if (historyCheck)
            {
                break;
            }
        }
        if (this.driftOrder < 0)
        {
            throw new IllegalArgumentException(messages[12]);
        }
        if (!ConstantOneFunction.INSTANCE.equals(driftFunctionList.get(0)))
        {
            throw new IllegalArgumentException(messages[13]);
        }
        if (type < 1)
        {
            throw new IllegalArgumentException(messages[15]);
        }
        if (numGroup <= this.driftOrder + 1)
        {
            throw new IllegalArgumentException(messages[11] + (this.driftOrder + 1) + messages[3] + (this.driftOrder + 2) + messages[16]);
        }
        if (this.pointCount < numGroup * type)
        {
            throw new IllegalArgumentException(messages[2] + type + messages[10] + numGroup + messages[7] + this.pointCount + messages[17]);
        }
        this.local = isLocal;
        if (isLocal)
        {
            if (numGroup > 50)
            {
                throw new IllegalArgumentException(messages[18]);
            }
            if (this.pointCount <= type * 3 * numGroup)
            {
                throw new IllegalArgumentException(messages[8]);
            }
            if (this.dimensions > 3)
            {
                throw new IllegalArgumentException(messages[4] + this.dimensions + messages[1]);
            }
        }
        this.groupCount = type;
        this.groupSize = numGroup;
        this.variogram = var;
        this.values = gridValues;
        this.driftFunctions = (Function2[])driftFunctionList.toArray(new Function2[0]);
        this.coords = gridCoords;
        this.noVariance = unused;
        this.buildSystem();
    }

    private void computeErrors()
    {
        boolean historyCheck = SamplePoints.singleStep;
        this.errors = new double[this.values.length];
        if (!this.noVariance)
        {
            this.stdErrors = new double[this.values.length];
        }
        int i = 0;
        while (i < this.values.length)
        {
            Matrix A = new Matrix(1, this.driftOrder + 1);
            for (int j = 0; j < this.driftOrder + 1; ++j)
            {
                evaluate:
                {
                    // two-dimensional coordinates have no third axis
                    if (this.coords.length == 2)
                    {
                        A.set(0, j, this.driftFunctions[j].evaluate(new double[]{this.coords[0][i], this.coords[1][i]}));
                        if (!historyCheck)
                        {
                            break evaluate;
                        }
                    }
                    A.set(0, j, this.driftFunctions[j].evaluate(new double[]{this.coords[0][i], this.coords[1][i], this.coords[2][i]}));
                }
                if (historyCheck)
                {
                    break;
                }
            }
            double estimate = A.multiply(this.weights).getDoubleValue(0, 0);
            this.errors[i] = this.values[i] - estimate;
            if (!this.noVariance)
            {
                double variance = A.multiply(this.getInvCovariance()).multiply(A.toFloat()).getDoubleValue(0, 0);
                this.stdErrors[i] = Math.sqrt(variance);
            }
            if (historyCheck)
            {
                break;
            }
            ++i;
        }
    }

    private void buildSystem()
    {
        boolean historyCheck = SamplePoints.singleStep;
        this.random = new Random(0L);
        int i = 0;
        TreeSet<Integer>[] labels = new TreeSet[this.groupCount];
        TreeSet<Integer> grouped = new TreeSet<>();
        while (i < this.groupCount)
        {
            labels[i] = new TreeSet<>();
            while (labels[i].size() < this.groupSize)
            {
                int n = this.random.nextInt(this.pointCount);
                if (!grouped.contains(Integer.valueOf(n)))
                {
                    labels[i].add(Integer.valueOf(n));
                    grouped.add(Integer.valueOf(n));
                }
                if (historyCheck)
                {
                    break;
                }
            }
            if (historyCheck)
            {
                break;
            }
            ++i;
        }
        int labelIndex = 0;
        int neighborIndex = 0;
        Matrix[][] kernels = new Matrix[this.groupCount][this.groupCount];
        double sillValue = this.variogram.getSill();
        for (int aMatIndex = 0; aMatIndex < this.groupCount; ++aMatIndex)
        {
            int bStart = aMatIndex;
            while (bStart < this.groupCount)
            {
                int bMatIndex = bStart;
                if (aMatIndex == bMatIndex || !this.noVariance)
                {
                    kernels[aMatIndex][bMatIndex] = new Matrix(this.groupSize, this.groupSize);
                    labelIndex = 0;
                    for (Integer labelA : labels[aMatIndex])
                    {
                        int labelAInt = labelA;
                        neighborIndex = 0;
                        for (Integer labelB : labels[bMatIndex])
                        {
                            int labelBInt = labelB;
                            double dx = this.coords[0][labelAInt] - this.coords[0][labelBInt];
                            double dy = this.dimensions > 1 ? this.coords[1][labelAInt] - this.coords[1][labelBInt] : 0.0;
                            double dz = this.dimensions > 2 ? this.coords[2][labelAInt] - this.coords[2][labelBInt] : 0.0;
                            double gamma = this.dimensions <= 2 ? this.variogram.semivarianceAt2D(dx, dy) : this.variogram.semivarianceAt3D(dx, dy, dz);
                            kernels[aMatIndex][bMatIndex].set(labelIndex, neighborIndex, sillValue - gamma);
                            ++neighborIndex;
                            if (historyCheck)
                            {
                                break;
                            }
                        }
                        ++labelIndex;
                        if (historyCheck)
                        {
                            break;
                        }
                    }
                    if (aMatIndex != bMatIndex)
                    {
                        kernels[bMatIndex][aMatIndex] = kernels[aMatIndex][bMatIndex].toFloat();
                    }
                }
                ++bStart;
                if (historyCheck)
                {
                    break;
                }
            }
            if (historyCheck)
            {
                break;
            }
        }
        Matrix[] invKernels = new Matrix[this.groupCount];
        int invIndex = 0;
        while (invIndex < this.groupCount)
        {
            invKernels[invIndex] = kernels[invIndex][invIndex].invert();
            if (historyCheck)
            {
                break;
            }
            ++invIndex;
        }
        Matrix[] jMatrices = new Matrix[this.groupCount];
        int jIndex = 0;
        while (jIndex < this.groupCount)
        {
            jMatrices[jIndex] = new Matrix(this.groupSize, this.driftOrder + 1);
            labelIndex = 0;
            for (Integer label : labels[jIndex])
            {
                int labelInt = label;
                neighborIndex = 0;
                for (Function2 f : this.driftFunctions)
                {
                    evaluate:
                    {
                        if (this.coords.length == 2)
                        {
                            jMatrices[jIndex].set(labelIndex, neighborIndex, f.evaluate(new double[]{this.coords[0][labelInt], this.coords[1][labelInt]}));
                            if (!historyCheck)
                            {
                                break evaluate;
                            }
                        }
                        jMatrices[jIndex].set(labelIndex, neighborIndex, f.evaluate(new double[]{this.coords[0][labelInt], this.coords[1][labelInt], this.coords[2][labelInt]}));
                    }
                    ++neighborIndex;
                    if (historyCheck)
                    {
                        break;
                    }
                }
                ++labelIndex;
                if (historyCheck)
                {
                    break;
                }
            }
            if (historyCheck)
            {
                break;
            }
            ++jIndex;
        }
        Matrix[] temp = new Matrix[this.groupCount];
        int tempIndex = 0;
        while (tempIndex < this.groupCount)
        {
            temp[tempIndex] = invKernels[tempIndex].multiply(jMatrices[tempIndex]);
            if (historyCheck)
            {
                break;
            }
            ++tempIndex;
        }
        int localIndex = 0;
        Matrix[] groupWeights = new Matrix[this.groupCount];
        tempIndex = 0;
        while (tempIndex < this.groupCount)
        {
            groupWeights[tempIndex] = jMatrices[tempIndex].toFloat().multiply(temp[tempIndex]).invert();
            if (historyCheck)
            {
                break;
            }
            ++tempIndex;
        }
        Matrix[] frequencies = new Matrix[this.groupCount];
        tempIndex = 0;
        while (tempIndex < this.groupCount)
        {
            frequencies[tempIndex] = temp[tempIndex].multiply(groupWeights[tempIndex]);
            ++tempIndex;
            if (historyCheck)
            {
                break;
            }
        }
        if (!this.noVariance)
        {
            this.invCovariance = new Matrix(this.driftOrder + 1, this.driftOrder + 1);
            int iter = 0;
            while (iter < this.groupCount)
            {
                for (int iter2 = 0; iter2 < this.groupCount; ++iter2)
                {
                    if (iter == iter2)
                    {
                        this.invCovariance = this.invCovariance.add(groupWeights[iter]);
                        if (historyCheck)
                        {
                            this.invCovariance = this.invCovariance.add(frequencies[iter].toFloat().multiply(kernels[iter][iter2].multiply(frequencies[iter2])));
                        }
                    }
                    else
                    {
                        this.invCovariance = this.invCovariance.add(frequencies[iter].toFloat().multiply(kernels[iter][iter2].multiply(frequencies[iter2])));
                    }
                    if (historyCheck)
                    {
                        break;
                    }
                }
                if (historyCheck)
                {
                    break;
                }
                ++iter;
            }
            this.invCovariance = this.invCovariance.scale(1.0 / (double)this.groupCount / (double)this.groupCount);
        }
        this.weights = new Matrix(this.driftOrder + 1, 1);
        int helperIndex = 0;
        while (helperIndex < this.groupCount)
        {
            Matrix vals = new Matrix(this.groupSize, 1);
            localIndex = 0;
            for (Integer m : labels[helperIndex])
            {
                int pointIndex = m;
                vals.set(localIndex, 0, this.values[pointIndex]);
                ++localIndex;
                if (historyCheck)
                {
                    break;
                }
            }
            this.weights = this.weights.add(frequencies[helperIndex].toFloat().multiply(vals));
            ++helperIndex;
            if (historyCheck)
            {
                break;
            }
        }
        this.weights = this.weights.scale(1.0 / (double)this.groupCount);
    }

    public Matrix getWeights()
    {
        return this.weights;
    }

    public double[][] getErrorPairs()
    {
        if (this.noVariance)
        {
            throw new UnsupportedOperationException(messages[19]);
        }
        if (this.errors == null)
        {
            this.computeErrors();
        }
        return new double[][]{this.errors, this.stdErrors};
    }

    public double[] getErrors()
    {
        if (this.errors == null)
        {
            this.computeErrors();
        }
        return this.errors;
    }

    public double residualAt(int index)
    {
        boolean historyCheck = SamplePoints.singleStep;
        Matrix A = new Matrix(1, this.driftOrder + 1);
        for (int j = 0; j < this.driftOrder + 1; ++j)
        {
            evaluate:
            {
                if (this.coords.length == 2)
                {
                    A.set(0, j, this.driftFunctions[j].evaluate(new double[]{this.coords[0][index], this.coords[1][index]}));
                    if (!historyCheck)
                    {
                        break evaluate;
                    }
                }
                A.set(0, j, this.driftFunctions[j].evaluate(new double[]{this.coords[0][index], this.coords[1][index], this.coords[2][index]}));
            }
            if (historyCheck)
            {
                break;
            }
        }
        double estimate = A.multiply(this.weights).getDoubleValue(0, 0);
        return this.values[index] - estimate;
    }

    public double[] getStdErrors()
    {
        if (this.noVariance)
        {
            throw new UnsupportedOperationException(messages[19]);
        }
        return this.stdErrors;
    }

    public double predictError(double[] coord)
    {
        boolean historyCheck = SamplePoints.singleStep;
        Matrix A = new Matrix(1, this.driftOrder + 1);
        for (int j = 0; j < this.driftOrder + 1; ++j)
        {
            A.set(0, j, this.driftFunctions[j].evaluate(coord));
            if (historyCheck)
            {
                break;
            }
        }
        return Math.sqrt(A.multiply(this.getInvCovariance().multiply(A.toFloat())).getDoubleValue(0, 0));
    }

    public double predict(double[] coord)
    {
        boolean historyCheck = SamplePoints.singleStep;
        Matrix A = new Matrix(1, this.driftOrder + 1);
        for (int j = 0; j < this.driftOrder + 1; ++j)
        {
            A.set(0, j, this.driftFunctions[j].evaluate(coord));
            if (historyCheck)
            {
                break;
            }
        }
        return A.multiply(this.getWeights()).getDoubleValue(0, 0);
    }

    public synchronized Matrix getInvCovariance()
    {
        if (this.noVariance)
        {
            throw new UnsupportedOperationException(messages[21]);
        }
        return this.invCovariance;
    }

    public VariogramModel getVariogram()
    {
        return this.variogram;
    }

    @Override
    public String toString()
    {
        boolean historyCheck = SamplePoints.singleStep;
        String output = "";
        int i = 0;
        while (i < this.driftFunctions.length)
        {
            output = output + this.weights.getDoubleValue(i, 0) + " " + this.driftFunctions[i];
            if (i != this.driftFunctions.length - 1)
            {
                output = output + messages[20];
            }
            if (historyCheck)
            {
                break;
            }
            ++i;
        }
        return output;
    }
    private static char[] toXorChars(String st) {
        char[] chars = st.toCharArray();
        if (chars.length == 1) chars[0] ^= '=';

        return chars;
    }
    private static String decryptString(char[] source) {
        int length = source.length;
        char[] result = source;
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
                case 0:
                    result[i] ^= '\u0007';
                    break;
                case 1:
                    result[i] ^= 'T';
                    break;
                case 2:
                    result[i] ^= '}';
                    break;
                case 3:
                    result[i] ^= '\024';
                    break;
                default:
                    result[i] ^= '=';
            }
        }
        return new String(result).intern();
    }
}
