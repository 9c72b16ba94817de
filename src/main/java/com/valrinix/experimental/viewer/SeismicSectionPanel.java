/*
 * Displays one product from a ProductDataSource as a section view. The constructor opens the
 * product for the given RMOModel, derives a cached value from the product key through a
 * ViewFactory, and attaches the product's source so the base view can observe it. Painting is
 * delegated to paintContent only while the view is active, and the seismic model is always
 * NullEntry.instance.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.NullEntry;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ContourLayer;
import com.valrinix.experimental.viewer.model.ProductDataSource;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SeismicSectionPanel extends ProductView {
  private final ContourLayer model;
  private final AbstractModelView helper;
  private final ValueWrapper dataSource;

  public SeismicSectionPanel(ViewModelBase modelBase, RMOModel rmoModel) {
    super(modelBase, rmoModel);
    // modelBase must be a ProductDataSource whose opened product is a ContourLayer; otherwise the
    // casts throw ClassCastException.
    this.model = (ContourLayer) ((ProductDataSource) modelBase).openProduct(rmoModel);
    this.dataSource =
        Thunk.cachedOptions().liftWith(this.model.key,
            new ViewFactory(this, modelBase, rmoModel));
    this.helper = new ListCursorAdapter(this);
    this.attachSources(new Observable2[]{this.model.source});
  }

  @Override
  protected AbstractModelView getHandler() {
    return this.helper;
  }

  @Override
  protected SeismicKind getSeismicModel() {
    return NullEntry.instance;
  }

  @Override
  public void paint(Graphics2D g, Rectangle rect) {
    // An inactive view paints nothing.
    if (!this.isActive()) return;
    this.paintContent(g, rect);
  }

  static ContourLayer modelOf(SeismicSectionPanel par0) {
    return par0.model;
  }

  static ValueWrapper dataSourceOf(SeismicSectionPanel par0) {
    return par0.dataSource;
  }
}
