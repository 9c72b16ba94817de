/*
 * Pairs one model wrapper with one 2D volume product as a tickable entry (it extends
 * ConditionalToggle), with value equality over both fields so that entries built again for the
 * same pair match in sets and maps.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** A 2D volume product of one dataset in the product tree; ticked, its lines take part in the pairs. */
public class ProductEntry extends ConditionalToggle {
    public final ModelWrapper wrapper;
    public final Volume2DProduct product;

    public ProductEntry(ModelWrapper wrapper, Volume2DProduct product) {
        this.wrapper = wrapper;
        this.product = product;
    }

    public Volume2DProduct getProduct() {
        return product;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) is false.
        if (!(o instanceof ProductEntry)) return false;
        ProductEntry other = (ProductEntry) o;
        return new EqualsBuilder().append(wrapper, other.wrapper).append(product, other.product).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries get equal codes; the
        // constants are HashCodeBuilder's odd seed and multiplier.
        return new HashCodeBuilder(2417, 6689).append(wrapper).append(product).toHashCode();
    }
}
