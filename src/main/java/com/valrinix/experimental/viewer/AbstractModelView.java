package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

 public abstract class AbstractModelView extends AbstractInteractionTool {
    final ProductView owner;
     /** The item under the mouse (hoverHolder), as the product view hands it on (getRightProperty). */
     public final ValueWrapper rightProperty = hoverHolder;
     
     protected
     AbstractModelView(ProductView projectView) {
        this.owner = projectView;
     }
 	  
     
     @Override
     protected boolean isActive() {
         return this.owner.isEnabled();
     }

	@Override
	public ValueWrapper getTarget() {
		return ProductView.getModel(this.owner).getContext().selection;
	}  
 }
