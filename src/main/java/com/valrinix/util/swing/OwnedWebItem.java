package com.valrinix.util.swing;

import java.awt.Color;

/** progress panel that notifies its owning dialog after cleaning up. */
class OwnedWebItem extends ProgressPanel2
{
    /** the parent dialog. */
    final ProgressDialog owner;
    
    OwnedWebItem(ProgressDialog parent,
      String name, ProgressTask task, boolean quiet, Color bg)
    {
        super(name, task,quiet,bg);
        this.owner = parent;
    }//ctor
    
    @Override
    protected void cleanUp()
    {
        super.cleanUp();
        ProgressDialog.close(owner);
    }
    
}//class OwnedWebItem
