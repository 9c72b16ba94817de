/*
 * Supplies a new, empty ArrayList each time a collection is requested.
 */
package com.valrinix.util.collections;

import java.util.ArrayList;
import java.util.Collection;

final class ArrayListFactory
  implements CollectionFactory
{
  public Collection create()
  {
    return new ArrayList();
  }
}
