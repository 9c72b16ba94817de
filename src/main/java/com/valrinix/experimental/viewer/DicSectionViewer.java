package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;

/** The line tools of the session's sections (SectionDocuments) in a view, one per section. */
public class DicSectionViewer extends ViewerItemManager {
    public DicSectionViewer(SeismicViewerModel model, ViewModelBase viewModel) {
        super(viewModel, model.sections);
        // Called here so that sections already in the session get their tools.
        notifyChanged();
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        // Every item must be a SectionDocument, and each one gets its own tool.
        return new LinePickTool(viewModel, (SectionDocument) item);
    }
}
