package com.valrinix.experimental.viewer.model;

/**
 * Supplies a trace model for the current section view.
 */
class DataModelSupplier extends com.valrinix.util.ActionBase
{

  final SeismicViewerModel owner;

  /**
   * Creates the supplier.
   * 
   * @param svm view model served by the method.
   */
  DataModelSupplier(SeismicViewerModel svm)
  {
    owner = svm;
  }

  /**
   * Create a trace model bound to the current section view.
   * 
   * @return a channel for the current view.
   */
  protected ChannelTrace createModel()
  {
    return new ChannelTrace(((SectionView)owner.sectionValue.getValue()));
  }

  @Override
  protected Object compute()
  {
    return createModel();
  }
}
