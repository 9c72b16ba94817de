/*
 * Builds the data loader wizard panel that edits per-file settings. A JGoodies form holds a check
 * field and a scale field bound to the DataLoaderModel, then a table editor whose entries come
 * from a DefaultComponentFactory tied to this panel. The constructor needs the listener and form
 * builder to exist before the header fields and table are appended, and it adds the form panel
 * last. getRows reads the edited table values. The static accessors give other package classes the
 * model and table. main builds a sample model from a directory's files and shows the panel in a
 * frame.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SetPositions;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.earth.project.ProjectType;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.QueryFilter;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.FormComponent;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class SurveyImportPanel extends JPanel {
   private final DataLoaderModel wizardModel;

   private TableEditorPanel table;

   private final DefaultFormBuilder formBuilder;

   private final ChangeListener changeListener;

   private static String[] strings = new String[]{decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars(""))
, decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars(""))};

   public SurveyImportPanel(DataLoaderModel wizardModel) {
      // Created before buildTable, because buildTable registers it on the model's enabledFlag.
      this.changeListener = new ExcludeAdder(this);
      this.wizardModel = wizardModel;
      this.setLayout(new BorderLayout());
      // Both build steps append to this builder, so it must exist before they run.
      this.formBuilder = new DefaultFormBuilder(new FormLayout(strings[1]));
      this.buildHeaderFields();
      this.buildTable();
      // Added only after both build steps, so the panel already holds every appended row.
      this.add(this.formBuilder.getPanel(), strings[0]);
   }

   private void buildHeaderFields() {
      // A separate builder makes a label panel that is added straight to this BorderLayout panel,
      // outside the main form.
      DefaultFormBuilder dfb = new DefaultFormBuilder(new FormLayout(strings[9]));
      dfb.append(new JLabel(strings[8]));
      this.add(dfb.getPanel(), strings[10]);
      FormComponent showInfo = ComponentFactory.createCheckField(strings[12], this.wizardModel.showInfo);
      // The range passed spans every float from negative to positive infinity.
      JTextField scaleFld = ComponentFactory.createRangedFloatField(this.wizardModel.scaleFactor, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, 6, true);
      // Keeps the field's natural height but fixes its preferred width at 60 pixels.
      scaleFld.setPreferredSize(new Dimension(60, scaleFld.getPreferredSize().height));
      this.formBuilder.append(showInfo, showInfo.getComponent(), scaleFld);
      ComponentFactory.bindAllEnabled((ValueWrapper)this.wizardModel.showInfo, new JComponent[]{showInfo.getComponent(), scaleFld});
      this.formBuilder.nextLine();
      // The label spans 7 form columns, the same span used later by the table.
      this.formBuilder.append(new JLabel(strings[11]), 7);
      this.formBuilder.appendRow(new RowSpec(strings[7]));
      this.formBuilder.appendSeparator();
      this.formBuilder.append(new JLabel(strings[11]), 7);
   }

   private void buildTable() {
      DefaultComponentFactory componentFactory = new DefaultComponentFactory(this);
      // The factory, built with this panel, is passed in as the editor's DataTableEntry.
      this.table = TableEditorPanel.createEditor((DataTableEntry)componentFactory, true, true);
      componentFactory.getMementoHolder().setOpaque(false);
      this.table.setOpaque(true);
      this.table.setBackground(Color.white);
      // Rebuilt after its opacity and background are set.
      this.table.rebuild();
      // Registered with addChangeListenerFirst, so this panel's listener is placed ahead of others
      // on enabledFlag.
      this.wizardModel.enabledFlag.addChangeListenerFirst(this.changeListener);
      this.formBuilder.append(this.table, 7);
      this.setBackground(Color.white);
      this.setOpaque(true);
   }

   public List getRows() throws ValidationException2 {
      // Returns the table model's current values and may throw ValidationException2.
      return this.table.getModel().getValues();
   }

   /**
    * Demo entry point that maps three header fields, built with the integer arguments 0, 72 and
    * 76, onto CDP, GX and GY. It collects matching files from a directory into a single-trace 2D
    * survey model.
    */
   public static void main(String[] uninteresting) {
      boolean testMode = LoaderFrame.testMode;
      String xxx = strings[2];
      Map trgt$rcvr = new HashMap();
      trgt$rcvr.put(new SetPositions(new SegyHeaderField2(strings[6], HeaderType.INT_TYPE, 0, false)), SegyHeaderField2.CDP);
      trgt$rcvr.put(new SetPositions(new SegyHeaderField2(strings[5], HeaderType.INT_TYPE, 72, false)), SegyHeaderField2.GX);
      trgt$rcvr.put(new SetPositions(new SegyHeaderField2(strings[4], HeaderType.INT_TYPE, 76, false)), SegyHeaderField2.GY);
      Map sgyFiles = new LinkedHashMap();
      File[] files = (new File(xxx)).listFiles();
      int length = files.length;

      for(int i = 0; i < length; ++i) {
         File f = files[i];
         if (f.getName().endsWith(strings[3])) {
            // Each matching file gets its own one-element set keyed by its base name, so a later
            // file with the same base name replaces the earlier set.
            Set blgn_ = new HashSet();
            blgn_.add(f);
            sgyFiles.put(FileUtil.getBaseName(f.getPath()), blgn_);
         }

         // In test mode the loop stops after the first listed file, whether or not it matched.
         if (testMode) {
            break;
         }
      }

      DataLoaderModel wizardModel = new DataLoaderModel();
      wizardModel.setProjectType(ProjectType.Survey2D);
      wizardModel.setTraceMode(QueryFilter.SingleTrace);
      wizardModel.setFilesByKey(sgyFiles);
      wizardModel.setMetadata(trgt$rcvr);
      SurveyImportPanel resultPanel = new SurveyImportPanel(wizardModel);
      SwingDialogs.showFrameFor(resultPanel);
   }

   /**
    * Static accessors let other classes in the package reach the private model and table.
    */
   static DataLoaderModel getWizardModel(SurveyImportPanel surveyImportPanel) {
      return surveyImportPanel.wizardModel;
   }

   static TableEditorPanel getTable(SurveyImportPanel surveyImportPanel) {
      return surveyImportPanel.table;
   }

   private static char[] toXorChars(String string) {
      char[] seq = string.toCharArray();
      if (seq.length ==  1) {
         seq[0] = (char)(seq[0] ^ 2);
      }

      return seq;
   }

   // Reverses the position-keyed XOR applied to the string table.
   private static String decode(char[] seq) {
      char[] result = seq;
      int length = seq.length;

      for(int i = 0; i < length; ++i) {
         result[i] = (char)(result[i] ^ (3 == i % 5 ? 85 : (2 == i % 5 ? 62 : (4 == i % 5 ? 2 : (1 == i % 5 ? 72 : 43)))));
      }

      return (new String(result)).intern();
   }
}
