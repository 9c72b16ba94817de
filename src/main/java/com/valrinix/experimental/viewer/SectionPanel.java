package com.valrinix.experimental.viewer;

import com.valrinix.earth.SeismicSelection;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ComponentFactory;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * The session's sub-volumes (SeismicPositionModels), one settings view each. The add button cuts a new one out of
 * the map's polygon selection (while the views show time or depth); the selector picks the seismic domain the
 * selection is drawn in (ToggleStateListener asks before moving a switched-on selection to it).
 */
public class SectionPanel extends AbstractItemPanel {
    final SeismicSelector seismicSelector = new SeismicSelector(MillisecondUnit.MILLISECOND);
    private final JComponent[] tools;

    public SectionPanel(SeismicViewerModel model) {
        super("Sub-volumes", model, model.getPositionModels());
        SeismicSelectionModel selection = model.sizeSettings;
        JToggleButton button = ComponentFactory.createBoundCheckBox(selection.getName(), selection.flagHolder);
        seismicSelector.addChangeListener(new ToggleStateListener(this, selection, button));
        tools = new JComponent[] {button, ComponentFactory.createArrayComboBox(seismicSelector,
                new Object[] {DistanceUnit.METRE, MillisecondUnit.MILLISECOND})};
        setShowOpenButton(false);
    }

    @Override
    protected List getPrimaryItems() {
        List items = super.getPrimaryItems();
        for (JComponent tool : tools) items.add(tool);
        return items;
    }

    @Override
    public void execute() {
        if (!new ModeValidator(this).checkMode()) return;
        SeismicPositionModel volume = new SeismicSelection(model.sizeSettings, model).getViewerModel();
        if (volume != null) ModelUtils.updateItem(volume, getSelectionModel());
    }

    @Override
    protected ModelToggleButton createItemPanel(ViewerItem item) {
        SeismicPositionModel volume = (SeismicPositionModel) item;
        return new ModelToggleButton(new VolumeSettingsPanel(volume).buildPanel(), getSelectionModel(), volume);
    }
}
