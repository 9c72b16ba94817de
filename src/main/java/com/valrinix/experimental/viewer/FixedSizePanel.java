/*
 * Panel with the given layout that reports a preferred size of 500 by 400 pixels no matter what
 * its children need; the owner is only stored.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class FixedSizePanel extends JPanel
{

    final AbstractCurvePanel owner;

    FixedSizePanel(final AbstractCurvePanel owner, final LayoutManager layoutManager)
    {

        super(layoutManager);
        this.owner = owner;
    }


    @Override
    public Dimension getPreferredSize()
    {

        return new Dimension(500, 400);
    }


}
