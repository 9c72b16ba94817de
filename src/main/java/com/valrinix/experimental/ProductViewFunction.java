/*
 * Turns a volume product into a save button and, as a side effect, replaces the panel in the
 * owner's separator. A null product gets the shared save action and an empty panel, while any
 * other product gets a fresh export panel that supplies both.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.VolumeExportPanel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ui.UiButtons;

import fj.F;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

class ProductViewFunction implements F<VolumeProduct, JComponent> {

    final ModelViewerTask context;
    final OptionEditor owner;

    ProductViewFunction(OptionEditor owner, ModelViewerTask context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public JComponent f(VolumeProduct v) {
        return createProductView(v);
    }

    public JComponent createProductView(VolumeProduct product) {
        Action a;
        if (product == null) {
            a = OptionEditor.saveButton;

            OptionEditor.getSeparator(owner).setPanel(null);
        } else {
            // A new export panel is built on every call. Its panel is installed in the separator
            // and its save action backs the returned button.
            VolumeExportPanel exportPanel = new VolumeExportPanel(product, new JPanel(), context.getViewerModel(), false);
            a = exportPanel.saveAction;

            OptionEditor.getSeparator(owner).setPanel(exportPanel.getPanel());
        }

        return UiButtons.createButton(a);
    }
}
