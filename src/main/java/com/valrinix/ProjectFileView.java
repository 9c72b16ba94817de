/*
 * File view that treats project folders as leaves: they are never traversable and show the insight
 * icon at 16 by 16 pixels. Other files keep the superclass's traversal rule and icon.
 */
package com.valrinix;

import com.valrinix.util.ui.IconType;

import java.io.File;

import javax.swing.Icon;

public class ProjectFileView extends com.valrinix.util.fileio.FileIconView {

    @Override
    public Boolean isTraversable(File dir) {
        // A directory the superclass refuses stays refused; the project check applies only after
        // that.
        if (!super.isTraversable(dir).booleanValue())
            return false;
        return Project.isProjectFolder(dir) ? false : true;
    }

    @Override
    public Icon getIcon(File file) {
        if (Project.isProjectFolder(file))
            return IconType.INSIGHT.getIconOfSize(16, 16);
        else
            return super.getIcon(file);
    }
}
