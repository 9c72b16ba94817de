/*
 * LockedWorker whose work step asks the loader frame's model to select the stored column index,
 * passing the frame's current count.
 */
package com.valrinix.survey.dataLoader;

class SelectColumnWorker extends LockedWorker {
  final int columnIndex;
  final LoaderFrame owner;
  SelectColumnWorker(LoaderFrame owner, int columnIndex)
  {
    super(owner);
    this.owner=owner;
    this.columnIndex = columnIndex;
  }

  @Override
  protected void doWork()
    throws Exception
  {
    LoaderFrame.getLoaderModel(owner).select(columnIndex, owner.getCount());
  }
}
