package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*
 * Передаёт в модель значение из поля сдвига по Y, если редактор
 * в этот момент не обновляет поля сам.
 */
class WellsSelectionListener implements PropertyChangeListener
{
    /*
     * Обработчик события "изменение свойства".
     */
    
    @Override
    public void propertyChange(PropertyChangeEvent ev)
    {
        if( editor.updating)
            return;
        WellEditorPanel.getModel(editor).setDeviationTVDDatum(
                WellEditorPanel.getDeviationsYField(editor).getTimeDepth());
    }
    
    WellsSelectionListener(WellEditorPanel _ed)
    {
        editor = _ed;
    }
    
    final WellEditorPanel editor;
}
