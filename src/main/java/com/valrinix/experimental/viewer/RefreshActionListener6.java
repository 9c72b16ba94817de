/*
 * Passes every action event to ProductImportPanel.runExport for the owning panel, ignoring the
 * event's contents.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener6 implements ActionListener
{

    final ProductImportPanel owner;

    RefreshActionListener6(final ProductImportPanel owner)
    {

        this.owner = owner;
    }


    @Override
    public void actionPerformed(final ActionEvent event)
    {

        ProductImportPanel.runExport(owner);
    }


}
