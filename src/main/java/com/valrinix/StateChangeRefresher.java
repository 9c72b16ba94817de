/*
 * ChangeListener that answers every change event by calling CurveListModel.refresh on its panel,
 * without reading the event.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeRefresher implements ChangeListener
{
    final CurveListModel panel;

    StateChangeRefresher(CurveListModel panel)
    {
        this.panel = panel;
    }

    @Override public void stateChanged(ChangeEvent it)
    {
        CurveListModel.refresh(panel);
    }
}
