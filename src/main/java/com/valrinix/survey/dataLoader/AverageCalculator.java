/*
 * Averages load progress across the parts being read. Trace progress is always counted. For a
 * Survey3D project, the gain, range and data progress are also added when the first item's
 * compressedA, compressedB and compressedC flags are set. compute() hands the Thunk the result of
 * computeAverage().
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class AverageCalculator extends Thunk
{
 final DataLoadTask owner;
 AverageCalculator(DataLoadTask owner, ChangeSource[] changeSources)
  {super(changeSources); this.owner = owner;}
 protected Integer computeAverage()
 {
  int count = 1;
  int progress = (Integer)DataLoadTask.getTraceProgress(owner).getValue();

  if ( owner.wizardModel.getProjectType() == ProjectType.Survey3D )
  {
   if ( (Boolean)DataLoadTask.getItems(owner)[0].compressedA.getValue() )
   {
    count++;
    progress += (Integer)DataLoadTask.getGainProgress(owner).getValue();
   }

   if ( (Boolean)DataLoadTask.getItems(owner)[0].compressedB.getValue() )
   {
    count++;
    progress += (Integer)DataLoadTask.getRangeProgress(owner).getValue();
   }

   if ( (Boolean)DataLoadTask.getItems(owner)[0].compressedC.getValue() )
   {
    count++;
    progress += (Integer)DataLoadTask.getDataProgress(owner).getValue();
   }
  }

  // Integer division over the parts counted, e.g. trace 90 plus gain 60 gives 150 / 2 = 75; count
  // starts at 1, so the divisor is never zero.
  return progress / count;
 }

 @Override
 protected Object compute()
 {return computeAverage();}
}
