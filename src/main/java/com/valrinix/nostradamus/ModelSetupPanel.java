/*
 * Swing form that collects the settings for building a sample grid and writes the result to a
 * file. The constructor fills the form with defaults; createRunTask confirms the output file and
 * returns a RunCallable, which calls buildModel to read and check the form and then writeResults
 * to build the samples and write them as a velocity table. applyModel does the reverse, loading a
 * saved SampleGridBuilder back into the fields. The last model built is kept in lastModel whether
 * or not it passed the checks.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.EnumPair;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.earth.medium.SampleGroup2;
import com.valrinix.earth.medium.VelocityTableWriter;
import com.valrinix.earth.medium.process.InterfaceModelParametersProcess;
import com.valrinix.earth.medium.process.InterfaceModelParametersSource;
import com.valrinix.earth.medium.workflow.AvoParameters;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.ThreeFieldPanel;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

public class ModelSetupPanel
{
   private final JPanel mainPanel;
   /**
    * Available medium pairs; used both to fill the layer table and to filter layers when a saved
    * model is applied.
    */
   private final List dataEntries;
   private ThreeFieldPanel depthRange = new ThreeFieldPanel(true);
   private final NumericTextField scaleSpinner = NumericTextField.createDoubleField(0.0, Double.MAX_VALUE, 3, false);
   /**
    * Sample count; the field accepts 1 up to Integer.MAX_VALUE.
    */
   private final NumericTextField countSpinner = NumericTextField.createRangeIntField(1, Integer.MAX_VALUE, false);
   private final TableEditorPanel dataSetSelector = TableEditorPanel.createEditor(new ValueSelector(EnumPair.nearFar, MediumType.forExport, EnumPair.combiner,EnumPair.toPairFunction), true, false);
   private final TableEditorPanel layerSelector;
   private final FileChooserPanel fileChooser = new FileChooserPanel(labels[7], labels[0], labels[8], 2, new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_33});
   private MessageList selectedPanel;
   private SampleGridBuilder lastModel;
   private final InterfaceModelParametersProcess processPanel = new InterfaceModelParametersProcess(new WorkflowCaretaker());
   private final List auxiliaryData;
   /**
    * Text for labels, column names, layout specs and messages, each produced by decodeString at
    * class load.
    */
   private static String[] labels = {
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars(""))
   };

   public ModelSetupPanel(List dataEntries, List auxiliaryData)
   {
      this.dataEntries = dataEntries;
      this.auxiliaryData = auxiliaryData;
      this.layerSelector = TableEditorPanel.createEditor(new ItemChooser(dataEntries), true, false);
      this.layerSelector.setScrollable(false);
      this.mainPanel = this.buildPanel();
   }

   private JPanel buildPanel()
   {
      // The defaults set here are a 0 to 6000 depth range in steps of 50, a scale of 0 and a count
      // of 10000.
      boolean retry = ModelSetupDialog.retryFlag;
      this.scaleSpinner.setValue(0);
      this.depthRange.setValue(new DoubleRange(0.0, 6000.0, 50.0));
      this.countSpinner.setValue(10000);
      this.countSpinner.setPreferredSize(new Dimension(50, (int) this.countSpinner.getPreferredSize().getHeight()));
      JPanel spinnerPanel = new JPanel(new BorderLayout());
      spinnerPanel.add(this.countSpinner, labels[9]);
      JPanel filePanel = new JPanel(new BorderLayout());
      filePanel.add(this.fileChooser, labels[9]);
      List list = new ArrayList();
      list.add(EnumPair.nearFar);
      list.add(EnumPair.interceptGradient);
      this.dataSetSelector.setRows(list);
      this.dataSetSelector.setColumnNames(new String[]{labels[15], labels[23], labels[19]});
      // Each entry is wrapped in a ScaledMedium with a null second argument so the layer table
      // rows are ScaledMedium objects, which buildModel and writeResults later unwrap.
      List scaledDataEntries = new ArrayList<>();
      for(Object o : dataEntries)
      {
         MediumPair2 p = (MediumPair2)o;
         ScaledMedium scaledMedium = new ScaledMedium(p, null);
         scaledDataEntries.add(scaledMedium);
         if(retry)break;
      }
      // Sorting relies on ScaledMedium's natural ordering; it fails if the rows are not mutually
      // comparable.
      Collections.sort(scaledDataEntries);
      this.layerSelector.setColumnNames(new String[]{labels[11], labels[19]});
      this.layerSelector.setRows(scaledDataEntries);
      Container processDataEntryPanel = this.processPanel.getProcessDataEntryPanel();
      // The layout spec comes from the label table, so the column spans of 5 and 7 used below must
      // match it.
      FormLayout mainFormLayout = new FormLayout(labels[20]);
      DefaultFormBuilder formBuilder = new DefaultFormBuilder(mainFormLayout);
      formBuilder.appendSeparator(labels[21]);
      formBuilder.append(labels[12], fileChooser,5);
      formBuilder.appendSeparator(labels[14]);
      formBuilder.append(labels[16], depthRange,new JLabel(labels[22]),scaleSpinner);
      formBuilder.nextLine();
      formBuilder.append(labels[13], spinnerPanel);
      formBuilder.nextLine();
      formBuilder.appendSeparator(labels[18]);
      formBuilder.append(processDataEntryPanel, 7);
      formBuilder.appendSeparator(labels[10]);
      formBuilder.append(dataSetSelector, 7);
      formBuilder.appendSeparator(labels[17]);
      formBuilder.append(layerSelector, 7);
      JPanel panel = formBuilder.getPanel();

      panel.setPreferredSize(new Dimension(600, 600));
      panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      return panel;
   }

   public Component getComponent()
   {
      return this.mainPanel;
   }

   /**
    * Returns null when the user cancels file selection; otherwise returns a task that must be run
    * to actually build and write. Nothing is validated here apart from the overwrite check.
    */
   public Callable createRunTask(ProgressListener progress) throws Exception
   {
      boolean retry = ModelSetupDialog.retryFlag;
      // ask before overwriting an existing output file; otherwise let the user pick another one
      while((fileChooser.getSelectedFile().exists()) && (!ErrorDialogs.confirmYesNo((Component) this.mainPanel, (Object) (labels[3] + fileChooser.getSelectedFile() + labels[2]))))
      {
         File f = FileDialogs.chooseOpenFile(labels[1], FileNameFilter.ARCHIVE_FILTER_32, labels[0]);
         if (f == null)
         {
            // A null return tells the caller the run was cancelled.
            return null;
         }
         this.fileChooser.setSelectedFile(f);
         if(retry)break;
      }

      return new RunCallable(this, progress);
   }

   /**
    * Reads every form field into a new SampleGridBuilder and throws if no data sets, no layers or
    * no output file are set. The depth range is taken as metres: for 0 to 6000 step 50, range2
    * spans 0 m to 6000 m and h is 50 m.
    */
   private SampleGridBuilder buildModel() throws ValidationException2
   {
      List dbcs1 = this.dataSetSelector.getRows();
      EnumPair[] dbcs2 = (EnumPair[])dbcs1.toArray(new EnumPair[0]);
      List layers = this.layerSelector.getRows();
      int count = this.countSpinner.getInt();
      Constraint constraint = Constraint.stochasticVP;
      DoubleRange range = this.depthRange.buildValue();
      Range2 range2 = new Range2(Length.valueOf(range.getMin(), SI.METER), Length.valueOf(range.getMax(), SI.METER));
      Length h = (Length)Length.valueOf(range.absStep(), SI.METER);
      double scale = this.scaleSpinner.getDouble();
      File file = this.fileChooser.getSelectedFile();
      // Only the first process built by the process panel is used, and it must be an
      // InterfaceModelParametersSource or the cast fails.
      InterfaceModelParametersSource segmentationArgs = (InterfaceModelParametersSource)this.processPanel.buildProcess().get(0);
      AvoParameters avoParameters = segmentationArgs.create();
      SampleGridBuilder result = new SampleGridBuilder(dbcs2, layers, avoParameters, count, constraint, range2, h, scale, file);
      // lastModel is recorded before the checks, so getModel returns the builder even when
      // validation then throws.
      this.lastModel = result;
      if(dbcs1.size() == 0)
      {
         throw new ValidationException(labels[4]);
      }
      if(layers.size() == 0)
      {
         throw new ValidationException(labels[5]);
      }
      if(file == null)
      {
         throw new ValidationException(labels[6]);
      }
      return result;
   }

   /**
    * Builds the samples from the builder's layers and writes them to the builder's file; a null
    * sample group ends the method without creating or touching the file.
    */
   private void writeResults(ProgressListener progress, SampleGridBuilder builder) throws IOException
   {
      boolean retry = ModelSetupDialog.retryFlag;
      EarthController earthController = new EarthController();
      List mediumPairs = new ArrayList();
      for(Object objectPair : builder.samples)
      {
         // Layer rows are ScaledMedium wrappers; only the wrapped MediumPair2 is passed to
         // buildSamples.
         mediumPairs.add((MediumPair2) ((ScaledMedium) objectPair).medium);
         if(retry)break;
      }
      SampleGroup2 samples = builder.buildSamples(mediumPairs, earthController, progress, this.auxiliaryData);
      if (samples == null)
      {
         return;
      }
      File file = builder.file;
      FileWriter fw = new FileWriter(file);
      PrintWriter writer = new PrintWriter(fw);
      IndentingWriter indentingWriter = new IndentingWriter(writer);
      VelocityTableWriter vtw = new VelocityTableWriter(indentingWriter);
      vtw.writeTable(samples);
      // The table writer closes the underlying stream chain here.
      vtw.closeWriter();
      System.out.println(labels[24] + file);
   }

   public File getOutputFile()
   {
      return this.fileChooser.getSelectedFile();
   }

   public MessageList getSelectedPanel()
   {
      return this.selectedPanel;
   }

   public SampleGridBuilder getModel()
   {
      return this.lastModel;
   }

   public ActionListener createRunListener()
   {
      return new ValidatingListener(this);
   }

   public ActionListener createLoadListener()
   {
      return new QuietActionListener(this);
   }

   /**
    * Loads a saved model into the form; a null model leaves everything as it is. Any exception is
    * printed and swallowed, so fields set before the failure keep their new values.
    */
   public void applyModel(SampleGridBuilder model)
   {
      boolean retry = ModelSetupDialog.retryFlag;
      if(model == null)
      {
         return;
      }
      try
      {
         this.depthRange.setValue(new DoubleRange(model.range.getLowerValue(), model.range.getUpperValue(), model.depth.getAmount()));
         // The scale field is restored from the model's step value.
         this.scaleSpinner.setValue(model.step);
         this.countSpinner.setValue(model.count);
         if(model.bodies != null)
         {
            // Data-set rows are replaced only when the model has them; otherwise the current rows
            // stay.
            this.dataSetSelector.setRows(Arrays.asList(model.bodies));
         }
         // Copies the samples so the filtering below does not change the model's own list.
         List scaledSamples = new ArrayList(model.samples);
         // drop samples whose medium is no longer among the available entries
         for(ListIterator<ScaledMedium> i = scaledSamples.listIterator(); i.hasNext(); )
         {
            ScaledMedium scaledSample = i.next();
            boolean remove = !dataEntries.contains(scaledSample.medium);
            if(remove)
            {
               i.remove();
               if(retry)break;
            }
         }
         this.layerSelector.setRows(scaledSamples);
         this.processPanel.loadFrom(model.workflow);
         if(model.file != null)
         {
            this.fileChooser.setSelectedPath(model.file.getAbsolutePath());
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Static bridges that let RunCallable call the private build and write steps.
    */
   static SampleGridBuilder buildModelFor(ModelSetupPanel panel) throws ValidationException2
   {
      return panel.buildModel();
   }

   static void writeResultsFor(ModelSetupPanel panel, ProgressListener progress, SampleGridBuilder builder) throws IOException
   {
      panel.writeResults(progress, builder);
   }

   /**
    * Returns the characters of s; a one-character string also has its only character XORed.
    */
   private static char[] encodeChars(String s)
   {
      char[] r = s.toCharArray();
      if(r.length == 1)r[0] ^= 61;
      return r;
   }

   /**
    * Works in place on the given array, XORing each character with a key chosen by its position
    * modulo 5, and interns the resulting string.
    */
   private static String decodeString(char[] e)
   {
      char[] r = e;
      for(int i = 0, l = r.length; i < l; i++)
      {
         int k;
         switch (i%5)
         {
            case 0:
               k= 52;
               break;
            case 1:
               k= 51;
               break;
            case 2:
               k= 119;
               break;
            case 3:
               k= 73;
               break;
            default:
               k= 61;
         }
         r[i] ^= k;
      }
      return new String(r).intern();
   }
}
