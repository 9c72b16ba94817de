/*
 * Keeps an observable list of the volume products a seismic viewer model shows. computeElements
 * adds the included cached products first, then the included volume views, then the data of each
 * current volume-product entry whose name field is true. The constructor joins the list's change
 * support to these sources, to productsThunk derived from volumeProducts, and to the chained
 * observable. The name and data fields of the current entries feed that chained observable, so
 * checking an entry or editing its data reaches the list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.VolumeViewProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the cached products and volume views that the model includes, together
 * with the checked entries of the current volume products.
 */
class VolumeProductCollector extends ObservableList {
  Thunk productsThunk;
  final SeismicViewerModel model;
  ChainedObservable chained = new ChainedObservable(new ChangeSource[0]);

  VolumeProductCollector(final SeismicViewerModel owner, final Observable2[] sources) {
    super(sources);
    this.model = owner;
    // productsThunk is derived from volumeProducts through a DataTagExtractor. It is evaluated
    // once here, before being combined as one of the change sources.
    productsThunk = model.volumeProducts.reduceWith(new DataTagExtractor(this));
    productsThunk.getValue();
    changeSupport.combine(new Observable2[]{SeismicViewerModel.getCachedProducts(model), SeismicViewerModel.getVolumeViews(model), model.volumeProducts, model.productCache, chained, productsThunk});
  }

  @Override
  protected List computeElements() {
    final boolean barrierActive;
    final List products;
    final ViewerModel4 productsProperty;

    barrierActive = NamedModelItem.loopBreak;
    products = new ArrayList();
    for (Volume3DProduct cachedproduct : (Iterable<Volume3DProduct>) SeismicViewerModel.getCachedProducts(model)) {
      if (SeismicViewerModel.isIncluded(model, cachedproduct)) {
        products.add(cachedproduct);
      }
      if(barrierActive) break;
    }
    for (VolumeViewProduct volumeviewproduct : (Iterable<VolumeViewProduct>) SeismicViewerModel.getVolumeViews(model)) {
      if (SeismicViewerModel.isIncluded(model, volumeviewproduct)) {
        products.add(volumeviewproduct);
      }
      if(barrierActive) break;
    }
    // Listeners come off the name and data fields of the terms' entries before they are re-added
    // below for the current entries only. This keeps chained from being registered twice, and
    // entries no longer current stop feeding it.
    for (ViewerModel4 producttermmodel : (Iterable<ViewerModel4>) SeismicViewerModel.getTerms(model)) {
      for (DataHolder2 holder : (List<DataHolder2>) producttermmodel.name.getValue()) {
        holder.nameField.removeChangeListener(chained);
        holder.dataField.removeChangeListener(chained);
        if(barrierActive) break;
      }
      if(barrierActive) break;
    }
    productsProperty = (ViewerModel4) model.volumeProducts.getValue();
    // An absent or empty current products value adds nothing beyond the cached products and volume
    // views.
    if (productsProperty != null && productsProperty.name.isEmpty() == false) {
      for (DataHolder2 holder : (List<DataHolder2>) productsProperty.name.getValue()) {
        holder.nameField.addChangeListener(chained);
        holder.dataField.addChangeListener(chained);
        // nameField holds the entry's checked state as a Boolean, and a null value would throw on
        // unboxing.
        if ((Boolean) holder.nameField.getValue()) {
          products.add(holder.dataField.getValue());
        }
        if(barrierActive) break;
      }
    }
    return products;
  }
}/* class VolumeProductCollector */
