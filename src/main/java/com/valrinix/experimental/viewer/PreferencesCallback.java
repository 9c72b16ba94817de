/*
 * Builds a two-row form over the shared UserPreferences instance. It holds a combo box of every
 * UnitSystem value made from unitSetting and an integer field made from sizeSetting, and shows it
 * in a plain message dialog titled with the action command.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.util.ComponentFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** File menu: edits the user's preferences (unit system and font size), which apply at once. */
class PreferencesCallback implements ActionListener {
    final InsightApplication application;

    PreferencesCallback(InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UserPreferences prefs = UserPreferences.INSTANCE;
        // Columns are right-aligned labels, a 4dlu gap, then the editor at its preferred width.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 4dlu, pref"));
        builder.append("Units:", ComponentFactory.createArrayComboBox(prefs.unitSetting, UnitSystem.values()));
        // The font size field is created with bounds 6 and 40.
        builder.append("Font size:", ComponentFactory.createIntField(prefs.sizeSetting, 6, 40, false));
        JOptionPane.showMessageDialog(application.frame, builder.getPanel(), e.getActionCommand(),
            JOptionPane.PLAIN_MESSAGE);
    }
}
