/*
 * Bridges a file-selection callback to the well editor: each selected path is wrapped as a File
 * and passed, with the owning editor, to WellEditorPanel.importDeviationsFor.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.ui.FileSetListener2;

import java.io.File;

/*
 * Обработчик выбора файла: передаёт выбранный файл редактору для импорта.
 */
class FileSetHandler implements FileSetListener2
{
    @Override
    public void fileSet(String dir)
    {
        File f = new File(dir);
        WellEditorPanel.importDeviationsFor(editor, f);
    }
    
    FileSetHandler(WellEditorPanel _ed)
    {
        editor = _ed;
    }

    final WellEditorPanel editor;
}
