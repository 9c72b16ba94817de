package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.WellMeta;
import com.valrinix.experimental.ViewerLayer;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.viz.core.wells.DialogMode;
import com.valrinix.viz.core.wells.WellEditorPanel;
import com.valrinix.viz.core.wells.WellModel;
import com.valrinix.viz.core.wells.WellValidator;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

public class WellSettingsPanel {
    /** Run-time switches the code reads; off unless set. */
    public static boolean stopRequested;

  final SeismicViewerModel project;
  final BaseViewerModel element;
  private ChangeListener changeListener = new ValidationChangeListener(this);
  private final JPanel container = new JPanel();
  public static boolean readOnly;
  private static String[] logFormat = {xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

  public WellSettingsPanel(SeismicViewerModel project, BaseViewerModel element) {
    this.project = project;
    this.element = element;
    this.element.stateValue.addChangeListener(changeListener);
  }

  /** buildPanel, as the well import panel names it. */
  public ModelToggleButton createSettingsPanel() {
    return buildPanel();
  }

  public ModelToggleButton buildPanel() {
    ModelToggleButton modelToggleButton = new DelegatingComponentPanel(this, createFormPanel(), project.getModels(), element, new JComponent[]{createToggleButton(), createConfigureButton()});

    modelToggleButton.setController(new ConfirmationPrompt(this, modelToggleButton));

    return modelToggleButton;
  }

  private JButton createConfigureButton() {
    JButton button = UiButtons.createButton(IconType.CONFIGURE, logFormat[15]);
    button.addActionListener(new ButtonActionListener6(this, button));

    ComponentFactory.bindAllEnabled(Thunk.writeStringBinding(element.stateValue), new JComponent[]{button});

    return button;
  }

  private JToggleButton createToggleButton() {
    JToggleButton toggleButton = FieldFactory.createNamedToggleButton(element, project, logFormat[14]);

    ComponentFactory.bindAllEnabled(element.enabledValue, new JComponent[]{toggleButton});

    return toggleButton;
  }

  private JComponent createFormPanel() {
    final ContentPanel contentPanel = new ContentPanel();

    if (element instanceof ViewerLayer) {
      ViewerLayer viewerLayer = (ViewerLayer)element;
      DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(logFormat[0]));
      formBuilder.append(logFormat[2], new JLabel(viewerLayer.getFile().getPath()), 5);
      formBuilder.append(logFormat[1], ComponentFactory.createEditableSelectionComboBox(element.changeHolder, element.getCache()), 5);
      formBuilder.appendSeparator();
      formBuilder.append(container, 7);
      contentPanel.setContent(formBuilder.getPanel());
    }

    ChangeListener panelRefreshListener = new PanelRefreshListener4(this, contentPanel);
    panelRefreshListener.stateChanged(null);
    element.changeHolder.addChangeListenerFirst(panelRefreshListener);
    return contentPanel;
  }

  private JPanel createElementPanel(AbstractCurveModel curveModel) {
    JComboBox curveComboBox = ComponentFactory.createBoundComboBox(curveModel.identifierProperty, curveModel.getWell().curveModel);
    JComponent stateIndicator = ComponentFactory.createStateIndicator(curveModel.pendingBinding);
    ToolAction actionShowTableDetails = ToolAction.createAction(IconType.FILE.getImageIcon(), logFormat[6],
            new ShowDetailsAction(this, curveModel, curveComboBox));
    JComboBox scaleComboBox = ComponentFactory.createBoundComboBox(curveModel.titleProperty, curveModel.rangeProperty);
    JLabel numberOfLabel = new JLabel(logFormat[10]);
    ComponentFactory.bindVisibleAll(Thunk.writeStringBinding(project.getWellStore().store), new JComponent[]{curveComboBox, stateIndicator});
    ComponentFactory.bindVisibleAll(project.getWellStore().store, new JComponent[]{numberOfLabel, scaleComboBox});
    JComboBox fieldComboBox = FieldFactory.createComboBox(element.modelState, project.getFieldsHolder().fields);
    JComponent colorSwatch = FieldFactory.createColourSwatch(element.modelState, fieldComboBox);
    JPanel elementPanel = new PanelBuilder(element.getLayers()).buildPanel(new JPanel[0]);
    ComponentFactory.bindVisible(elementPanel, Thunk.writeStringBinding(element.fixedState));
    DefaultFormBuilder layerProps = new DefaultFormBuilder(new FormLayout(logFormat[9]));
    layerProps.append(fieldComboBox, colorSwatch);
    JLabel fieldLabel = new JLabel(logFormat[3]);
    ComponentFactory.bindAllEnabled(Thunk.writeStringBinding(project.getWellStore().store), new JComponent[]{fieldLabel, fieldComboBox, colorSwatch});
    DefaultFormBuilder mainForm = new DefaultFormBuilder(new FormLayout(logFormat[0]));
    mainForm.append(logFormat[2], ComponentFactory.createTextCell(curveModel.getWell().getTitleText()), 5);
    mainForm.append(logFormat[5], createComponent(element.selection), 5);
    mainForm.appendSeparator();
    mainForm.append(logFormat[4], curveComboBox, stateIndicator);
    mainForm.append(UiButtons.createButton(actionShowTableDetails));
    mainForm.append(numberOfLabel);
    mainForm.append(scaleComboBox, 5);
    mainForm.append(fieldLabel);
    mainForm.append(layerProps.getPanel(), 5);
    mainForm.appendSeparator(logFormat[7]);
    mainForm.append(ComponentFactory.createLabeledFileField(logFormat[8], element.fixedState), 7);
    mainForm.append(elementPanel, 7);
    JPanel mainPanel = mainForm.getPanel();
    mainPanel.setName(curveModel.getWell().getPanelName());
    return mainPanel;
  }

