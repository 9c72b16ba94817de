/*
 * Pairs one line of a 2-D volume product with the product tree entry it came from, plus an
 * observable offset flag that starts as false. Equality and hashing use only the entry and the
 * line, so entries rebuilt from the same products compare equal to earlier ones.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ConditionalToggle;
import com.valrinix.util.ObservableValue;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** One line of a product entry: the line's traces (rightBinding) and the offset applied to them. */
public class LineEntry extends ConditionalToggle {
    public final ProductEntry entry;
    public final Volume2DProduct product;
    public final Volume2DLine rightBinding;
    /**
     * Each LineEntry gets its own flag starting at Boolean.FALSE, and the flag takes no part in
     * equals or hashCode.
     */
    public final ObservableValue offset = ObservableValue.ofValue(Boolean.FALSE);

    public LineEntry(ProductEntry entry, Volume2DLine line) {
        this.entry = entry;
        // The product is read from the entry once, at construction, and kept next to the entry.
        this.product = entry.getProduct();
        this.rightBinding = line;
    }

    @Override
    public String toString() {
        return rightBinding.getLine().getName();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LineEntry)) return false;
        LineEntry other = (LineEntry) o;
        // Only the entry and the line are compared; product is derived from entry, and offset is
        // mutable state left out of equality.
        return new EqualsBuilder().append(entry, other.entry).append(rightBinding, other.rightBinding).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries always get equal hash
        // codes.
        return new HashCodeBuilder(3539, 1277).append(entry).append(rightBinding).toHashCode();
    }
}
