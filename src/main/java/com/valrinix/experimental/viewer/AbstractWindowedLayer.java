package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;

/**
 * Model controller with start and end range bindings derived from its inputs.
 */
public abstract class AbstractWindowedLayer extends AbstractModelController
{
   public final SliceSettings settings;
   protected ValueWrapper startBinding;
   protected ValueWrapper endBinding;


   protected AbstractWindowedLayer( SceneViewer sceneViewer, BaseViewer baseViewer,
                                     SliceSettings settings, ValueWrapper sampler, ValueWrapper binding, ValueWrapper axisState )
   {
      super( sceneViewer, baseViewer, sampler, binding, axisState );
      this.settings = settings;

//-------- Derives the start and end bindings from the inputs
      ValueWrapper startSettings = helper.derive( sampler );
      ValueWrapper endSettings = helper.derive( binding );
      startBinding = startSettings.reduceWith( new DataFieldFunction( this ) );
      endBinding = endSettings.reduceWith( new DataFieldFunction( this )  );

      listenerHub.attachListeners( new ChangeSource[]{ settings.changeSource, startSettings, endSettings,
                                    startBinding, endBinding } );
   }


   public float getThickness()
   {
      return settings.getPosition();
   }


   public SliceSettings getSettings()
   {
      return settings;
   }
   

   protected AxisSpec getDataset()
   {
      return (AxisSpec) axisState.dataset.getValue();
   }


   public abstract Matrix4Transform getTransform();

   /** getTransform, as the volume tool names it. */
   public Matrix4Transform getBaseTransform()
   {
      return getTransform();
   }

   /** The frames the layer shows (none unless a subclass gives them); computeLines of the rectangle tools. */
   protected java.util.List getFrames()
   {
      return java.util.Collections.emptyList();
   }

   protected java.util.List computeLines()
   {
      return getFrames();
   }

   /** The volume tool gives its view model as createView (see AbstractModelController.createView). */
   public com.valrinix.experimental.viewer.model.ViewModelBase createViewModel( com.valrinix.experimental.viewer.model.AxisRangeModel x,
                                                                              com.valrinix.experimental.viewer.model.AxisRangeModel y )
   {
      return createView( x, y );
   }

   /** The model the layer cuts (model), as the section tool names it. */
   public BaseViewer getSeries()
   {
      return model;
   }

   /** The name the tools' labels start with (the rectangle tools give their volume's). */
   public String getName()
   {
      return getDisplayName();
   }

   protected String getDisplayName()
   {
      return String.valueOf( model );
   }

   /** The position of the layer's slice along its axis (getThickness): shown in the tools' labels, and sorted by. */
   public double getScale()
   {
      return getThickness();
   }

   protected double computeLength()
   {
      return getScale();
   }

   public double getSortValue()
   {
      return getScale();
   }

   public double getLength()
   {
      return getSortValue();
   }


   /**
    * Converts current line start and end settings into world coordinates, or null when
    * either range is empty.
    */
   public UnboundedInterval computeBounds( Point3D triadOffsets )
   {
      Range2 startSettings = (Range2) startBinding.getValue();
      Range2 endSettings = (Range2) endBinding.getValue();

      double xFrom = startSettings.getMin();
      double xTo = startSettings.getMax();
      double yFrom = endSettings.getMin();
      double yTo = endSettings.getMax();

      if( MathUtil.isEmptyRange( xFrom, xTo ) || MathUtil.isEmptyRange( yFrom, yTo ) )
         return null;

//-------- Find view location
      Point3D zeroPoint = getTransform().transformPoint( triadOffsets );

      Matrix4Transform transform = getTransform().cloneTyped();

      Point3D worldStart = transform.transformPoint( zeroPoint.getX(), zeroPoint.getY(), settings.getScale() );
      Point3D worldEnd = transform.transformPoint( zeroPoint.getX(), zeroPoint.getY(), settings.getLimit() );

      return new UnboundedInterval( worldStart, worldEnd );
   }


}
