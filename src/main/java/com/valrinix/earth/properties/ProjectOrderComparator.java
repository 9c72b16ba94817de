/*
 * Comparator for Survey2DLine objects that ranks a line the owning WellLogCurveSource reports as
 * available ahead of the other, using WellLogCurveSource.isAvailable.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.project.Survey2DLine;

import java.util.Comparator;

class ProjectOrderComparator implements Comparator
{
  final WellLogCurveSource owner;

  ProjectOrderComparator(WellLogCurveSource param) {
    owner = param;
  }

  public int compareItems(Survey2DLine l1, Survey2DLine l2) {
    // only the first line is checked; equality is never reported
    return WellLogCurveSource.isAvailable(owner, l1) ? -1 : 1;
  }

  @Override
  public int compare(Object o1, Object o2) {
    // The casts mean any argument that is not a Survey2DLine throws ClassCastException.
    return compareItems((Survey2DLine)o1, (Survey2DLine)o2);
  }

}
