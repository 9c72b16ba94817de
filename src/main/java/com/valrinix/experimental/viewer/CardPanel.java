package com.valrinix.experimental.viewer;

import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ValueWrapper;

/**
 * Panel of cards that shows the card named by the value a value holder holds, and follows its
 * changes.
 */
final class CardPanel extends JPanel {
    final ValueWrapper selection;
    private final CardLayout cards = new CardLayout();
    final ChangeListener changeListener = new StateChangeListener(this);

    CardPanel(final ValueWrapper selection) {
        this.selection = selection;
        setLayout(cards);
        setName(selection.name);
        // The panel follows the selection from construction on, showing the card its value names.
        selection.addChangeListener(changeListener);
    }

    @Override
    protected void addImpl(final java.awt.Component comp, final Object constraints, final int index) {
        super.addImpl(comp, constraints, index);
        // The selection is shown again after each add, so a card added after the selection was set
        // still appears.
        refresh(this);
    }

    static void refresh(final CardPanel panel) {
        // A null value names the card "null". CardLayout shows nothing new when no card has that
        // name.
        panel.cards.show(panel, String.valueOf(panel.selection.getValue()));
    }
}
