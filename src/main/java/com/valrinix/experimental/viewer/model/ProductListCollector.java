package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A custom {@link ObservableList} implementation collecting the product states of the volumes, horizons,
 * wells and views of a {@link SeismicViewerModel}, and listening to changes in each of them.
 *
 */
class ProductListCollector extends ObservableList {

    /** The model instance whose products are aggregated. */
    final SeismicViewerModel owner;

    /**
     * Constructs a new instance with reference to the parent model whose products are aggregated.
     * Events affecting any of the dependent observables trigger change and invalidation notifications.
     *
     * @param owner the model whose products are aggregated
     * @param items the dependent observables
     */
    ProductListCollector(SeismicViewerModel owner, Observable2 [] items) {
        super(items);
        this.owner = owner;
        // Registration happens before any computation, so changes to these collections notify this
        // list; addListenerIfAbsent prevents duplicate registration.
        owner.getVolumes().addListenerIfAbsent(  changeSupport );
        owner.getHorizons().addListenerIfAbsent(  changeSupport );
        owner.getModels().addListenerIfAbsent(  changeSupport );
        SeismicViewerModel.cachedViews(  owner ).addListenerIfAbsent(  changeSupport );

    }

    /**
     * Aggregates the product states found under the volumes, horizons, wells and views of the
     * {@link SeismicViewerModel} instance whose products are aggregated here.
     *
     * @return the aggregated product states
     */
    @Override
    protected List computeElements() {
        final boolean lazy = NamedModelItem.singleItemMode;

        final List result = new ArrayList();

        for( final VolumeProduct v : (Iterable<VolumeProduct>) owner.getVolumes()   ) {
            final ObservableValue activeLayer = v.activeLayer;
            // Each volume's active layer is listened to, so switching layers recomputes the list.
            activeLayer.addListener( changeSupport );
            // The active layer value must be a ViewerModel3, or the cast throws.
            result.add( (ViewerModel3) activeLayer.getValue() );
            // In lazy mode each loop stops after its first element.
            if( lazy ) { break; }
        }

        for( final Horizon h : (Iterable<Horizon>) owner.getHorizons()   ) {
            // Horizons, well curves and views all feed addFrom, which also subscribes to their
            // caches.
            addFrom(result, h.octaveLabel);
            if( lazy ) { break; }
        }

        for( final BaseViewerModel well : (Iterable<BaseViewerModel>) owner.getModels()    ) {
            for( final AbstractCurveModel seq : (Iterable<AbstractCurveModel>) well.getCache() ) {
                addFrom(result, seq.itemStore );
                if( lazy ) { break; }
            }
            if( lazy ) { break; }
        }
        
        
        for( final AbstractViewModel3 model : (Iterable<AbstractViewModel3>) SeismicViewerModel.cachedViews(owner) ) {
            addFrom(result,model.layerCache );
            if( lazy ) {
                break;
            }
        }

        return result;
    }

    public void addFrom(List result, ViewerModelCache layerCache) {
        final boolean lazy = NamedModelItem.singleItemMode;
        // The cache notifier is subscribed once, so adding or removing entries triggers a
        // recompute.
        layerCache.notifier.addListenerIfAbsent( changeSupport );
        // Iterates a copy of the cache, so changes during the loop do not affect it.
        for( final ViewerModel s: (Collection<ViewerModel>) layerCache.copyCache().values()  ) {
            result.add(s.productState.getValue());
            if( lazy ) { break; }    
        }
    }

    
}
