/*
 * Exports a 3D volume along a polyline. writeVolume builds a Trajectory from the volume's survey
 * and the path, then writes the traces along that polygon into the given record writer. Progress
 * goes to the inherited logger at INFO level.
 */
package com.valrinix.experimental.viewer;

import java.util.logging.Level;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.dugio.VolumeWriter;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.logging.ProgressReporter;

public class Volume3DExporter extends VolumeExporter {


    @Override
    protected void writeVolume(Volume3D volume, PolylinePath polyPath, AbstractRecordWriter sink) {

        VolumeWriter.writePolygonTraces(volume,
            new Trajectory(
                volume.getSurvey(),
                polyPath),
            sink,
            new ProgressReporter(logger, Level.INFO));


    }

}
