/*
 * Pairs a ConditionalToggle on the base model with one Volume2DProduct, exposing its name and geo
 * model. Equality and hashing use only the product, so two toggles for the same product are equal
 * even over different base models.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProductToggle extends ConditionalToggle
{
    public final Volume2DProduct product;

    public ProductToggle(ModelWrapper base, Volume2DProduct product)
    {
    	super(base.baseModel);
        this.product = product;
    }
    
    public String getName()
    {
    	return product.getName();
    }
    
    public Volume2DProduct getProduct()
    {
    	return product;
    }

	public GeoModel2 getModel()
    {
        // Assumes the product's geo source holds a GeoModel2, otherwise ClassCastException.
        return (GeoModel2) product.getGeoSource().getContent();
    }

	@Override
    public boolean equals(Object obj)
    {
        // The type test comes first, so a null argument returns false.
        if (!(obj instanceof ProductToggle))
            return false;
        if (this == obj)
            return true;
        else
        {
            ProductToggle toggle = (ProductToggle)obj;
            return (new EqualsBuilder()).append(product, toggle.product).isEquals();
        }
    }

	@Override
    public int hashCode()
    {
        // HashCodeBuilder needs odd seeds, and both are odd; hashing only the product keeps it
        // consistent with equals.
        return (new HashCodeBuilder(6451, 3599)).append(product).toHashCode();
    }

}
