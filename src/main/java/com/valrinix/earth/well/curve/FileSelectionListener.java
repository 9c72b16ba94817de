/*
 * When the settings' file changes, opens it as trace data. If its size hint is at most 1, fills
 * the other settings from the first row: the name from the file's base name, the sample interval
 * into offset, and a vertical domain with a matching scale.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FileSelectionListener implements ChangeListener {
    final TraceSettings owner;

    FileSelectionListener(TraceSettings settings) {
        owner = settings;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        File file = (File) owner.secondaryProperty.getValue();
        // A cleared file leaves the settings untouched.
        if (file != null) {
            DataSource source = TraceFiles.openFile(file);
            if (source.getSizeHint() <= 1) {
                owner.primaryProperty.setValueNotify(FileUtil.baseName(file.getName()));
                ResultRow row = (ResultRow) source.iterator().next();
                int code = row.getSampleInterval();
                owner.offsetProperty.setValueNotify(code);
                // An interval that MeasureUnits counts as small selects TVD in decimeters;
                // otherwise TWT in microseconds is set.
                if (MeasureUnits.isSmall(code)) {
                    owner.nameProperty.setValueNotify(VerticalDomain.TVD);
                    owner.scaleProperty.setValueNotify(GeophysicsUnits.decimeter);
                    if (LogCurve.loopBreak == 0) {
                        return;
                    }
                }

                owner.nameProperty.setValueNotify(VerticalDomain.TWT);
                owner.scaleProperty.setValueNotify(GeophysicsUnits.MICROSECONDS);
            }
        }
    }
}
