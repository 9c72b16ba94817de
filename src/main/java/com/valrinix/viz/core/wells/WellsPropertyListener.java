package com.valrinix.viz.core.wells;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*
 * Передаёт в модель значение из поля сдвига по X, если редактор
 * в этот момент не обновляет поля сам.
 */
class WellsPropertyListener implements PropertyChangeListener
{
    /*
     * Обработчик события "изменение свойства".
     */
    
    @Override
    public void propertyChange(PropertyChangeEvent ev)
    {
        if( editor.updating)
            return;
        WellEditorPanel.getModel(editor).setDeviationMDDatum(
                WellEditorPanel.getDeviationsXField(editor).getTimeDepth());
    }
    
    WellsPropertyListener(WellEditorPanel _ed)
    {
        editor = _ed;
    }
    
    final WellEditorPanel editor;
}
