package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On an action, installs the chosen policy item on the result of the owner's sourceModel.compute()
 * and then has sourceModel re-evaluate under that policy.
 */
class ItemActionListener implements ActionListener {


    final OpenDialogListener2 owner;


    final AlwaysActivePolicy item;


    ItemActionListener(OpenDialogListener2 owner, AlwaysActivePolicy item) {

        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent aev) {

        owner.sourceModel.compute().setPolicy(item);

        owner.sourceModel.reevaluate();
    }
}
