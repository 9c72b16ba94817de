/*
 * Tool action that clears the sample at the LinePickTool's start location on the tool's section.
 * The section must be a SectionDocument for the cast to succeed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

class SetPointAction extends ToolAction {
    final LinePickTool owner;

    SetPointAction(LinePickTool tool, String s) {
        super(s);
        owner = tool;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final Point2D.Double point = LinePickTool.getStartLocationOf(owner);
        ((SectionDocument) owner.section).clearSample(point.x, point.y);
    }
}
