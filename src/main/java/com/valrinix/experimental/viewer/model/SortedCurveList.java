package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * An {@link ObservableList} implementation to track, collate and sort the elements
 * bound to the curves of the various wells in the model. 
 *
 */
class SortedCurveList extends ObservableList {

    /** The model to which this element belongs. */
    final WellViewModel owner;
    
    /** A collection of all wells whose curve elements are aggregated here. */
    final ObservableList baseList;

    /**
     * Constructs a new instance, aggregating, sorting and keeping track of the curve elements associated
     * with the given collection of wells.
     *
     * @param owner the model to which the aggregated list belongs
     * @param listenTo the {@link Observable2}s whose change and invalidation events must trigger changes
     *        to the list of element wrapped by this factory
     * @param baseList the list of wells whose curve elements are collated here
     */
    SortedCurveList(final WellViewModel owner, final Observable2[] listenTo, final ObservableList baseList) {
        super(listenTo);
        this.owner = owner;
        this.baseList=baseList;
    }

    /**
     * Collects the elements bound to the curves of all wells into one sorted list without duplicates.
     *
     * @return the sorted elements
     */
    @Override
    protected List computeElements() {
        final boolean lazy = BaseViewerModel.legacyMode;
        // TreeSet sorts the elements and drops duplicates, so they must be mutually comparable.
        final Set sorted = new TreeSet();
        for( final BaseViewerModel well : (List<BaseViewerModel>)baseList.getElementList() ) {
           for( final AbstractCurveModel curve : (Iterable<AbstractCurveModel>) well.curves ) {
               // Each curve's binding is added to the change sources, so changes to it invalidate
               // this list.
               changeSupport.combine( new Observable2[]{ curve.itemStore.pendingBinding } );
               sorted.addAll( (List) curve.itemStore.pendingBinding.getElementList());           
               // In lazy mode only the first curve of the first well is used.
               if( lazy ) { break; }
           }
           if( lazy ) { break; }           
        }
        return new ArrayList( sorted );
    }
}
