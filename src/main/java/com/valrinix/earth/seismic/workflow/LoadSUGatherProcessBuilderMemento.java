/*
 * Saves and restores the state of a LoadSUGatherPanel: the data file path, the check-shot file
 * path and the selected inline and crossline. refresh copies these out of the originator panel,
 * and buildOriginator creates a new panel and pushes the stored values back into it.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;

public class LoadSUGatherProcessBuilderMemento extends Memento
{
   public LoadSUGatherProcessBuilderMemento( LoadSUGatherPanel originator )
         throws SerialisationException
   {
      super( originator );
   }


   public void refresh()
      throws SerialisationException
   {
      // An absent chooser or an empty selection leaves filePath as it was, so refresh never clears
      // a path it has already saved.
      if( ( (LoadSUGatherPanel) getOriginator() ).primaryFileChooser != null ) {
         File f = ( (LoadSUGatherPanel) getOriginator() ).primaryFileChooser.getFile();
         if( f != null ) {
            filePath = f.getAbsolutePath();
         }
      }

      if( ( (LoadSUGatherPanel) getOriginator() ).secondaryFileChooser != null ) {
         File f = ( (LoadSUGatherPanel) getOriginator() ).secondaryFileChooser.getFile();
         if( f != null ) {
            checkShotFilePath = f.getAbsolutePath();
         }
      }
      // The selection is cast to Integer, so an item of any other type throws ClassCastException.
      if( ( (LoadSUGatherPanel) getOriginator() ).firstIndexModel.getSelectedItem() != null ) {
         inline = (Integer) ( (LoadSUGatherPanel) getOriginator() ).firstIndexModel.getSelectedItem();
      }
      if( ( (LoadSUGatherPanel) getOriginator() ).secondIndexModel.getSelectedItem() != null ) {
         crossline = (Integer) ( (LoadSUGatherPanel) getOriginator() ).secondIndexModel.getSelectedItem();
      }
   }


   public LoadSUGatherPanel buildOriginator()
   {
      LoadSUGatherPanel panel = new LoadSUGatherPanel();
      if( panel.primaryFileChooser != null && filePath != null ) {
         panel.primaryFileChooser.setFile( filePath );
      }

      if( panel.secondaryFileChooser != null && checkShotFilePath != null ) {
         panel.secondaryFileChooser.setFile( checkShotFilePath );
      }

      // The indices are set even when null, unlike the paths, which are set only when present.
      panel.firstIndexModel.setSelectedItem( inline );
      panel.secondIndexModel.setSelectedItem( crossline );

      return panel;
   }


   private String filePath;
   private String checkShotFilePath;
   private Integer inline;
   private Integer crossline;
}
