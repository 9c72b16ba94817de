/*
 * On each action, tells the RadioChoicePanel's model to use batch mode exactly when the radio
 * group's selected value is the Time constant.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeModeListener implements ActionListener {

    final RadioChoicePanel owner;

    TimeModeListener(RadioChoicePanel radiochoicepanel) {

        owner = radiochoicepanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The comparison is by reference, so the selected value must be that same constant
        // instance.
        Boolean flag = Boolean.valueOf(RadioChoicePanel.getRadioGroup(owner).getSelectedValue() == com.valrinix.survey.dataLoader.StructuralHorizonSourceBuilderConstantValue.Time);
        RadioChoicePanel.getModel(owner).setBatch(flag);
    }
}
