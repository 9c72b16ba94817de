/*
 * If the header panel's auto check box is ticked, rechecks its fields; owner.owner is the
 * HeaderMappingPanel both static calls act on.
 */
package com.valrinix.survey.dataLoader;

/*default*/ class SelectionRunnable implements Runnable { final PropertyChangeHandler2 owner;

  /*default*/ SelectionRunnable(PropertyChangeHandler2 owner)
  {
    this.owner = owner;
  }

  public void run() {
    if (HeaderMappingPanel.getAutoCheckBox(this.owner.owner).isSelected())
      HeaderMappingPanel.recheckFields(this.owner.owner);
  }
}
