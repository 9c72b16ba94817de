/*
 * On any action it asks the presenter's product to queue its points; the event itself is not read.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener4 implements ActionListener
{
    final ProductPanelBuilder presenter;

    RefreshActionListener4(ProductPanelBuilder presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        presenter.product.queuePoints();
    }
}
