package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each action event to HorizonImportPanel.triggerSave with the owner panel and the model
 * fixed at construction; the event itself is not read.
 */
class ModelActionListener2 implements ActionListener {


    final HorizonImportPanel owner;

    final ViewerModel2 model;


    ModelActionListener2(HorizonImportPanel owner, ViewerModel2 model) {


        this.owner = owner;

        this.model = model;


    }


    @Override
    public void actionPerformed(ActionEvent aev)
    {
        HorizonImportPanel.triggerSave(owner, model);
    }

}
