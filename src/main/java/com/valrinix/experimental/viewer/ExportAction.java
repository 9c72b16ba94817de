/*
 * The save dialog is seeded with the model's name, its last saved path and the wavelets layer, and
 * offers one archive filter. After a successful write, the chosen location becomes the model's
 * path and the model is marked clean.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

/** The wavelet tab's save button: writes the model's wavelet grid to the folder the user chooses. */
class ExportAction implements ActionListener {
    final SeismicImportPanel owner;
    final SeismicDataModel model;

    ExportAction(SeismicImportPanel owner, SeismicDataModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SeismicGrid grid = (SeismicGrid) model.resultBinding.getValue();
        // With no grid in the model, the dialog never opens.
        if (grid == null) return;
        File dir = FileDialogs.chooseSaveFile(model.getName(), (File) model.pathState.getValue(),
            owner.model.getLayer(SurveyConstants.wavelets), Collections.singletonList(FileNameFilter.ARCHIVE_FILTER_51),
            SurveyConstants.wavelets.name(), owner.getParentComponent(), false);
        // A null choice means the user cancelled.
        if (dir == null) return;
        try {
            SeismicGrid.save(dir, grid);
            // Reached only if save returns normally, so a failed write keeps the old path and the
            // dirty flag.
            model.pathState.setValueNotify(dir);
            model.setDirty(false);
        } catch (Exception x) {
            ExceptionHandler.handleError(x);
        }
    }
}
