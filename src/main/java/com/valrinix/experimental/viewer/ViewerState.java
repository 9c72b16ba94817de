package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ObservableValue;

/**
 * Holds a model together with a set of observable values that can be bound to another state's.
 */
public class ViewerState
{
    /** Run-time switches the code reads; off unless set. */
    public static int counter;
    public static int flowFlag;
    public static int mode;
    public static int savePending;

   public final BaseViewerModel model;

   public final ObservableValue dataFilter = new ObservableValue( null, true );
   public final ObservableValue sortOrder = new ObservableValue();
   public final ObservableValue labelText = new ObservableValue();
   public final ObservableValue colorMap = new ObservableValue();
   public final ObservableValue cursorState = new ObservableValue();
   /** The same values in their order under the names the layer reader sets them by. */
   public final ObservableValue visible = dataFilter, label = labelText, unitName = colorMap, colorScaleName = sortOrder, description = cursorState;
   /** Whether the well is used, its first (velocity) and its density curve, as the kriging model reads them. */
   public final ObservableValue enabled = dataFilter, wellName = labelText, markerName = cursorState;

   /** dataFilter (whether the row is used) and the first two curves (labelText, colorMap), as the horizon editor names them. */
   public final ObservableValue testBounds = dataFilter, firstCurve = labelText, secondCurve = colorMap;


   public ViewerState( BaseViewerModel product )
   {
      model = product;
   }


   public ViewerState( ViewerState state )
   {
      this( state.model );

      dataFilter.bindTo( state.dataFilter );
      sortOrder.bindTo( state.sortOrder );
      labelText.bindTo( state.labelText );
      colorMap.bindTo( state.colorMap );
      cursorState.bindTo( state.cursorState );
   }

}
