/*
 * Action handler that asks the owning HeaderMappingPanel to show its data helper; the event itself
 * is not read.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemListener2 implements ActionListener {
    final HeaderMappingPanel owner;

    ItemListener2(HeaderMappingPanel hmp) {
        owner = hmp;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        owner.showDataHelper();
    }

}
