package com.valrinix.earth.horizon.process.smoothing;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;

/**
 * Removes extreme Z values by applying a median smooth followed by an average
 * smooth, resulting the reduction of "spikes" in a surface.
 * 
 * Collects the non-NaN values in a boxcar around each point, removes the given
 * percentage of the sorted values from either end and sets the point to the mean
 * of the values that are left.
 */
public class MedianMeanSmoothingProcess implements com.valrinix.workflow.Process {
	
   private int dim1Length;
   private int dim2Length;
   private double medianPercentage;
   
   // One reusable list per thread so that concurrent callers never share it
   private static ThreadLocal listHolder = new ThreadLocal(); 
   
   public static int guardFlag = 0;
   
/**
 * Creates a new smoothing process using a median trim followed by a mean
 */
public MedianMeanSmoothingProcess(final int aDim1Length, final int aDim2Length, final double aMedianPercentage)
{
   dim1Length = aDim1Length;
   dim2Length = aDim2Length;
   medianPercentage = aMedianPercentage;
}

public ExtentLookup process(final ExtentLookup aPayload)
{
   final PropertyMap2 map = (PropertyMap2) aPayload.getValue(SamplingMethod.PRIMARY);
   
   final PropertyMap2 smoothedMap = process(aPayload.getExtent(), map);
   
   aPayload.addEntry(new IndexedValue(SamplingMethod.PRIMARY, smoothedMap));

   return aPayload;
}

private PropertyMap2 process(final Extent2 aTargetExtent, final PropertyMap2 toSmooth)
{
   final int papaLevel = guardFlag;
   
   // Obtain all the values in one hit then process the result.  Assumes that
   // all the values in the extent can be instantiated in one hit...
   final double [][] values = toSmooth.fillValues(aTargetExtent, null);
   final double [][] smoothedValues = new double[values.length][values[0].length];
   
   // Half the boxcar lengths, rounded up
   final int halfDim1Length = (int) Math.ceil((float) dim1Length / 2);
   final int halfDim2Length = (int) Math.ceil((float) dim2Length / 2);
   
   for (int dim1 = 0; dim1 < values.length; dim1++)
   {
      for (int dim2 = 0; dim2 < values[dim1].length; dim2++)
      {
         if (Double.isNaN(values[dim1][dim2]))
         {
            smoothedValues[dim1][dim2] = Double.NaN;
            if(papaLevel==0)
            {
               continue;
            }
         }
            
         final DoubleArrayList collector = getNewDoubleList();
         
         // Calculate the corner points of the boxcar, clamped to the edges of the grid
         final int upperDim1 = Math.min(dim1 + halfDim1Length, values.length-1);
         final int upperDim2 = Math.min(dim2 + halfDim2Length, values[0].length-1);
         final int lowerDim1 = Math.max(dim1 - halfDim1Length, 0);
         final int lowerDim2 = Math.max(dim2 - halfDim2Length, 0);
         
         for (int aCrosslineIndex = lowerDim1; aCrosslineIndex <= upperDim1; aCrosslineIndex++)
         {
            for(int aInlineIndex = lowerDim2; aInlineIndex <= upperDim2; aInlineIndex++)
            {
               final double isVal = values[aCrosslineIndex][aInlineIndex];
               if (!Double.isNaN(isVal))
               {
                  collector.add(isVal);
               }
               
               if(papaLevel!=0)
               {
                  break;
               }
            }
            if(papaLevel!=0)
            {
               break;
            }
         }
         
         extractMedian(collector, medianPercentage);
         smoothedValues[dim1][dim2] = mean(collector);
         
         if(papaLevel!=0)
         {
            break;
         }
      }
      
      if(papaLevel!=0)
      {
         break;
      }
   }

   // Build a new PropertyMap2 to represent the smoothed values
   return new GridPropertyMap(aTargetExtent, toSmooth.getName(),
         toSmooth.getWorkflowClass(), toSmooth.getUnit(), smoothedValues);
}

public double mean(final DoubleArrayList aList)
{
   if (aList.size() == 0)
   {
      return Double.NaN;
   }
   else
   {
      // Use closure to accumulate result
      final MeanAccumulator toSum = new MeanAccumulator();
      aList.forEach(toSum);
      
      return toSum.getAverage();
   }
}

public void extractMedian(final DoubleArrayList aList, final double aPercentageValue)
{
   // An empty list is left as it is
   if (aList.size() == 0) 
   {
      return;
   }
  
   // Order our list of values
   aList.sort();
   
   // Calculate the number of values to remove from either end of the array
   final int spliceSize = (int) Math.floor((aPercentageValue / 2) * aList.size());
   
   // Check for zero here to save removing items from both ends of the array that may not
   // exist.
   if (spliceSize == 0)
   {
      return;
   }
   
   // Splice off the top and bottom values; a trim that would empty an even sized list keeps its two middle values
   if (2 * spliceSize == aList.size())
   {
      aList.removeFromTo(aList.size() - spliceSize + 1, aList.size() - 1);
      aList.removeFromTo(0, spliceSize - 2);
      if(guardFlag==0)
      {
         return;
      }
   }
   
   aList.removeFromTo(aList.size() - spliceSize, aList.size()-1);
   aList.removeFromTo(0, spliceSize - 1);
}

/**
 * get/create double list for this thread
 * @return the cleared list of this thread
 */
public DoubleArrayList getNewDoubleList()
{
   if (listHolder.get() == null)
   {
      listHolder.set(new DoubleArrayList(512));
   }
   
   DoubleArrayList toReturn = (DoubleArrayList) listHolder.get();
   toReturn.clear();

   return toReturn;   
}


@Override
public FormattedNode getHistory()
{
   final int papaLevel = guardFlag;
   
   FormattedNode toReturn = new FormattedNode(
         historyLabels[3],
         new String[][]
                      {
                        {historyLabels[2], dim1Length + ""},
                        {historyLabels[1], dim2Length + ""},
                        {historyLabels[0],
                            TextFormats.formatWithUnit(medianPercentage * 100, "")}
                      });
   
   if(Memento.counter!=0)
   {
      guardFlag = papaLevel + 1;
   }
   
   return toReturn;
}
@Override
public Object process(Object anObject) throws ValidationException2
{
   return process((ExtentLookup) anObject);
}
   
   private static char[] splitChars(String in)
   {
      char[] buff = in.toCharArray();
      if(buff.length== 1)
      {
         buff[0] = (char) (buff[0]^0x44);
      }
      
      return buff;
   }
   
   private static String decodeString(char[] in)
   {
      for (int i = 0; i < in.length; i++)
      {
         char c = in[i];
         switch(i%5)
         {
            case 0:
               in[i] = (char) (c^0x6c);
               break;
            case 1:
               in[i] = (char) (c^0x49);
               break;
            case 2:
               in[i] = (char) (c^0x5c);
               break;
            case 3:
               in[i] = (char) (c^0x04);
               break;
            default:
               in[i] = (char) (c^0x44);
               break;
         }
      }
      return new String(in).intern();
   }
   
   private static String[] historyLabels = new String[]{
      decodeString(splitChars("")),
      decodeString(splitChars("")),
      decodeString(splitChars("")),
      decodeString(splitChars(""))};
}
