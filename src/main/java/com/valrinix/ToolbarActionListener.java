package com.valrinix;

import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The tie panel's generate action: writes the time-depth tables of the wells picked in its table (WellModel.exportSelected), showing any errors. */
class ToolbarActionListener implements ActionListener {
    final WellTiePanel owner;

    ToolbarActionListener(WellTiePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MessageList messages = new MessageList();
        owner.wellModel.exportSelected(messages);
        if (messages.hasErrors()) new MessagePanel(messages).showDialog(WellTiePanel.getDetailComponent(owner));
    }
}
