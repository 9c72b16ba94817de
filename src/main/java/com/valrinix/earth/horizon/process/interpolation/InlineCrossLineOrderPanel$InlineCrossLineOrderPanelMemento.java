/*
 * Saves the three selection states of an InlineCrossLineOrderPanel and rebuilds a panel with them.
 * refresh copies the two check boxes and the order flag; buildOriginator sets the same three
 * values on a new panel.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento extends Memento {

    /**
     * These stay false until refresh runs, so a memento that was never refreshed restores a panel
     * with both boxes cleared and the order flag false.
     */
    boolean inlineCheckM;
    boolean crosslineCheckM;
    boolean inlineFirstCheckM;

    public InlineCrossLineOrderPanel$InlineCrossLineOrderPanelMemento(
            InlineCrossLineOrderPanel instance) throws SerialisationException {
        super(instance);
    }

    @Override
    public void refresh() throws SerialisationException {
        inlineCheckM = ((InlineCrossLineOrderPanel) getOriginator()).isFirstCheckBoxSelected();
        crosslineCheckM = ((InlineCrossLineOrderPanel) getOriginator()).isSecondCheckBoxSelected();
        inlineFirstCheckM = ((InlineCrossLineOrderPanel) getOriginator()).isPositiveOrder();
    }

    @Override
    public InlineCrossLineOrderPanel buildOriginator() {
        InlineCrossLineOrderPanel panel = new InlineCrossLineOrderPanel();
        panel.setFirstCheckBoxSelected(inlineCheckM);
        panel.setSecondCheckBoxSelected(crosslineCheckM);
        panel.setPositiveOrder(inlineFirstCheckM);
        return panel;
    }
}
