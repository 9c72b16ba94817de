/*
 * Maps a well and its trace providers to a list with one entry per trace, in input order, each the
 * zip2 of Thunk.cachedOptions() over the constant trace, the owner's pickThunk and a flagged
 * operation built from the well and the reference counter.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;

import fj.F2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TraceListMapper2 implements F2 {
  final ReferenceCounter tieSettings;
  final WellLogModel owner;

  TraceListMapper2(WellLogModel wellLogModel, ReferenceCounter referenceCounter) {
    owner = wellLogModel;
    tieSettings = referenceCounter;
  }

  public List mapTraces(Well well, List sources) {
    final int debug = WellLogModel.debugFlag;
    final List items = new ArrayList();
    final Iterator iterator = sources.iterator();
    // Stops when the iterator is exhausted, or after one trace if WellLogModel.debugFlag is
    // nonzero; an empty input gives an empty list.
    do {
      if (!iterator.hasNext()) {
        break;
      }
      final TraceProvider trace = (TraceProvider) iterator.next();
      items.add(Thunk.cachedOptions().zip2(new ConstantProperty(trace), owner.pickThunk,
          PointType.createFlaggedOpWithContext(well, true, tieSettings)));
    } while (debug == 0);
    return items;
  }

  @Override
  public Object f(Object o, Object o1) {
    return mapTraces((Well) o, (List) o1);
  }
}
