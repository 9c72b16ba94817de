package com.valrinix;

import fj.P3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Keeps the order the layers are shown in (the left list's rows) as the controller's selectionIndices, which FluidSelectionListener reorders them by. */
class SelectionActionListener implements ActionListener {
    final SettingsPanel2 owner;

    SelectionActionListener(SettingsPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        WellLocationController model = SettingsPanel2.getModel(owner);
        P3 binding = (P3) model.viewerBinding.getValue();
        if (binding == null || binding._2() == null) return;
        List layers = (List) binding._2(), shown = SettingsPanel2.getLeftList(owner).getItems();
        if (shown == null || shown.size() != layers.size()) return;
        List order = new ArrayList(shown.size());
        for (Object layer : shown) order.add(Integer.valueOf(layers.indexOf(layer)));
        model.selectionIndices.setValue(order);
    }
}