  private Component createComponent(ValueWrapper cropPropagator) {
    return ComponentFactory.createLinkField(cropPropagator.filter(new PointFormatter(this)));
  }

  // Counts the other well models that use the same file for the given name.
  private int countMatchingFiles(WellDataViewModel wellModel, String filename) {
    boolean flag = readOnly;
    File file1 = wellModel.getWellModel().getDataSource().getFileSet().getFile(filename);
    if (file1 == null)
      return 0;
    int matchCount = 0;

    for (Object obj : this.project.getModels()) {
      BaseViewerModel model = (BaseViewerModel)obj;

      if (model.getSourceKey().equals(wellModel.getSourceKey()) && !flag
              || !(model instanceof WellDataViewModel) && !flag) {
        continue;
      }
      WellDataViewModel subModel = (WellDataViewModel)model;
      File file2 = subModel.getWellModel().getDataSource().getFileSet().getFile(filename);

      if (file1.equals(file2)) ++matchCount;

      if (flag) break;
    }
    return matchCount;
  }

  private void editWellMeta(Component anchor)
  {
    if (!(this.element instanceof WellDataViewModel)) {
      return;
    }
    WellDataViewModel wellModel = (WellDataViewModel)this.element;
    int usageCount = countMatchingFiles(wellModel, logFormat[12]);

    if (usageCount > 0) {
      boolean confirmed = ErrorDialogs.confirmYesNo((Component) null, (Object) logFormat[11]);

      if (!confirmed) {
        return;
      }
    }
    WellMeta wellMeta = new WellMeta(wellModel.getWellModel().getDataSource().getFileSet());
    WellEditorPanel wellEditorPanel = new WellEditorPanel(new WellModel(wellMeta, new WellValidator(WellDataViewModel.requiredDataTypes)), this.project.getLayerSource());

    if (!wellEditorPanel.showDialogWithMode(anchor, DialogMode.CONFIGURE)) {
      return;
    }
    WellMeta wellMeta2 = wellEditorPanel.getWell().copyMeta();

    if (wellMeta.equals(wellMeta2)) {
      return;
    }
    try {
      this.project.getWellStore().saveMeta(wellMeta2);
    } catch (IOException e) {
      throw new ValidationException(logFormat[13] + e.getMessage());
    }
  }

  static int countMatchingFilesFor(WellSettingsPanel panel, WellDataViewModel wellModel, String filename) {
    return panel.countMatchingFiles(wellModel, filename);
  }

  static void editWellMetaFor(WellSettingsPanel panel, Component anchor) {
    panel.editWellMeta(anchor);
  }

  static JPanel getContainer(WellSettingsPanel panel) {
    return panel.container;
  }

  static JPanel createElementPanelFor(WellSettingsPanel panel, AbstractCurveModel curveModel) {
    return panel.createElementPanel(curveModel);
  }

    private static char[] xorChars(final String str) {
        final char[] core = str.toCharArray();
        char[] value;
        if (core.length ==  1) {
            value = core;
            final int n = 0;
            char char1;
            int beta;
            if ((beta = ((char1 = value[n]) ^ '\u0003')) >= 0) {
                value[n] = (char)beta;
            }
        }
        return core;
    }
    
    // Decodes the string constants with a repeating five-value XOR key.
    private static String xorToString(final char[] inStr) {
        for (int i = 0; i < inStr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 3;
                    break;
            }
            inStr[i] = (char) (inStr[i] ^ key);
        }
        return new String(inStr).intern();
    }
}
