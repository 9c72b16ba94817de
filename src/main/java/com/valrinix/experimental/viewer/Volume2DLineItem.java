/*
 * Toggle item for one 2D line of a volume product, enabled by its entry's condition. It keeps the
 * product, the line, and a key combining the product's binding with its parent product's binding.
 * Equality and hashing use only the line, so items for the same line from different products count
 * as equal.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Volume2DLineItem extends ConditionalToggle {
    public final ValueWrapper dataKey;
    public final Volume2DProduct product;
    public final Volume2DLine line;

    public Volume2DLineItem(final Volume2DProductEntry entry, final Volume2DLine line) {
        super(entry.condition);
        this.product = entry.getProduct();
        this.dataKey = Thunk.combine(this.product.binding, this.product.getParentProduct().binding);
        this.line = line;
    }

    public String getLineName() {
        return this.line.getInfo().getName();
    }

    @Override
    public boolean equals(final Object o) {
        // The type check comes first, so null also gives false.
        if (!(o instanceof Volume2DLineItem)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        final Volume2DLineItem other = (Volume2DLineItem)o;
        return new EqualsBuilder().append(this.line, other.line).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash comes from the line only, matching equals, and HashCodeBuilder needs both
        // constants to be odd.
        return new HashCodeBuilder(2927, 1151).append(this.line).toHashCode();
    }
}
