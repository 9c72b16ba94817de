/*
 * Makes one OverlayRenderer per section of the viewer model: the constructor hands model.sections
 * to ViewerItemManager and calls notifyChanged, and createItem turns each item into a renderer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;

public class SampleViewFactory extends ViewerItemManager {

    public SampleViewFactory(SeismicViewerModel model,  ViewerSettings settings) {
        super(settings, model.sections);
        notifyChanged();
    }

    protected OverlayRenderer2 createLineView(SectionDocument line) {
        return new OverlayRenderer((ViewerSettings) model, line);
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem viewerItem) {
        return createLineView((SectionDocument)viewerItem);
    }
}
