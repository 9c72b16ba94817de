package com.valrinix.earth.well.log.workflow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 A JToolBar that records indices of entries to remove from its owner's rows.
 */
class ToolBarRemover extends JToolBar
{
  List items = new ArrayList();
  final LogBlockingWorkflow owner;

  /**
   Construct the toolbar for the given owner.
   */
  ToolBarRemover( LogBlockingWorkflow owner )
  {
    super();
    this.owner = owner;
  }

  /**
   Add an index to the list of removables.
   */
  void addItem( int index )
  {
    items.add( new Integer( index ));
  }

  /**
   Remove the recorded indices from the owner's rows, last first.
   */
  void removeItems()
  {
    boolean singleEntry=LogBlockingConfig.singleEntryMode != 0;

    Integer index;
    for( int count= items.size() -1; count>= 0; count-- )
    {
      index = (Integer) items.get( count );
      if( LogBlockingWorkflow.checkLabelRow(owner) && index.intValue() == 0 ) {
        LogBlockingWorkflow.getRows(owner).remove(0);
        LogBlockingWorkflow.getRows(owner).remove(0);
        LogBlockingWorkflow.getRows(owner).remove(0);
        if(singleEntry) {
          LogBlockingWorkflow.getRows(owner).remove(index.intValue());
        }
      } else {
        LogBlockingWorkflow.getRows(owner).remove(index.intValue());
      }
      if(singleEntry) {
        break;
      }
    }
  }
}
