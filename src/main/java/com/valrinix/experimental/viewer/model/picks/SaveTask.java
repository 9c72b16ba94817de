package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ObservableValue;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Rutina para guardar cambios.
 */
class SaveTask implements ProductFileWriter {

    /** Muestra a escribir. */
    final Map<String, UpdatableGenericSample2D> map;

    /** Manejador de observación del archivo. */
    final ObservableValue<File> fileHandle;

    /** Archivo que se publica tras escribir. */
    final File file;

    /** Indicador observable. */
    final ObservableValue<Boolean> flag;

    /** Modelo propietario. */
    final AbstractProductModel owner;

    SaveTask(final AbstractProductModel owner, final Map<String, UpdatableGenericSample2D> map,
                    final ObservableValue<File> fileHandle, final File file,
                    final ObservableValue<Boolean> flag) {
        this.owner = owner;
        this.map = map;
        this.fileHandle = fileHandle;
        this.file = file;
        this.flag = flag;
    }

    @Override
    public void write(File file) throws IOException {
        if (map == null)
            return;
        // Escribe el mapa en el archivo indicado
        PickFileIo.writeDepthPoints(file,
                                    map,
                                    owner.product.getFirstSample(),
                                    owner.product.getVolumeGeometry());
        // Publica el archivo y baja el indicador
        fileHandle.setValueNotify(this.file);
        flag.setValueNotify(Boolean.FALSE);
    }
}
