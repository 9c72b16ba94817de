/*
 * Overlay view for RMO products. It opens the product through the item model and supplies a
 * cursor-handling model view along with a null seismic type. Painting is delegated to the base
 * product view's content painting and happens only while the view is active.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductLayer;
import com.valrinix.experimental.viewer.model.ProductDataSource;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueSource;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collections;

/**
 * viewer for RMOproducts.
 */
public class RmoProductLayer2 extends ProductView  {                                                     
    private final ProductLayer productModel;
    private final AbstractModelView layer;
	private final ValueSource selection;
    
    
    public RmoProductLayer2(ViewModelBase itemModel, RMOProduct product) {
        super(itemModel, product);
        // The item model must also be a ProductDataSource, or the constructor throws
        // ClassCastException.
        this.productModel = ((ProductDataSource)itemModel).openProduct(product);
        // Fixed empty selection; its value never changes after construction.
        this.selection = ConstantProperty.unnamed(Collections.emptyList());
        // Built last because it receives this view; accessors such as selectionOf read the fields
        // assigned before it.
        this.layer = new ListCursorTool(this);
       
    } 
    
	static ValueSource selectionOf(RmoProductLayer2 _this){
		return _this.selection;
	}
	
	protected AbstractModelView getHandler() {
		return layer;
	} 


	/**
	 * Returns the shared NullSeismicType instance, so this view has no real seismic type.
	 */
	protected SeismicKind getSeismicModel() {
		return NullSeismicType.INSTANCE;

	} 


	public void paint(Graphics2D g, Rectangle bounds) {
		// Inactive views skip painting entirely.
		if (!isActive())
			return;
		this.paintContent(g, bounds);

	}


}
