package com.valrinix.experimental.viewer;


import com.valrinix.util.Observable2;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.Project;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueListener;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import fj.F;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Action;

/**
 * The photo layer displays images loaded from files in the section view,
 * each with its own opacity and transform, together with the overlays of the selected image.
 */

public class PhotoLayer
      extends AbstractBoundsNotifier
      implements OverlayRenderer2, InteractionHandler2, IntRangeProvider{

   private static final float[] dashPattern = new float[]{4.0f, 3.0f};
   private static final BasicStroke dashedStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0.0f);
   private final ViewModelBase viewModel;

   private final AbstractInteractionTool interactionHandler = new SelectionInputHandler(this);
   /**
    * Whether the photo layer is painted.
    */
   private final ValueWrapper visibleFlag;
   /**
    * A list containing the images shown in this layer
    */
   private final ObservableList imageList;

   private final ValueWrapper selectedImage;
   private final ValueWrapper overlayLayers;
   private final ValueListener imageListener = new TraceSelectionAdapter(this);

   private static String xorDecoded = fromXorChars(toXorChars(""));

   /**
    * Construct a layer that is always visible
    * @param model a ViewModelBase
    */
   public PhotoLayer(ViewModelBase model){
      this(model, ConstantProperty.of(true));
   }

   public PhotoLayer(ViewModelBase viewModel, ValueWrapper visibleFlag){
      this.viewModel = viewModel;
      this.visibleFlag = visibleFlag;
      boolean flag = ViewerFlags.cancelled;

      this.imageList = viewModel.getSectionModel().itemSource.applyFilter(new VisibleItemFilter(this, viewModel));

      this.selectedImage = imageList.mapValid(new ValidProductMapper(this)).asSource().map(new FirstItemSelector(this));

      this.overlayLayers = selectedImage.map(new ComponentFactory(this));

      viewModel.attachSupport(imageList.changeSupport);
      imageList.addListener(imageListener);

      attachSources(new Observable2[] {imageList, overlayLayers, visibleFlag});
      if (Memento.counter != 0) ViewerFlags.cancelled = !flag;
   }

   @Override
   public void paint(Graphics2D g, Rectangle bounds){
      boolean flag = ViewerFlags.cancelled;
      if(!(Boolean)visibleFlag.getValue())
         return;

      LinkedList<SliceImageView> imageList = new LinkedList<SliceImageView>(getImages());
      while(!imageList.isEmpty()){

         SliceImageView image = imageList.removeLast();
         AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((Float)image.opacity.getValue()).floatValue());
         g.setComposite(ac);
         BufferedImage img = image.getImage();
         AffineTransform t0 = getImageTransform(image);
         g.drawRenderedImage(img, t0);
         if(flag) break;
      }

      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

      List<InteractionHandler> overlays = (List<InteractionHandler>)overlayLayers.getValue();
      for(final InteractionHandler overlay : overlays){
         overlay.paint(g, bounds);
         if(flag) return;
      }
   }

   /**
    * Get the shape of the slice image in the current view
    * @param image what we want the shape of
    * @return a Shape involving the current view properties
    */
   private Shape getImageShape(final SliceImageView image){
      final F shapeMapping = (F)viewModel.shapeMapping.getValue();
      return (Shape)shapeMapping.f(image.getShape());
   }

   /**
    * Get the full transform of the given image, including the current view transform
    * @param image the SliceImageView of which we want the transform
    * @return an AffineTransform for drawing the given image in the current view
    */
   private AffineTransform getImageTransform(final SliceImageView image){
      AffineTransform t0 = new AffineTransform(viewModel.getPrimaryTransform());
      t0.concatenate(image.getTransform());
      return t0;
   }

   /**
    * @return the visible images as a list
    */
   private List getImages(){
      return imageList.getElementList();
   }

   private SliceImageView getSelectedImage(){
      return (SliceImageView)selectedImage.getValue();
   }

   private boolean hasSelection(){
      return getSelectedImage() != null;
   }

   @Override
   public ValueWrapper getRightProperty(){
      return null;
   }

   @Override
   public ValueWrapper getLeftProperty(){
      return null;
   }

   @Override
   public MouseListener getMouseListener(){
      return interactionHandler;
   }

   @Override
   public MouseMotionListener getMouseMotionListener(){
      return interactionHandler;
   }

   @Override
   public MouseWheelListener getMouseWheelListener(){
      return null;
   }

   @Override
   public KeyListener getKeyListener(){
      return interactionHandler;
   }

   /**
    * Get a list of actions that we can take on the given coordinate
    *
    * @param x x coordinate in view space
    * @param y y coordinate in view space
    * @return a list of actions that are relevant at the coordinate
    */
   @Override
   public List getItemsAt(int x, int y){
      boolean flag = ViewerFlags.cancelled;
      final List images = getImages();
      List res = new ArrayList(images.size() + 1);
      res.add(createAction(x, y));

      for(final Object item : images){
         SliceImageView image = (SliceImageView)item;
         Shape shape = getImageShape(image);
         if(shape.contains(new Point2D.Float(x, y))){
            if(!image.isVisible())
               res.add(image.createSelectAction(viewModel.getSectionModel()));

            res.add(image.createRemoveAction(viewModel.getSectionModel()));
         }
         if(flag) break;
      }

      return res;
   }

   private Action createAction(int x, int y){
      Action action = new ImageFileChooserAction(this, xorDecoded, x, y);
      ContextMenuBuilder.setActionPriority(action, 80);
      return action;
   }

   /**
    * Import a file into the current project, if there is one
    * @param res an absolute file
    * @return the imported file, or the given file when there is no project
    */
   private File resolveFile(File res){
      Project p = viewModel.getSectionModel().getProject();
      if(p == null)
         return res;
      return p.importFile(res, SurveyConstants.geoimages);
   }

   /**
    * Add photo image to current layers
    *
    * @param file an image file to load
    * @param x    center x coordinate in view space
    * @param y    center y coordinate in view space
    */
   private void addImage(File file, int x, int y){
      try{
         String label = FileNames.baseName(file.getName());
         final BufferedImage image = ImageIO.read(file);
         final SliceImageView slc = new SliceImageView(file, image);
         slc.setName(label);
         slc.setSource(viewModel.getModel());
         slc.setFromPoints(viewModel.fromScaledPoint(x - (image.getWidth() / 2), y - (image.getWidth() / 2)),
               viewModel.fromScaledPoint(x + (image.getWidth() / 2), y + (image.getWidth() / 2)));
         viewModel.getSectionModel().getImageList().insertItem(0, slc);
         viewModel.getSectionModel().add(slc);
      }catch(Exception e){
         ExceptionHandler.handleError(e);
      }
   }

   static boolean isEditing(PhotoLayer layer){
      return layer.hasSelection();
   }

   static ViewModelBase viewModelOf(PhotoLayer layer){
      return layer.viewModel;
   }

   static SliceImageView selectedImageOf(PhotoLayer layer){
      return layer.getSelectedImage();
   }

   static AffineTransform transformFor(PhotoLayer layer, SliceImageView image){
      return layer.getImageTransform(image);
   }

   static Shape createOutline(PhotoLayer layer, SliceImageView image){
      return layer.getImageShape(image);
   }

   static void repaintOf(PhotoLayer layer){
      layer.reset();
   }

   /** Callers name repaintOf also refreshAfterEdit. */
   static void refreshAfterEdit(PhotoLayer layer){
      layer.reset();
   }

   /** The visible images as one value. */
   static ValueWrapper getImageList(PhotoLayer layer){
      return layer.imageList.asSource();
   }

   /** The session the layer's images belong to. */
   static com.valrinix.experimental.viewer.model.SeismicViewerModel getContext(PhotoLayer layer){
      return layer.viewModel.getSectionModel();
   }

   static BasicStroke getOutlineStroke(){
      return dashedStroke;
   }

   static File resolveFileFor(PhotoLayer layer, File file){
      return layer.resolveFile(file);
   }

   static void addImage(PhotoLayer layer, File file, int x, int y){
      layer.addImage(file, x, y);
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 114;
      }
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int index=0, length=chars.length; length > index; index++) {
         char[] buffer = chars;
         int position = index;
         char current = buffer[position];
         int key = 114;
         switch(index % 5) {
            case 0:
               key  = 31;
               break;
            case 1:
               key  = 8;
               break;
            case 2:
               key  = 6;
               break;
            case 3:
               key  = 122;
               break;
         }
         buffer[position] = (char) (current ^ key);
      }
      return new String(chars).intern();
   }

   /** Callers name viewModelOf also getMapper. */
   static ViewModelBase getMapper(PhotoLayer layer){
      return layer.viewModel;
   }
}
