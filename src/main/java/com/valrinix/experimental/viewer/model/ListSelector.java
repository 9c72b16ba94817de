/*
 * A three-argument function that picks one of two lists by a flag and returns the flag paired with
 * the chosen list.
 */
package com.valrinix.experimental.viewer.model;

import fj.F3;
import fj.P;
import fj.P2;

import java.util.Collections;
import java.util.List;

class ListSelector implements F3<Boolean, List, List, P2<Boolean, List>> {
  final SeismicViewerModel model;

  ListSelector(final SeismicViewerModel owner) {
    model = owner;
  }

  public P2<Boolean, List> select(Boolean bool, List list1, List list2) {
    final List list;
    // True picks list1 and false picks list2, so (false, [a], null) yields (false, []). A null
    // choice becomes an immutable empty list, and a null flag throws on unboxing.
    list = bool ? list1 : list2;
    if (list == null) {
      list1 = Collections.emptyList();
    } else {
      list1 = list;
    }
    return P.p(bool, list1);
  }

  @Override
  public P2<Boolean, List> f(Boolean bool, List list1, List list2) {
    return select(bool, list1, list2);
  }
}/* class ListSelector */
