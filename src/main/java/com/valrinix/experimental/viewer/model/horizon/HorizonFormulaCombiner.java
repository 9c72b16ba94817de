/*
 * Builds a new horizon by evaluating a user formula at every lateral grid cell of every sample
 * along a shared axis, with one formula variable per input horizon. prepare validates the bound
 * inputs and formula, merges their sample and lateral axes, decides whether all inputs share one
 * inline/crossline volume source, and builds the parser. createTask picks the output model type
 * and fills it through computeValues, which caches one surface per input for each sample and feeds
 * their values into the parser. computeValues reads only fields that prepare sets, so prepare must
 * run first.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.RangeAccumulator;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.ExpressionFactory;
import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepException;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math.util.MathUtils;

public class HorizonFormulaCombiner extends NewHorizonProcessor
{
   /**
    * List of HorizonBinding inputs; prepare rejects a null or empty list, and the list order fixes
    * the variable order and which input counts as first.
    */
   public final ObservableValue formulaInputs = new ObservableValue();
   public final ObservableValue formulaText = new ObservableValue( strings[ 7] );
   /**
    * Defaults to false; prepare copies it into replaceNaNWithZero so one evaluation run uses a
    * single setting.
    */
   public final ObservableValue replaceNaNFlag = new ObservableValue( strings[ 6], Boolean.valueOf( false) );
   /**
    * Built by prepare with each binding's name as a variable; computeValues reassigns every
    * variable before each evaluation.
    */
   private Jep jepParser;
   private List entries;
   /**
    * True keeps the inputs' own inline/crossline sampling and volume source; false resamples all
    * inputs onto grids from createGrid and yields a UTM horizon.
    */
   private boolean uniform;
   private VolumeModel commonSpec;
   /**
    * Union of all sampled inputs' axes, or SeismicKind.ZERO_VALUE when no input has a sample; its
    * size is the outer loop count in computeValues.
    */
   private Series primaryAxis;
   private Series xAxis;
   private Series yAxis;
   /**
    * Default product type of the first input; its provider backs the output SparseGrid.
    */
   private HorizonAttribute outputSpec;
   boolean replaceNaNWithZero;
   /**
    * Static text table built once when the class loads, so it is ready before the instance field
    * initializers that read it; entries 0 to 10 supply the label, type name, result name prefix
    * and error messages.
    */
   private static String[] strings = {xorDecode( toXorChars( "")), 
      xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( "")), xorDecode( toXorChars( ""))};

   public HorizonFormulaCombiner( SeismicViewerModel viewerModel)
   {
      // Registers this processor under the FORMULATE operation.
      super( viewerModel, HorizonOperation.FORMULATE);
   }

   @Override
   protected String getLabel()
   {
      return strings[ 5];
   }

   @Override
   protected void prepare()
   {
      boolean debug = Horizon.debugFlag;
      this.entries = ((List) this.formulaInputs.getValue());
      if ((this.entries == null) || (this.entries.size() == 0))
      {
         throw new ValidationException( strings[ 2]);
      }

      if (this.formulaText.getValue() == null)
      {
         throw new ValidationException( strings[ 4]);
      }

      this.uniform = true;
      this.commonSpec = null;
      this.primaryAxis = null;
      Series linearAxis1 = null;
      Series linearAxis2 = null;
      RangeAccumulator range1 = new RangeAccumulator();
      RangeAccumulator range2 = new RangeAccumulator();
      Iterator it = this.entries.iterator();
      do
      {
         if (!it.hasNext())
         {
            break;
         }

         HorizonBinding binding = (HorizonBinding) it.next();
         Horizon horizon = (Horizon) binding.modelHolder.getValue();
         if (horizon.hasSample())
         {
            // the first sampled horizon seeds the axis, later ones are merged into it
            boolean merge = true;
            // The first sampled input is taken without a kind check; every later one must match
            // its kind.
            if (this.primaryAxis == null)
            {
               this.primaryAxis = horizon.getSample();
               merge = debug;
            }

            if (merge)
            {
               // Inputs of another seismic kind cannot share one axis, so validation fails before
               // any merge.
               if (!((SeismicKind) this.primaryAxis.getKind()).equals( horizon.getSampleType()))
               {
                  throw new ValidationException( strings[ 1]);
               }

               // Example: 0 to 100 step 4 merged with 10 to 90 step 6 gives 0 to 100 step 2, the
               // gcd of the steps.
               this.primaryAxis = mergeAxes( this.primaryAxis, horizon.getSample());
            }
         }

         Rectangle2D bounds = horizon.getBounds();
         // Inputs without bounds add nothing to the lateral ranges and leave the uniform flag as
         // it is.
         if ((bounds != null) || (debug))
         {
            range1.add( bounds.getMinX());
            range1.add( bounds.getMaxX());
            range2.add( bounds.getMinY());
            range2.add( bounds.getMaxY());
            if ((horizon instanceof InlineCrosslineHorizonModel))
            {
               InlineCrosslineHorizonModel model = (InlineCrosslineHorizonModel) horizon;
               if (this.uniform)
               {
                  boolean compare = true;
                  // The first inline/crossline input sets the reference volume source; any later
                  // input with a different source turns uniform off.
                  if (this.commonSpec == null)
                  {
                     this.commonSpec = model.getVolumeSource();
                     compare = debug;
                  }

                  if ((compare) && (!this.commonSpec.equals( model.getVolumeSource())))
                  {
                     this.uniform = false;
                  }
               }

               // Samplings are merged like the primary axis, but are used only if uniform is still
               // true after the loop.
               linearAxis1 = mergeAxes( linearAxis1, model.getInlineSampling());
               linearAxis2 = mergeAxes( linearAxis2, model.getCrosslineSampling());
               if (debug)
               {
                  this.uniform = false;
               }
            }
            else
            {
               // A single input that is not an inline/crossline model forces the generated grid
               // for all inputs.
               this.uniform = false;
            }

         }

         if (debug)
         {
            break;
         }
      }
      while (!debug);

      // No inline/crossline input with bounds means there is no volume source to build on, so the
      // generated grid is used.
      if (this.commonSpec == null)
      {
         this.uniform = false;
      }

      if (this.primaryAxis == null)
      {
         this.primaryAxis = SeismicKind.ZERO_VALUE;
      }

      // On the generated path each lateral axis spans the rounded bounds of all inputs, with its
      // step chosen by createGrid.
      this.xAxis = ((this.uniform ? linearAxis1 : createGrid( ModelHolder.primary, range1.toRange())));
      this.yAxis = ((this.uniform ? linearAxis2 : createGrid( ModelHolder.secondary, range2.toRange())));
      // Names are collected in entries order; they become the parser variables that computeValues
      // later assigns by the same names.
      List list = new ArrayList();
      Iterator it2 = this.entries.iterator();
      do
      {
         if (!it2.hasNext())
         {
            break;
         }

         HorizonBinding binding = (HorizonBinding) it2.next();
         list.add( binding.nameHolder.getValue());
      }
      while (!debug);

      try
      {
         this.jepParser = ExpressionFactory.createParser( (String) this.formulaText.getValue(), (String[]) list.toArray( new String[list.size()]));
      }
      catch (RuntimeException e)
      {
         // Parse failures are reported as validation errors with the parser message appended.
         throw new ValidationException( strings[ 3] + e.getMessage(), e);
      }

      this.outputSpec = ((Horizon) ((HorizonBinding) this.entries.get( 0)).modelHolder.getValue()).getDefaultProductType();
      this.replaceNaNWithZero = ((Boolean) this.replaceNaNFlag.getValue()).booleanValue();
   }

   @Override
   protected void process()
   {
      // After the base step, the result horizon copies the viewer settings of the first binding's
      // attribute and that horizon's default product type.
      super.process();
      if (!this.entries.isEmpty())
      {
         HorizonBinding binding = (HorizonBinding) this.entries.get( 0);
         Horizon horizon = (Horizon) this.currentTask.getValue();
         ((ViewerModel) horizon.settingsValue.getValue()).copyFrom( ((Horizon) binding.modelHolder.getValue()).getViewerModel( (HorizonAttribute) binding.itemHolder.getValue()));
         horizon.productTypeProperty.setValueNotify( ((Horizon) binding.modelHolder.getValue()).getDefaultProductType());
      }
   }

   // Widens the step in increments of 25 until the axis holds at most 1500 samples
   private LinearAxis createGrid( Units kind, Range2 range)
   {
      boolean debug = Horizon.debugFlag;
      // Bounds are rounded to integers; the step starts at 25 and only grows, so only the step
      // changes and the start and end stay fixed.
      int k = (int) Math.round( range.getMin());
      int n = (int) Math.round( range.getMax());
      int m = 25;
      LinearAxis linearAxis = new LinearAxis( kind, k, n, m);
      do
      {
         if (linearAxis.size() <= 1500)
         {
            break;
         }

         m += 25;
         linearAxis = new LinearAxis( kind, k, n, m);
      }
      while (!debug);

      return linearAxis;
   }

   /**
    * Returns the other axis when one is null and ZERO_VALUE when both are; otherwise the result
    * spans the lower start to the higher end with the gcd of both steps, so every sample of either
    * input lies on it.
    */
   private Series mergeAxes( Series a, Series b)
   {
      if (a == null)
      {
         return b;
      }

      if (b == null)
      {
         return a;
      }

      if ((a == SeismicKind.ZERO_VALUE) && (b == SeismicKind.ZERO_VALUE))
      {
         return SeismicKind.ZERO_VALUE;
      }

      int i = Math.min( a.getStartInt(), b.getStartInt());
      int j = Math.max( a.getEndInt(), b.getEndInt());
      int k = MathUtils.gcd( a.getStepInt(), b.getStepInt());
      return new LinearAxis( a.getKind(), i, j, k);
   }

   @Override
   protected Horizon createTask()
   {
      AbstractHorizonModel horizonModel;
      // Uniform inputs keep the shared volume source; otherwise a UTM model is used on the
      // generated grid.
      if (this.uniform)
      {
         horizonModel = new InlineCrosslineHorizonModel( this.viewer, this.commonSpec);
         if (Horizon.debugFlag)
         {
            horizonModel = new UtmHorizonModel( this.viewer);
         }
      }
      else
      {
         horizonModel = new UtmHorizonModel( this.viewer);
      }

      horizonModel.setName( strings[ 10] + getType());
      horizonModel.setModel( computeValues());
      return horizonModel;
   }

   /**
    * For each primary sample, every binding first caches its surface at that sample value; then
    * each lateral cell sets all variables from those surfaces, evaluates the formula and stores
    * the result as a float in that sample's grid slice.
    */
   private SampledVolume computeValues()
   {
      boolean debug = Horizon.debugFlag;
      int n = this.primaryAxis.size();
      int k = this.xAxis.size();
      int m = this.yAxis.size();
      SparseGrid sparseGrid = new SparseGrid( this.primaryAxis, this.xAxis, this.yAxis, this.outputSpec.getProvider());
      for (int i = 0; i < n; ++i)
      {
         float f1 = this.primaryAxis.floatAt( i);
         Iterator it1 = this.entries.iterator();
         do
         {
            if (!it1.hasNext())
            {
               break;
            }

            HorizonBinding binding = (HorizonBinding) it1.next();
            Horizon horizon = (Horizon) binding.modelHolder.getValue();
            HorizonAttribute horizonAttribute = (HorizonAttribute) binding.itemHolder.getValue();
            InterpolationMethod function2D = horizon.getInterpolation( horizonAttribute);
            if (this.uniform)
            {
               // Uniform path: slices the input's volume at the sample and applies the attribute's
               // 2D interpolation; a null slice leaves no surface for this sample.
               DataVolume dataVolume = ((InlineCrosslineHorizonModel) horizon).computeSlice( horizonAttribute, f1, function2D);
               binding.cachedItem = ((dataVolume == null) ? null : function2D.get2D().apply( dataVolume));
               if (debug)
               {
                  binding.cachedItem = horizon.getSurface( horizonAttribute, f1);
               }

            }
            else
            {
               binding.cachedItem = horizon.getSurface( horizonAttribute, f1);
            }

            if (debug)
            {
               break;
            }
         }
         while (!debug);

         GridField gridField = sparseGrid.getCell( i);

         try
         {
            for (int j = 0; j < k; ++j)
            {
               // Checked once per lateral column, so a cancelled thread stops within one column of
               // work.
               ThreadInterruptGuard.checkInterrupted();
               for (int l = 0; l < m; ++l)
               {
                  Iterator it2 = this.entries.iterator();
                  do
                  {
                     if (!it2.hasNext())
                     {
                        break;
                     }

                     HorizonBinding binding = (HorizonBinding) it2.next();
                     // An input with no surface for this sample contributes NaN, since 0.0 / 0.0
                     // is NaN.
                     double value = ((binding.cachedItem == null) ? (0.0D / 0.0D) : binding.cachedItem.valueAt( this.xAxis.valueAt( j), this.yAxis.valueAt( l)));
                     if ((this.replaceNaNWithZero) && (Double.isNaN( value)))
                     {
                        value = 0.0D;
                     }

                     this.jepParser.addVariable( (String) binding.nameHolder.getValue(), value);
                     if (debug)
                     {
                        break;
                     }
                  }
                  while (!debug);

                  // All bindings must be assigned before this call, because the parser keeps each
                  // variable's last value.
                  gridField.setValue( j, l, (float) this.jepParser.evaluateD());
                  if (debug)
                  {
                     break;
                  }
               }

               // Example: n = 10, k = 100, i = 2, j = 50 gives 100*2/10 + 100*50/1000 = 20 + 5 =
               // 25 percent.
               this.progress.setValueNotify( Integer.valueOf( 100 * i / n + 100 * j / (n * k)));
               if (debug)
               {
                  break;
               }
            }

         }
         catch (EvaluationException e)
         {
            // EvaluationException is a subclass of JepException, so it has to be caught first.
            throw new RuntimeException( strings[ 9] + e.getMessage());
         }
         catch (JepException e)
         {
            throw new RuntimeException( strings[ 8] + e.getMessage());
         }

         if (debug)
         {
            break;
         }
      }
      return sparseGrid;
   }

   @Override
   protected String getTypeName()
   {
      return strings[ 0];
   }

   /**
    * Only one-character strings are changed, by XOR with 0x5f; longer or empty strings come back
    * unchanged.
    */
   private static char[] toXorChars( String s)
   {
      char[] arrayOfChar = s.toCharArray();
      if (arrayOfChar.length ==  1)
      {
         arrayOfChar[0] = ((char) (arrayOfChar[0] ^ 0x5f));
      }

      return arrayOfChar;
   }

   // Repeating five-character XOR key
   private static String xorDecode(char[] arrayOfChar) {
      int i = arrayOfChar.length;
      for (int j = 0; j < i; ++j)
      {
         int k = 0;
         // Position j uses key index j % 5; empty input yields an empty string.
         switch (j % 5)
         {
            case 0:
               k = 55;
               break;
            case 1:
               k = 79;
               break;
            case 2:
               k = 79;
               break;
            case 3:
               k = 83;
               break;
            default:
               k = 95;
         }

         arrayOfChar[j] = ((char) (arrayOfChar[j] ^ k));
      }

      // Interned, so equal decoded entries share one String instance.
      return new String( arrayOfChar).intern();
   }
}
