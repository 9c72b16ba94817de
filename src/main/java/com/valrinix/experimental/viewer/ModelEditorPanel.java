/*
 * Builds the Layers panel, which lists the session's horizon layers with one item panel each and
 * shows no add or open buttons. Each item panel holds a check box for every horizon holder in the
 * layer and an edit button that makes the layer the session's current one through colourmapValue.
 * A listener on colourmapValue refreshes the colours of all item panels whenever the current layer
 * changes.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.DataHolder2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel4;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The session's horizon layers (ViewerModel4s): per layer a check box for each of its horizons (DataHolder2s) and a
 * button making it the current layer (editor.colourmapValue), which its header shows in yellow.
 */
public class ModelEditorPanel extends AbstractItemPanel {
    final SeismicViewerModel editor;

    public ModelEditorPanel(SeismicViewerModel model) {
        super("Layers", model, model.getLayerList());
        editor = model;
        setShowAddButton(false);
        setShowOpenButton(false);
        // Any change of the current layer recolours every item panel, not only the old and new
        // ones.
        editor.colourmapValue.addChangeListener(e -> {
            for (Object panel : accessItemPanels(this).values()) ((ModelToggleButton) panel).refreshColors(true);
        });
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        ViewerModel4 layer = (ViewerModel4) item;
        JPanel panel = new JPanel(new GridLayout(0, 1));
        // The layer's label holds its list of horizon holders; a null list gives a panel with no
        // check boxes.
        List holders = (List) layer.label.getValue();
        if (holders != null) for (Object o : holders) {
            DataHolder2 holder = (DataHolder2) o;
            // Each check box is labelled with the name of the holder's data and bound to the
            // holder's nameField.
            panel.add(ComponentFactory.createBoundCheckBox(holder.dataField.getValue().getName(), holder.nameField));
        }
        JButton current = UiButtons.createButton(IconType.EDIT, null);
        // The lambda captures this layer, so pressing the button sets this layer as current and
        // notifies listeners.
        current.addActionListener(e -> editor.colourmapValue.setValueNotify(layer));
        return new SelectionColorRenderer(this, panel, getSelectionModel(), getContextModel(), layer,
                new JComponent[] {current}, layer);
    }
}
