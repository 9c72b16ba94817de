package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.ItemNavigator;
import com.valrinix.experimental.viewer.OffsetSettingsPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

/** The fault view module: the model's section along the navigator's secondary (cross) direction. */
public class FaultViewerFactory extends ViewerModule {

  public FaultViewerFactory() {
    super("FaultViewer");
  }

  @Override
  protected BaseViewerPanel buildView(SeismicViewerModel model) {
    return new OffsetSettingsPanel(model, (ItemNavigator) model.navigatorHolder.get(), true);
  }
}
