/*
 * Package-private holder for a well's coordinates, locator, space, start and end extents and point
 * list. Either constructor leaves every field null.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.Space;

import java.util.List;

class WellData2 {

  Coordinates depthValue;
  WellLocator depthInfo;
  Space location;
  Extent2 startExtent;
  Extent2 endExtent;
  List points;

  private WellData2() {
  }

  WellData2( WellLoader2 wellloader2 ) {
    this();
  }
}
