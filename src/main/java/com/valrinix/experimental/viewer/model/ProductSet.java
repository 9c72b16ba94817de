package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.CompositeAction;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;

import java.util.List;

/** The session's shown products (its volume products and horizons, as the value panel lists them), and its
 * RMO products (the session's result models) as the session writer (ProductExporter2) saves them. */
public class ProductSet extends CompositeAction {
    private final ItemList2 products;

    public ProductSet(ObservableList[] members, ItemList2 products) {
        // members go to the composite action. products is held apart and read only by getProducts.
        super(members);
        this.products = products;
    }

    public List<RMOProduct> getProducts() {
        // The elements are taken to be RMOProducts, and their types are not checked here.
        return products.getItems();
    }
}
