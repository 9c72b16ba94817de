/*
 * Adds a gather-set section to the form that ProductPanelBuilder assembles. The subclass panel is
 * a combo box bound to the product's nameValue, listing the model's layers that pass a
 * ModelItemFilter for this panel, next to a reload button whose listener is a
 * ModelRefreshListener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

/** The form of a gather set product: besides the common rows, the layer its horizons are picked on and a reload button. */
public class ComboFormPanel extends ProductPanelBuilder {
    /**
     * Holds the same product the superclass receives; the constructor's GatherSetProduct is stored
     * here as an RMOProduct.
     */
    final RMOProduct currentProduct;

    ComboFormPanel(final SeismicViewerModel model, final GatherSetProduct product) {
        super(model, product);
        this.currentProduct = product;
    }

    @Override
    protected JPanel createSubclassPanel() {
        // Three columns: the combo box grows, there is a 3dlu gap, and the button keeps its
        // preferred width.
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref:grow, 3dlu, pref"));
        builder.append(FieldFactory.createComboBoxSelected(((GatherSetProduct) product).nameValue,
                model.getLayerList().filter(new ModelItemFilter(this))),
                UiButtons.createButton(IconType.RELOAD_GREEN, null, new ModelRefreshListener(this)));
        return builder.getPanel();
    }

    /**
     * Adds no extra rows, because everything this subclass contributes is in the panel built
     * above.
     */
    @Override
    protected void appendSubclassRows(final DefaultFormBuilder builder) {
    }
}
