/*
 * Asks the user, through a dialog holding a rock properties panel, which items to take, then
 * passes a copy of the confirmed list on so its names are made unique in the owner's context
 * before the owner refreshes. The list model and panel are made on the first action and kept. A
 * cancelled dialog or a declined size question ends the action with nothing changed.
 */
package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.experimental.viewer.model.ModelUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class SelectionListener implements ActionListener {
    protected final DataPanel owner;
    private SetPositions listModel;
    private RockPropertiesPanel filter;
    /**
     * Built once when the class loads. Entry 1 goes to the first dialog, and entries 0 and 2
     * surround the count in the size question.
     */
    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))};

    public SelectionListener(DataPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        List list = this.fetchSelection();
        if (list != null) {
            // A shallow copy, so applySelection gets its own list while the items stay shared with
            // the list model.
            this.applySelection(new ArrayList(list));
        }
    }

    protected void applySelection(List selection) {
        if (selection == null) {
            return;
        }
        ModelUtils.uniquifyNames(selection, this.owner.getContext());
        this.owner.refresh();
    }

    private List fetchSelection() {
        // Made on the first action only, so later dialogs show the same model and whatever choices
        // were left in it.
        if (this.listModel == null) {
            this.listModel = new SetPositions(this.owner.project, this.owner.selectionSource);
            this.filter = new RockPropertiesPanel(this.listModel, this.owner.project.settings.rockSet);
        }
        if (!ComponentFactory.confirmDialog(this.owner.panel, strings[1], this.filter.getPanel())) {
            return null;
        }
        List selection = this.listModel.getSelection();
        // Lists of more than 21 items need a yes: 22 items ask, 21 pass straight through.
        if (selection.size() > 21 && !ErrorDialogs.confirmYesNo((Component) this.owner.panel, (Object) (strings[0] + selection.size() + strings[2]))) {
            return null;
        }
        return selection;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int index = 0; (length = length) > index; index++) {
            char[] current = buffer;
            int position = index;
            char ch = current[position];
            int mask;
            // The key cycles every five characters; index 7 takes 7 % 5 = 2, so mask 81.
            switch (index % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 45;
                    break;
            }
            current[position] = (char) (ch ^ mask);
        }
        return new String(buffer).intern();
    }
}
