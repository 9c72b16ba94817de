/*
 * Base for filter conditions tied to one header column. Subclasses read that column's int or float
 * value from a row, or ask whether another column token names the same column. The token is
 * resolved through a names-by-header map. Value reads take that map from the row's own header,
 * while matching takes it from the supplied registry. Equality and hash code use only the column,
 * so two ColumnCondition subclasses on the same column compare equal unless a subclass overrides
 * them.
 */
package com.valrinix.romulus.core;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class ColumnCondition extends BaseResolver {
  private HeaderToken column;

  public ColumnCondition(HeaderToken column) {
    this.column = column;
  }

  public HeaderToken getColumn() {
    return column;
  }

  /**
   * Returns the row's int value for this column, found through the row's own header map.
   */
  protected int compareValue(ResultRow row) {
    return row.getInt(getHeader(row));
  }

  protected float getFloatValue(ResultRow row) {
    return row.getFloat(getHeader(row));
  }

  private String getHeader(ResultRow row) {
    final Map namesByHeader = row.getHeader().getNamesByHeader();
    return column.getHeader(namesByHeader);
  }

  protected boolean matchesColumn(HeaderToken other, HeaderRegistry headerRegistry) {
    Map namesByHeader = headerRegistry.getNamesByHeader();
    return column.isEquivalentTo(other, namesByHeader);
  }

  public boolean equals(Object object) {
    if (!(object instanceof ColumnCondition)) {
      return false;
    }
    ColumnCondition that = (ColumnCondition) object;
    return new EqualsBuilder()
        .append(this.column, that.column)
        .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(1628420393, 332543765)
        .append(column)
        .toHashCode();
  }

}
