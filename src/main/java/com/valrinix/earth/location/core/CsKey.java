/*
 * Pairs a horizontal and a vertical system as the key of SpatialCS's instance map. equals compares
 * both parts through ObjectUtils.equals, and hashCode adds the two hashes, so equal keys hash
 * alike.
 */
package com.valrinix.earth.location.core;

import org.apache.commons.lang.ObjectUtils;

class CsKey
{
  CoordinateSystem horizontal;
  VerticalCS vertical;

  public CsKey(CoordinateSystem horiz, VerticalCS vert)
  {
    this.horizontal = horiz;
    this.vertical = vert;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof CsKey))
      return false;
    CsKey cskey = (CsKey)o;
    return ((ObjectUtils.equals(this.horizontal, cskey.horizontal)) && (ObjectUtils.equals(this.vertical, cskey.vertical)));
  }

  @Override
  public int hashCode()
  {
    return (this.horizontal.hashCode() + this.vertical.hashCode());
  }
}
