/*
 * Draws a single product shape over the section view, styled by a product model. Data flows
 * through a chain of actions: pressureFilter feeds positionFilter through SampleFunction, then
 * ShapeFilter through ShapeFunction, and finally the view model's shapeMapping. The constructor
 * registers the first two stages with the view model and ties shapeProperty to the style's
 * properties, so a change to either brings a fresh shape. paint then draws whatever getShapes
 * returns.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ActionBase;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;

import fj.data.Option;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * A non-interactive product over section view, controlled by a product model
 */

public abstract class AbstractShapeLayer
      extends AbstractOverlay
      implements OverlayRenderer2 {

   /**
    * Eight units drawn, then eight units skipped; every stroke from createStroke shares this one
    * array.
    */
   protected static final float[] dashPattern = {8.0f, 8.0f};

   protected final ProductModel2 style;
   /** The product's data by unit, and the view (its unit) it is read for, as CurrentSeismicProperty names them. */
   final ShapeDataSource volumeSource = new ShapeDataSource(this);
   /**
    * Both alias the inherited model, which the superclass constructor has already set by the time
    * field initialisers run.
    */
   final ViewModelBase selection = model, cursor = model;
   private final ActionBase pressureFilter = new CurrentSeismicProperty(this);
   /**
    * Initialiser order matters: each stage is built by mapping the previous field, so these must
    * stay in this sequence.
    */
   protected final ActionBase positionFilter = pressureFilter.mapWith2(new SampleFunction(this));
   private final ActionBase shapeFilter = positionFilter.mapWith2(new ShapeFunction(this));
   private final ActionBase outputFilter;
   protected final Thunk shapeProperty;
   public static int instanceCount;

   public AbstractShapeLayer(final ViewModelBase viewModel, final ProductModel2 style){
      super(viewModel);

      int flag = instanceCount;
      this.style = style;

      viewModel.addFilter(pressureFilter);
      viewModel.addFilter(positionFilter);
      // Product data changes re-run pressureFilter, and through it every later stage.
      pressureFilter.addDependencies(style.getDataProperty());
      outputFilter = ActionBase.andThen(shapeFilter, viewModel.shapeMapping);
      shapeProperty = Thunk.threadedOptions().orElse(outputFilter, style.getStyleProperty());
      // Changes to the computed shape or to style, size or colour all notify this layer.
      attachSources(shapeProperty, shapeProperty.getValueProperty(), style.getStyleProperty(), style.getSizeProperty(), style.getColorProperty());
      if (flag != 0) Memento.counter++;
   }

   static ViewModelBase getModelOf(AbstractShapeLayer layer) {
      return layer.model;
   }

   protected Shape getShape(){
      Option path = shapeProperty.evaluateAsync();
      // An empty Option gives null, which getShapes turns into an empty list, so nothing is
      // painted.
      return path.isNone() ? null : (Shape)path.some();
   }

   protected Stroke createStroke(){
      // Built anew on each call so a changed line thickness takes effect; round caps, miter joins,
      // miter limit 1, dash phase 0.
      return new BasicStroke(style.getLineThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1.0f, dashPattern, 0.0f);
   }


   /** The shapes drawn: the layer's one shape; list layers give several. */
   protected java.util.List getShapes(){
      Shape shape = getShape();
      return shape == null ? java.util.Collections.EMPTY_LIST : java.util.Collections.singletonList(shape);
   }

   /** Draws getShapes() in the product's line colour and dashed stroke. */
   public void paint(java.awt.Graphics2D g, java.awt.Rectangle clip){
      java.util.List shapes = getShapes();
      if (shapes == null) return;
      g.setColor(style.getLineColour());
      g.setStroke(createStroke());
      for (Object shape : shapes) if (shape != null) g.draw((Shape) shape);
   }
}
