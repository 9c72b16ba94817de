/*
 * Loads an LAS file as a progress task. run clears the owner's curve names and stores the log read
 * from the given path on the owner. onFinished then shows that log and enables the curve button
 * only if a log was loaded.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.swing.ProgressTask;

import java.io.File;

class LasFileLoadTask extends ProgressTask {

    LasFileLoadTask(LASFileSourceBuilder fsp, String path){
        super();
        owner = fsp;
        filePath = path;
    }

    @Override
    public Object run() {
        // Cleared before loading, so names from a previous file are not kept with the new log.
        owner.curveNames = null;
        File file = new File(filePath);
        LASFileSource source = new LASFileSource(file, null);
        LASFileSourceBuilder.setLoadedLog(owner, source.loadLog());
        return null;
    }

    @Override
    public void onFinished() {
        LASFileSourceBuilder.showLog(owner, LASFileSourceBuilder.getLoadedLog(owner));
        // The curve button is enabled only when loading produced a non-null log, which keeps
        // CurveActionListener from reaching its no-log failure.
        LASFileSourceBuilder.getCurveButton(owner).setEnabled(LASFileSourceBuilder.getLoadedLog(owner) != null);
    }

    final String filePath;
    final LASFileSourceBuilder owner;
}
