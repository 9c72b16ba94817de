/*
 * Orders survey lines by name for sorting; compare casts both arguments to Survey2DLine, so any
 * other element type raises ClassCastException.
 */
package com.valrinix.earth.project;

import java.util.Comparator;

/**
 * Compares {@link Survey2DLine}s by name.
 *
 */
class LineNameComparator implements Comparator
{
  final Survey2D survey;

  LineNameComparator(final Survey2D survey)
  {
    this.survey = survey;
  }

  /**
   * Compares two lines by name.
   */
  public int compareByName(final Survey2DLine lhs, final Survey2DLine rhs)
  {
    // Case-sensitive String order, so "B" sorts before "a"; a null name on either side throws
    // NullPointerException.
    return lhs.getName().compareTo(rhs.getName());
  }

  /**
   * {@inheritDoc}
   */
  public int compare(Object first, Object second)
  {
    return compareByName((Survey2DLine) first, (Survey2DLine) second);
  }
}
