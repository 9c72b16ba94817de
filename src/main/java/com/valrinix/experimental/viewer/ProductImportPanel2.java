/*
 * Item panel for a session's primary product list, headed by a toggle button for the survey data
 * and, when a feature flag allows it, a second one for linked survey data. An import lets the user
 * pick a file. A database file is read through AccessProjectLoader, and each loaded item is
 * wrapped as a ViewerModel5 and merged into the primary list; any other file goes to the model's
 * openFile. Problems are collected in one message list that is shown after the import. Deleting a
 * product uses removeReferencesOf, which strips every session entry that points at that product.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.AccessProjectLoader;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.AxisPairModel;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicLayer;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SourcedPolylineModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.io.File;

import javax.swing.JComponent;

public class ProductImportPanel2 extends AbstractItemPanel {

    /**
     * Created in the constructor for the survey data and always placed first in the item list.
     */
    private ModelToggleButton primaryView;
    /**
     * Stays null unless the linking feature flag is enabled; getItems tests it before inserting.
     */
    private ModelToggleButton secondaryView = null;

    /**
     * Panel text indexed by use: 3 is the title passed to the base, 4 the second title, 2 and 0
     * the file dialog arguments, and 1 an error format that takes a file name and an exception
     * message.
     */
    private static String[] strings = {
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars(""))
    };

    public ProductImportPanel2(SeismicViewerModel model) {
        super(strings[3], model, model.getPrimaryList());
        setEnabledState(false);
        primaryView = new ModelToggleButton(model.getSurveyData().getSettings(), getSelectionModel(), getContextModel(), model.getSurveyData(), new JComponent[0]);
        primaryView.layoutButtons();

        if (model.isFeatureEnabled(FeatureFlag.LINK_PETREL)) {
            secondaryView = new ModelToggleButton(model.getLinkedSurveyData().getSettings(), getSelectionModel(),
                    getContextModel(), model.getLinkedSurveyData(), new JComponent[0]);
            secondaryView.layoutButtons();
            // The linked view's toggle starts switched on.
            secondaryView.toggle.setValue(true);
        }

    }

    @Override
    public java.util.List getItems() {
        // The toggles are inserted ahead of the base items, primary at index 0 and linked at index
        // 1, and only while noItems is false.
        java.util.List items = super.getItems();

        if (!noItems) {
            items.add(0, primaryView);
            if (secondaryView != null)
                items.add(1, secondaryView);
        }

        return items;
    }

    @Override
    protected String getTitle2() {
        return strings[4];
    }

    @Override
    public void performAction() {
        boolean flag6 = BaseFormPanel.calmMode;
        MessageList list = new MessageList();

        File file = FileDialogs.chooseOpenFile(
                strings[2], strings[0], getOwnerWindow(),
                this.model.getLayer(SurveyConstants.surveys),
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_28});

        // A cancelled dialog gives null, so nothing is imported and no messages are shown.
        if (file == null) {
            return;
        }

        try {
            FileUtil.createDirectories(file);

            // Database files are read item by item, while any other file is opened as a whole by
            // the model.
            if (AccessProjectLoader.isDatabaseFile(file)) {

                AccessProjectLoader loader = new AccessProjectLoader(file.getAbsolutePath());
                // Trajectory loading adds its problems to the same message list that errors go
                // into, so they appear in the same dialog.
                loader.loadTrajectories(list);
                loader.loadCurves();

                // Every loaded item must be Labelled. When BaseFormPanel.calmMode is set, only the
                // first item is merged, and the file is then also passed to openFile.
                for (Object item : loader.loadedItems) {
                    ViewerModel5 model = ViewerModel5.create((Labelled) item);
                    model.setFile(file);
                    ModelUtils.updateItem(model, this.model.getPrimaryList());

                    if (flag6) break;
                }

                loader.close();

                if (flag6) {
                    this.model.openFile(file);
                }
            } else {
                this.model.openFile(file);
            }
            // Reached only when no step of the import threw.
            FileDialogs.saveAllAsyncDone(file);
        } catch (Exception e) {
            // Any exception in the import becomes one error entry formatted with the file's name
            // and the exception text, and is logged; for a file named a.dat, the entry's first
            // argument is a.dat.
            list.addItem(Message.errorFormatted(strings[1], new Object[]{file.getName(), e.getMessage()}));
            ExceptionHandler.logError(e);
        }

        // The dialog opens only when the loader or the error handler added at least one message.
        if (!list.isEmpty()) {
            MessagePanel panel = new MessagePanel(list);
            panel.showDialog(getOwnerWindow());
        }

    }

    /**
     * Wraps the product in its settings panel and builds a selection adapter that shares the
     * panel's selection model. A confirm prompt is attached before removal can go ahead.
     */
    protected ModelToggleButton createView(ViewerModel5 model) {
        BaseFormPanel panel = wrapModel(model);
        ModelToggleButton adapter = new ModelSelectionAdapter(this, panel.getSettings(), getSelectionModel(), model);
        adapter.setConfirmPrompt(new ConfirmPrompt(this));

        return adapter;
    }

    /**
     * Matches by identity against the given product in the session's position models, result
     * models, view models, horizons, volume products, seismic layers and polylines, removing each
     * match from its list. When BaseFormPanel.calmMode is set, each loop looks only at its first
     * element.
     */
    private void removeReferences(ViewerModel5 model) {
        boolean flag7 = BaseFormPanel.calmMode;

        for (SeismicPositionModel posModel : (Iterable<SeismicPositionModel>) this.model.getPositionModels()) {
            if (posModel.getVolumeModel() == model) {
                this.model.getPositionModels().remove(posModel);
            }
            if (flag7) break;
        }

        for (RMOProduct resultModel : (Iterable<RMOProduct>) this.model.getResultModels()) {
            if (resultModel.getVolume() == model) {
                this.model.getResultModels().remove(resultModel);
            }
            if (flag7) break;
        }

        for (AbstractViewModel3 viewModel : (Iterable<AbstractViewModel3>) this.model.getViewModels()) {
            if (viewModel.getCurrentSelection() == model) {
                this.model.getViewModels().remove(viewModel);
            }
            if (flag7) break;
        }

        // A horizon is removed if it is a line-based horizon sourced from the product or a layer
        // whose data model is the product; after the first removal the second test is skipped.
        for (Horizon horizon : (Iterable<Horizon>) this.model.getHorizons()) {
            if (horizon instanceof InlineCrosslineHorizonModel &&
                    ((InlineCrosslineHorizonModel) horizon).getSource() == model) {
                this.model.getHorizons().removeItem(horizon);
                // a removed horizon is not checked again
                if (!flag7) continue;
            }
            if (horizon instanceof HorizonLayer &&
                    ((HorizonLayer) horizon).getDataModel() == model) {
                this.model.getHorizons().removeItem(horizon);
            }
            if (flag7) break;
        }

        for (VolumeProduct product : (Iterable<VolumeProduct>) this.model.getVolumeProducts()) {
            if (product.getSourceConfig() == model) {
                this.model.getVolumeProducts().remove(product);
            }
            if (flag7) break;
        }

        // A layer is removed if its volume is the product, if its horizon's sample type equals the
        // product's layer when the product is a VolumeViewModel, or if its polyline is sourced
        // from the product.
        for (SeismicLayer seismicLayer : (Iterable<SeismicLayer>) this.model.getSeismicLayers()) {

            if (seismicLayer.getVolume() == model) {
                this.model.getSeismicLayers().remove(seismicLayer);
                // a removed layer is not checked again
                if (!flag7) continue;
            }
            if (model instanceof VolumeViewModel &&
                    seismicLayer.getHorizon() != null &&
                    seismicLayer.getHorizon().getSampleType() == ((VolumeViewModel) model).getLayer()) {
                this.model.getSeismicLayers().remove(seismicLayer);
                if (!flag7) continue;
            }
            if (seismicLayer.getPolyline() != null) {
                PolylineModel line = seismicLayer.getPolyline();
                if (line instanceof SourcedPolylineModel) {
                    if (((SourcedPolylineModel) line).getSource4() == model) {
                        this.model.getSeismicLayers().remove(seismicLayer);
                    }
                }
            }
            if (flag7) break;
        }

        for (PolylineModel polyline : (Iterable<PolylineModel>) this.model.getPolylines()) {
            if (polyline instanceof SourcedPolylineModel) {
                if (((SourcedPolylineModel) polyline).getSource4() == model) {
                    this.model.getPolylines().remove(polyline);
                }
            }
            if (flag7) break;
        }
    }

    private BaseFormPanel wrapModel(ViewerModel5 model) {
        // Volume view models get a ProductSettingsPanel; any other product must be a VolumeModel
        // or the cast fails.
        if (model instanceof VolumeViewModel) {
            return new ProductSettingsPanel((VolumeViewModel) model, this.model);
        }
        return new PropertiesPanel((VolumeModel) model, this.model);
    }

    @Override
    protected ModelToggleButton createItemPanel(com.valrinix.experimental.viewer.model.ViewerItem item) {
        // Items in this panel's list must be ViewerModel5 instances.
        return createView((ViewerModel5) item);
    }

    static void removeReferencesOf(ProductImportPanel2 panel, ViewerModel5 model) {
        // Gives code outside the class access to the private removal routine.
        panel.removeReferences(model);
    }

    // XOR decoding methods
    private static char[] toObfuscatedChars(String input) {
        // Only a one-character input has its character XORed with 42; other lengths come back
        // unchanged.
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 42;
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int keyTemplate[] = {54, 106, 36, 37, 42};

        // Each character is XORed with the key entry at its index modulo five, so the key repeats
        // every five characters; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keyTemplate[i % keyTemplate.length];
        }

        return new String(chars).intern();
    }
}
