/*
 * Captures a ParametricVolume as three fields: a memento of its extents, its coefficients as a
 * double array, and one memento per term. It then rebuilds a volume from those fields. refresh
 * reads the originator only through its getters. It must run before buildOriginator, because the
 * rebuild uses these fields alone.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import com.valrinix.earth.properties.process.math.LocationFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.List;

public class ParametricVolumeMemento extends Memento
{
    private double[] coefficients;
    private List functions;
    private Memento extents;

    public ParametricVolumeMemento(ParametricVolume originator) throws SerialisationException
    {
        super(originator);
    }

    protected ParametricVolume buildOriginator()
    {
        int useless_flag = AbstractPropertyMap.loopBreakFlag;
        List rebuiltFunctions = new ArrayList();
        // Terms are rebuilt in saved order, so each keeps the coefficient at its index. The
        // ParametricVolume constructor throws IllegalArgumentException if the rebuilt list and the
        // coefficient array differ in length. That happens when a nonzero
        // AbstractPropertyMap.loopBreakFlag ends this loop after the first term while more were
        // saved.
        for (Memento functionMemento : (List<Memento>) this.functions) {
            rebuiltFunctions.add(functionMemento.getOriginator());
            if (useless_flag != 0) {
                break;
            }
        }
        return new ParametricVolume((Extent2)this.extents.getOriginator(), rebuiltFunctions, new DenseDoubleMatrix1D(this.coefficients));
    }

    @Override
    public void refresh() throws SerialisationException
    {
        int useless_flag = AbstractPropertyMap.loopBreakFlag;
        ParametricVolume originator = (ParametricVolume)getOriginator();
        this.extents = originator.getExtents().getMemento_2();
        this.coefficients = originator.getCoefficients().toArray();
        List functionList = originator.getTerms();
        this.functions = new ArrayList(functionList.size());
        // Each term contributes its own memento, appended in the order getTerms returns them.
        for (LocationFunction function : (List<LocationFunction>) functionList) {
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
