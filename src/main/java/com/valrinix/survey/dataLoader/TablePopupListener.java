/*
 * Mouse listener for a sample table panel that opens the panel's popup menu on the platform's
 * popup gesture. The check runs on both press and release because platforms raise the trigger on
 * different ones.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter
{
    final SampleTablePanel table;

    /* synthetic */ TablePopupListener(SampleTablePanel table, Placeholder placeholder)
    {
        this(table);
    }

    private TablePopupListener(SampleTablePanel table)
    {
        super();
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        this.handlePopup(mouseEvent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.handlePopup(mouseEvent);
    }

    public void handlePopup(MouseEvent mouseEvent)
    {
        // First selects the cell under the pointer, then shows the menu only when that cell holds
        // a HeaderStats value.
        if (mouseEvent.isPopupTrigger())
        {
            Point point = mouseEvent.getPoint();
            int n = SampleTablePanel.getTable(this.table).rowAtPoint(point);
            int n2 = SampleTablePanel.getTable(this.table).columnAtPoint(point);
            SampleTablePanel.getTable(this.table).changeSelection(n, n2, false, false);
            Object object = SampleTablePanel.getTable(this.table).getValueAt(n, n2);
            if (object instanceof HeaderStats)
            {
                SampleTablePanel.getPopupMenu(this.table).show(mouseEvent.getComponent(),
                        mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

}
