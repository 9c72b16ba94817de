package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.ProjectImporter;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SelectionPolylineModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TaskPanes;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * Builds the panel that saves the selected points to a file.
 */
public class SavePanelBuilder {

  private final SeismicViewerModel dataModel;
  private final SelectionPolylineModel settingsModel;
  private PointItemFactory selectionModel;
  private TableEditorPanel listPanel;
  private ModelToggleButton dialog;
  private final ChangeListener dirtyListener = new DirtyChangeListener(this);
  ToolAction saveButtonAction
      = ToolAction.createAction(IconType.SAVE.getImageIcon(),
      SavePanelBuilder.strings[10],
      new ActionRelay(this));
  private final ChangeListener toggleListener = new ToggleListener(this);
  public static int savePending;

  private static String[] strings = {
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars(""))
  };

  public SavePanelBuilder(SeismicViewerModel sim, SelectionPolylineModel selettings) {
    dataModel = sim;
    settingsModel = selettings;
  }

  public ModelToggleButton getDialog() {
    if (dialog == null) {
      JPanel div = createPanel();
      dialog = new ModelToggleButton(div, dataModel.getViewContext(), settingsModel,
          new JComponent[]{
              createToggle(strings[14]),
              createSaveButton()});
      dialog.addListener(new ModelProviderAdapter(this));
    }
    return dialog;
  }

  public JPanel createPanel() {
    settingsModel.selectionBinding.addChangeListener(dirtyListener);
    ApplyCommandListener cm = new ApplyCommandListener(this);

    selectionModel = new PointItemFactory(settingsModel.getProduct(), cm);

    JPanel modelPanel = FieldFactory.createModelPanel(settingsModel);

    ApplyActionListener2 l = new ApplyActionListener2(this);
    listPanel = TableEditorPanel.create(selectionModel, true, false);
    refreshPoints();
    listPanel.addActionListener(l);

    DefaultFormBuilder div = new DefaultFormBuilder(new FormLayout(
        strings[13]));
    div.append(TaskPanes.taskPaneGroup(strings[12], false,
        false,
        new JComponent[]{listPanel}));
    div.append(ToolBarFactory.createTitledPanel(modelPanel, strings[11]));

    JPanel dresult = div.getPanel();
    dresult.setName((String) settingsModel.label.getValue());
    if (Memento.counter != 0) {
      savePending++;
    }
    return dresult;
  }

  protected Display confirmSave() {
    Labelled l = ProjectImporter.loadProject(getSaveFile());
    if (!(l instanceof GeoReference)) {
      return Display.NO;
    }
    GeoReference gr = (GeoReference) l;
    NamedItem letter = gr.getSample(settingsModel.getSelectedName());
    if (letter == null) {
      return Display.DONT_CARE;
    }
    if (letter.isReady()) {
      int result = JOptionPane.showConfirmDialog(dialog, strings[1],
          strings[0],
          JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE);
      if (result == JOptionPane.YES_OPTION) {
        save(true);
        return Display.YES;
      }
      if (result == JOptionPane.CANCEL_OPTION) {
        return Display.NO;
      }
    }
    return Display.DONT_CARE;
  }

  private void saveIfValid() {
    dataModel.checkLicenseNotExpired();
    if (listPanel.getRows().size() < 2) {
      ErrorDialogs.showInfo(dialog,
          strings[3]
      );
    } else {
      Labelled l = ProjectImporter.loadProject(getSaveFile());
      if (l instanceof GeoReference) {
        GeoReference gr = (GeoReference) l;
        String value = settingsModel.getSelectedName();
        NamedItem letter = gr.getSample(value);
        if (letter != null) {
          if (!letter.isReady()) {
            ErrorDialogs.showError(dialog,
                strings[4]
            );
            return;
          }
          if (!ErrorDialogs.confirmYesNo((Component) dialog, (Object) strings[2])) {
            return;
          }
          if (savePending != 0) {
            ErrorDialogs.showError(dialog,
                strings[4]
            );
            return;
          }
        } else {
          if (gr.getGroups().get(value) != null) {
            ErrorDialogs.showError(dialog,
                strings[5]
            );
            return;
          }
        }
        save(false);
      } else {
        ErrorDialogs.showError(dialog,
            strings[6]
        );
      }
    }
  }

  private void save(boolean confirm) {
    try {
      FileUtil.write(getSaveFile(), new SectionFileWriter(this, confirm));
      ErrorDialogs.showInfo(dialog,
          strings[8] + getSaveFile());
    } catch (IOException tw) {
      ErrorDialogs.logExceptionWithMessage(dialog,
          strings[7],
          tw);
    }
  }

  private File getSaveFile() {
    return settingsModel.getSource4().getFile();
  }

  private JComponent createSaveButton() {
    JButton button = UiButtons.createButton(IconType.SAVE,
        strings[9]);
    button.addActionListener(saveButtonAction);
    FieldFactory.bindTooltip((JComponent) button,
        Thunk.writeStringBinding(settingsModel.binding));
    return button;
  }

  private JToggleButton createToggle(String inst) {
    settingsModel.binding.addListener(toggleListener);
    return FieldFactory.createNamedToggleButton(settingsModel,
        dataModel, inst);
  }

  private void setControlsEnabled(boolean value) {
    saveButtonAction.setEnabled(value);
    listPanel.setEnabled(value);
  }

  private void refreshPoints() {
    listPanel.getModel().getItems().clear();
    Trajectory sn
        = settingsModel.getTrajectory();
    if (sn != null) {
      Iterator it
          = sn.getPoints().iterator();
      while (it.hasNext()) {
        Point2D pt = (Point2D) it.next();
        listPanel.insertRow(selectionModel.createItem(pt), false);
        if (savePending != 0)
          break;
      }
    }
    listPanel.rebuild();
  }

  static void refreshView(SavePanelBuilder ai) {
    ai.refreshPoints();
  }

  static TableEditorPanel getListPanel(SavePanelBuilder ai) {
    return ai.listPanel;
  }

  static SelectionPolylineModel getSettings(SavePanelBuilder ai) {
    return ai.settingsModel;
  }

  static void saveIfValidFor(SavePanelBuilder ai) {
    ai.saveIfValid();
  }

  static File getSaveFileFor(SavePanelBuilder ai) {
    return ai.getSaveFile();
  }

  static void setControlsEnabledFor(SavePanelBuilder panelbuilder, boolean flag) {
    panelbuilder.setControlsEnabled(flag);
  }

  private static char[] xorChars(String input) {
    char[] out = input.toCharArray();
    if (out.length ==  1) {
      out[0] = (char) (0x17 ^ out[0]);
    }
    return out;
  }

  private static String decodeString(char[] chars) {
    char[] out = new char[chars.length];
    for (int i = 0, outLength = out.length; i < outLength; i++) {
      char c = chars[i];
      c ^= (i % 5) == 0 ? 0x9 : ((i % 5) == 1 ? 0x50 : ((i % 5) == 2 ? 0x34 : ((i % 5) == 3 ? 0x73 : 0x17)));
      out[i] = c;
    }
    return new String(out).intern();
  }
}
