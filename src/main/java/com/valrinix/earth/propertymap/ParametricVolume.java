package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.process.math.LocationFunction;
import com.valrinix.earth.properties.process.math.RegressionFitter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;

public class ParametricVolume extends AbstractProperty2
{
    /** The individual terms that make up the parametric fit.
     */
    private List terms;

    /** The coefficients to use when evaluating the individual terms.
     */
    private DenseDoubleMatrix1D coefficients;

    /** Passed on to the missing value check.
     */
    private boolean rejectNaN = false;

    private static String[] encodedStrings = new String[] { 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
    };

    /** Construct a new parametric description from the given parameters.
     * 
     * @param newExtents The extents that this map represents.
     * @param newTerms The individual terms that make up the parametric fit.
     * @param newCoefficients The coefficients to use when evaluating the
     * individual terms.
     * @throws IllegalArgumentException if the number of terms and coefficients differ.
     */
    public ParametricVolume(Extent2 newExtents, List newTerms, DenseDoubleMatrix1D newCoefficients)
    {
        super(newExtents);
        
        if(newTerms.size() != newCoefficients.size())
        {
            throw new IllegalArgumentException(encodedStrings[1] + newTerms.size() + encodedStrings[0] + newCoefficients.size());
        }

        this.terms = newTerms;
        this.coefficients = newCoefficients;
    }


    /**
     * Evaluates the corresponding point on the regression, or NaN if any term is missing there.
     */
    @Override
    public double getValue(double x, double y, double z)
    {
        int useless_flag = AbstractPropertyMap.loopBreakFlag;
        double result = 0;

        Coordinate location = this.getExtents().getCentre().toPoint(new double[] {x, y, z});

        int i = 0;
        for(LocationFunction function : (List<LocationFunction>) this.terms)
        {
            // Evaluate
            double val = function.evaluate(location);

            if(RegressionFitter.isMissingValue(function, val, rejectNaN))
            {
                // Bail out.
                return Double.NaN;
            }

            result += coefficients.get(i++) * val;
            if(useless_flag != 0) {
                break;
            }
        }

        // Return.
        return result;
    }

    /**
     * @return a new memento taken from the current state of this object.
     * @throws SerialisationException
     */
    public ParametricVolumeMemento createMemento() throws SerialisationException
    {
        return (ParametricVolumeMemento)Memento.getForInstance(this, ParametricVolumeMemento.class);
    }

    /**
     * @return the coefficients
     */
    public DenseDoubleMatrix1D getCoefficients()
    {
        return coefficients;
    }

    /**
     * @return the terms
     */
    public List getTerms()
    {
        return terms;
    }


    /**
     * @return a new memento taken from the current state of this object. 
     * @throws SerialisationException
     */
    @Override
    public Memento getMemento_2() throws SerialisationException
    {
        return createMemento();
    }

    private static char[] toXorChars(String plain)
    {
        char[] plainChars = plain.toCharArray();
        if (plainChars.length ==  1) {
            plainChars[0] = ((char)(plainChars[0] ^ 0x77));
        }
        return plainChars;
    }

    /** Restores the obfuscated string constants. */
    private static String xorDecode(char[] mangled)
    {
        for (int i = 0; i < mangled.length; i++) {
            switch (i % 5)
            {
            case 0: 
                mangled[i] = ((char)(mangled[i] ^ 0x3E));
                break;
            case 1: 
                mangled[i] = ((char)(mangled[i] ^ 0x75));
                break;
            case 2: 
                mangled[i] = ((char)(mangled[i] ^ 0x5E));
                break;
            case 3: 
                mangled[i] = ((char)(mangled[i] ^ 0x3E));
                break;
            default: 
                mangled[i] = ((char)(mangled[i] ^ 0x77));
            }
        }
        return new String(mangled).intern();
    }
}
