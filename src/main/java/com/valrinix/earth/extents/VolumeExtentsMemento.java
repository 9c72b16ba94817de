/*
 * Holds the serialised form of an Extent2 collection built from a DefaultExtents. refresh records
 * the memento of the collection's centre space and one ExtentMemento per extent. For an
 * ExtentsWrapper outside legacy mode, it records the wrapped base's space and extents instead.
 * createOriginator rebuilds the base extents in their originating space and expands them through
 * the current space; when dimensionalcs is set, it rebuilds directly in that space from
 * extentsList.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.impl.ExtentsWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class VolumeExtentsMemento extends Memento {

    /**
     * In legacy mode the loop stops after the first extent, leaving the remaining array slots
     * null.
     */
    private static ExtentMemento[] getExtentMementos(Extent2 e) throws SerialisationException {
        boolean isLegacy = Extent.legacyMode;
        ExtentMemento mementos[] = new ExtentMemento[e.size()];
        for(int i = 0; i < mementos.length; i++) {
            mementos[i] = (ExtentMemento)((Extent)e.get(i)).toMemento();
            if(isLegacy)
                break;
        }

        return mementos;
    }

    /**
     * The same legacy early stop applies here, so later slots stay null.
     */
    private static Extent[] buildExtentsFromMemento(ExtentMemento mementos[]) {
        boolean isLegacy = Extent.legacyMode;
        Extent extents[] = new Extent[mementos.length];
        for(int i = 0; i < extents.length; i++) {
            extents[i] = mementos[i].createOriginator();
            if(isLegacy)
                break;
        }

        return extents;
    }

    protected Extent2 createOriginator() {
        if(dimensionalcs != null)
            return legacyBuildOriginator();
        Space originatingSpace = (Space)originatingCS.getOriginator();
        // When nothing was wrapped, originatingCS and currentCS refer to the same memento, so
        // expand is applied over extents rebuilt in that same space.
        return ((Space)currentCS.getOriginator()).expand(originatingSpace.withExtents(buildExtentsFromMemento(originatingExtents)));
    }

    private Extent2 legacyBuildOriginator() {
        Space cs = (Space)dimensionalcs.getOriginator();
        return cs.withExtents(buildExtentsFromMemento(extentsList));
    }

    @Override
    public void refresh() throws SerialisationException {
        Extent2 e = (Extent2)getOriginator();
        currentCS = e.getCentre().getMemento();
        if(e instanceof ExtentsWrapper) {
            ExtentsWrapper wrapper = (ExtentsWrapper)e;
            originatingCS = wrapper.getBase().getCentre().getMemento();
            originatingExtents = getExtentMementos(wrapper.getBase());
            // In legacy mode execution falls through, and the wrapper's own space and extents
            // overwrite the base values just recorded.
            if(!Extent.legacyMode)
                return;
        }
        originatingCS = currentCS;
        originatingExtents = getExtentMementos(e);
    }

    @Override
    protected MementoProvider buildOriginator() {
        return createOriginator();
    }

    public VolumeExtentsMemento(DefaultExtents originator) throws SerialisationException {
        super(originator);
    }

    protected Memento originatingCS;
    protected Memento currentCS;
    /**
     * refresh never sets dimensionalcs or extentsList; they are read only when dimensionalcs is
     * non-null.
     */
    protected Memento dimensionalcs;
    protected ExtentMemento originatingExtents[];
    protected ExtentMemento extentsList[];
}
