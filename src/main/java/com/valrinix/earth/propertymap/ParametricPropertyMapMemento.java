/*
 * Captures a ParametricPropertyMap as three fields: a memento of its extents, its weights as a
 * double array, and one memento per function. It then rebuilds a map from those fields. refresh
 * fills the fields from the originator, and buildOriginator reads nothing else, so refresh has to
 * run before any rebuild. Functions keep their order in both directions, so each one stays paired
 * with the weight at the same index.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

public class ParametricPropertyMapMemento extends Memento
{
    private double[] coefficients;
    private List functions;
    private Memento extents;

    public ParametricPropertyMapMemento(ParametricPropertyMap target) throws SerialisationException
    {
        super(target);
    }

    protected ParametricPropertyMap buildOriginator()
    {
        int useless_flag = AbstractPropertyMap.loopBreakFlag;
        List rebuiltFunctions = new ArrayList();

        // The flag is read once before the loop. When it is nonzero, only the first function
        // memento is turned back into a function.
        for (Memento functionMemento : (List<Memento>) this.functions) {
            rebuiltFunctions.add(functionMemento.getOriginator());
            if (useless_flag != 0) {
                break;
            }
        }
        // The saved weights are wrapped in a new DenseDoubleMatrix1D. The rebuilt extents are cast
        // to Extent2.
        return new ParametricPropertyMap((Extent2)this.extents.getOriginator(), rebuiltFunctions, new DenseDoubleMatrix1D(this.coefficients));
    }

    @Override
    public void refresh() throws SerialisationException
    {
        int useless_flag = AbstractPropertyMap.loopBreakFlag;
        this.extents = ((ParametricPropertyMap)getOriginator()).extents.getMemento();
        this.coefficients = ((ParametricPropertyMap)getOriginator()).getWeights().toArray();
        List functionList = ((ParametricPropertyMap)getOriginator()).getFunctions();
        this.functions = new ArrayList(functionList.size());
        // The list was presized to the function count, and mementos are appended in the
        // originator's function order.
        for (BivariateFunction function : (List<BivariateFunction>) functionList) {
            this.functions.add(function.getMemento());
            if (useless_flag != 0) {
                break;
            }
        }
    }

    @Override
    protected MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }
}
