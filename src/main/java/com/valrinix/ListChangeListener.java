/*
 * Reruns the fit view builder's sample update whenever an observed state changes. It passes the
 * list, thunk, crossplot type and reload flag fixed at construction, together with the view's
 * selection indices read at the time of each event.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.util.Thunk;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ListChangeListener implements ChangeListener {
  final List items;
  final Thunk context;
  final CrossplotType medium;
  final boolean reload;
  final FitViewBuilder owner;

  ListChangeListener(FitViewBuilder fitviewbuilder, List domainList, Thunk thunk, CrossplotType crossplottype, boolean flag) {
    owner = fitviewbuilder;
    items = domainList;
    context = thunk;
    medium = crossplottype;
    reload = flag;
  }

  @Override
  public void stateChanged(ChangeEvent changeevent) {
    owner.updateSamples(items, context, (List) owner.view.selectionIndices.getValue(), medium, reload);
  }
}
