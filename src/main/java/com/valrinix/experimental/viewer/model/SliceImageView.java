/*
 * A slice image placed in a viewer: it holds a BufferedImage and an affine transform from its
 * pixel space to placed positions. Three control pairs link a pixel point to its placed point.
 * setTransform rewrites the placed points from a transform, and recalculateTransform fits a
 * transform from the pairs. The updating flag marks the multi-value writes so that recalculation
 * ignores them. Thunks built in the constructor derive point views, bounds and visibilityDelegate
 * from these values, while setSource and matches tie the image to the viewer and slice it came
 * from.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.location.ilcl.AffineTranslator;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

public class SliceImageView extends FileBasedProduct implements ModelNode {
   /**
    * Its width and height set the pixel space that the transform maps from.
    */
   private final BufferedImage image;
   public final ObservableValue visible = new ObservableValue(STRINGS[20], Boolean.valueOf(false));
   public final ObservableValue opacity = new ObservableValue(STRINGS[5], Float.valueOf(1.0F));
   public final ObservableValue sliceKind = new ObservableValue(STRINGS[15], SliceKind.UNKNOWN);
   public final ObservableValue dataset = new ObservableValue(STRINGS[8], SeismicUnit.DEFAULT);
   /**
    * Holds the slice position from setSource (inline, crossline or map level), and matches
    * compares it; it starts at 0.
    */
   public final ObservableValue lineWidth = new ObservableValue(STRINGS[2], Float.valueOf(0.0F));
   public final ObservableValue sourceProduct = ObservableValue.ofNamed(STRINGS[10]);
   public final ObservableValue surface = ObservableValue.ofNamed(STRINGS[16]);
   public final ObservableValue line2D = ObservableValue.ofNamed(STRINGS[11]);
   /** sliceKind and line2D as the session reader (GraphLoader2) names them. */
   public final ObservableValue kind = sliceKind, line = line2D;
   /**
    * Starts as identity. setTransform replaces the value and getTransform hands out copies, so the
    * stored object is never handed out for changes.
    */
   public final ObservableValue transform = ObservableValue.ofNamedValue(STRINGS[4], new AffineTransform());
   /**
    * True while this class writes several points or the transform as one step;
    * recalculateTransform does nothing while it holds.
    */
   public final ObservableValue updating = ObservableValue.ofValue(false);
   public final ObservableValue locked = ObservableValue.ofValue(false);
   public final ObservableValue index = ObservableValue.ofValue(0);
   public final ObservableValue anchorX = ObservableValue.empty();
   public final ObservableValue anchorY = ObservableValue.empty();
   /** As ToggleButtonListener names them: visible (flag), index (selectedIndex) and the anchor holders (firstValueHolder, secondValueHolder). */
   public final ObservableValue flag = visible, selectedIndex = index, firstValueHolder = anchorX, secondValueHolder = anchorY;
   /**
    * In each pair, p0, p2 and p4 are positions in the image's pixels, and p1, p3 and p5 are the
    * placed positions they map to.
    */
   public final ObservableValue p0X;
   public final ObservableValue p0Y;
   public final ObservableValue p1X;
   public final ObservableValue p1Y;
   public final ObservableValue p2X;
   public final ObservableValue p2Y;
   public final ObservableValue p3X;
   public final ObservableValue p3Y;
   public final ObservableValue p4X;
   public final ObservableValue p4Y;
   public final ObservableValue p5X;
   public final ObservableValue p5Y;
   /** The three plane-defining points the session stores (p0, p2, p4), as GraphLoader2 reads them. */
   public final ObservableValue x0, x1, y0, y1, z0, z1;
   /**
    * Point views read the pixel points, and point models pass them through the current transform.
    */
   public final Thunk firstPointView;
   public final Thunk secondPointView;
   public final Thunk thirdPointView;
   public final Thunk firstPointModel;
   public final Thunk secondPointModel;
   public final Thunk thirdPointModel;
   public final Thunk boundsGeometry;
   public final Thunk boundsShape;
   public final Thunk selectionView;
   public final Thunk mapSource;
   /** surface and selectionView (the domain across the image) as the image's form panel names them. */
   public final ObservableValue surfaceValue = surface;
   public final Thunk sliceSource;
   /**
    * Combines locked, sliceKind and boundsShape through RangeMapBuilder; getValue returns this
    * instead of the file product's value.
    */
   public final Thunk visibilityDelegate;
   public final ValueWrapper kindDelegate = this.sliceKind.map(new MapTypePredicate(this));
   public final ValueWrapper transformDelegate = this.transform.map(new TransformRenderer(this));
   /**
    * One listener is shared by all twelve point values.
    */
   private final ChangeListener changeListener = new StateChangeListener(this);
   /**
    * Display texts and value names, filled once when the class loads and read by index; being
    * static, the table is shared by every instance.
    */
   private static String[] STRINGS = {deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")),
         deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable("")), deobfuscate(makeUnreadable(""))};

   @Override
   public ObservableValue getValueProperty() {
      // The visibility flag serves as this node's value property.
      return this.visible;
   }

   @Override
   public String getName() {
      return STRINGS[0] + this.getBaseName();
   }

   @Override
   public String getName6() {
      return getName();
   }

   /** The image file's name without its extension. */
   private String getBaseName() {
      return FileNames.getBaseName(getFile().getPath());
   }

   /** The image's extent as its file product gives it (its bounds), which a locked image keeps. */
   ValueWrapper getRangeMap() {
      // Calls super.getValue() directly because this class's own getValue returns
      // visibilityDelegate instead.
      return super.getValue();
   }

   @Override
   public List getItems() {
      // This node has no child items, and callers get null rather than an empty list.
      return null;
   }

   public SliceImageView(File file, BufferedImage img) {
      super(file);
      boolean flag = NamedModelItem.flag;
      // The image is redrawn into a compatible copy only when its color model differs from the
      // default screen's, so drawing it need not convert pixels each time.
      GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
      if (!img.getColorModel().equals(gc.getColorModel())) {
         // The copy keeps the size and transparency, so W and H below are those of the file's
         // image.
         BufferedImage newImage = gc.createCompatibleImage(img.getWidth(), img.getHeight(), img.getTransparency());
         Graphics2D g = (Graphics2D)newImage.getGraphics();
         g.drawImage(img, 0, 0, null);
         g.dispose();
         img = newImage;
      }

      this.image = img;
      int W = this.image.getWidth();
      int H = this.image.getHeight();
      // For a 200x100 image: p0=p1=(0,0), p2=p3=(0,100) and p4=p5=(200,0). Each pixel point sits
      // on its placed point, so the pairs describe the identity, matching the initial transform.
      this.p0X = ObservableValue.ofNamedValue(STRINGS[7], Double.valueOf(0.0));
      this.p0Y = ObservableValue.ofNamedValue(STRINGS[3], Double.valueOf(0.0));
      this.p1X = ObservableValue.ofNamedValue(STRINGS[19], Double.valueOf(0.0));
      this.p1Y = ObservableValue.ofNamedValue(STRINGS[17], Double.valueOf(0.0));
      this.p2X = ObservableValue.ofNamedValue(STRINGS[22], Double.valueOf(0.0));
      this.p2Y = ObservableValue.ofNamedValue(STRINGS[13], Double.valueOf(H));
      this.p3X = ObservableValue.ofNamedValue(STRINGS[14], Double.valueOf(0.0));
      this.p3Y = ObservableValue.ofNamedValue(STRINGS[6], Double.valueOf(H));
      this.p4X = ObservableValue.ofNamedValue(STRINGS[18], Double.valueOf(W));
      this.p4Y = ObservableValue.ofNamedValue(STRINGS[21], Double.valueOf(0.0));
      this.p5X = ObservableValue.ofNamedValue(STRINGS[12], Double.valueOf(W));
      this.p5Y = ObservableValue.ofNamedValue(STRINGS[9], Double.valueOf(0.0));
      // The aliases cover only the pixel points of pairs 0, 2 and 4.
      this.x0 = p0X; this.x1 = p0Y; this.y0 = p2X; this.y1 = p2Y; this.z0 = p4X; this.z1 = p4Y;
      // Placed points and pixel points alike report to the same listener.
      this.p0X.addChangeListener(this.changeListener);
      this.p0Y.addChangeListener(this.changeListener);
      this.p1X.addChangeListener(this.changeListener);
      this.p1Y.addChangeListener(this.changeListener);
      this.p2X.addChangeListener(this.changeListener);
      this.p2Y.addChangeListener(this.changeListener);
      this.p3X.addChangeListener(this.changeListener);
      this.p3Y.addChangeListener(this.changeListener);
      this.p4X.addChangeListener(this.changeListener);
      this.p4Y.addChangeListener(this.changeListener);
      this.p5X.addChangeListener(this.changeListener);
      this.p5Y.addChangeListener(this.changeListener);
      // These are built after the points exist, since the thunks read them.
      this.firstPointView = this.combinePoint(this.p0X, this.p0Y);
      this.secondPointView = this.combinePoint(this.p2X, this.p2Y);
      this.thirdPointView = this.combinePoint(this.p4X, this.p4Y);
      this.firstPointModel = this.combineTransformed(this.p0X, this.p0Y);
      this.secondPointModel = this.combineTransformed(this.p2X, this.p2Y);
      this.thirdPointModel = this.combineTransformed(this.p4X, this.p4Y);
      // W and H are captured here, so the outline spans the full image as it was at construction.
      this.boundsGeometry = this.transform.map(new ShapeTransformer(this, W, H));
      this.boundsShape = this.boundsGeometry.map(new ShapeBoundsFunction(this));
      this.selectionView = new ValueProperty(this, new ChangeSource[]{this.sliceKind});
      this.mapSource = new DisplayModeSource(this, new ChangeSource[]{this.sliceKind});
      this.sliceSource = this.selectionView;
      // Uses cached options, unlike the point thunks, which use default options.
      this.visibilityDelegate = Thunk.cachedOptions().zip3Uncurried(this.locked, this.sliceKind, this.boundsShape, new RangeMapBuilder(this));
      if (Memento.counter != 0) {
         NamedModelItem.flag = !flag;
      }
   }

   private Thunk combinePoint(ValueWrapper xProperty, ValueWrapper yProperty) {
      return Thunk.defaultOptions().zip2(xProperty, yProperty, new Point2DFunction(this));
   }

   private Thunk combineTransformed(ValueWrapper xProperty, ValueWrapper yProperty) {
      // The model point joins the transform with the pixel pair through TransformPointFunction.
      return Thunk.defaultOptions().zip3(this.transform, xProperty, yProperty, new TransformPointFunction(this));
   }

   public boolean isVisible() {
      // Unboxes the flag, which starts false.
      return (Boolean)this.visible.getValue();
   }

   @Override
   public File getFile() {
      return (File)this.fileSource.getValue();
   }

   public BufferedImage getImage() {
      return this.image;
   }

   @Override
   public Rectangle getBounds3() {
      // Integer rectangle enclosing the transformed outline, as Shape.getBounds gives it.
      return this.getShape().getBounds();
   }

   public Shape getShape() {
      Rectangle2D.Double rect = new Rectangle2D.Double(0.0, 0.0, (double)this.image.getWidth(), (double)this.image.getHeight());
      // Uses a copy of the transform, so the stored value is untouched.
      return this.getTransform().createTransformedShape(rect);
   }

   public synchronized void setTransform(AffineTransform affineTransform) {
      // Setting updating first keeps the p1/p3/p5 writes in updateCoordinates from causing
      // recalculateTransform to fit again; the finally block resets it even if a write throws.
      this.updating.setValueNotify(true);

      try {
         this.transform.setValueNotify(affineTransform);
         // This must follow the transform write, since the model points read the new transform.
         this.updateCoordinates();
      } finally {
         this.updating.setValueNotify(false);
      }
   }

   private void updateCoordinates() {
      // Each placed point is recomputed from its pixel point; under the identity transform p1
      // equals p0, p3 equals p2 and p5 equals p4.
      this.p1X.setValueNotify(((Point2D)this.firstPointModel.getValue()).getX());
      this.p1Y.setValueNotify(((Point2D)this.firstPointModel.getValue()).getY());
      this.p3X.setValueNotify(((Point2D)this.secondPointModel.getValue()).getX());
      this.p3Y.setValueNotify(((Point2D)this.secondPointModel.getValue()).getY());
      this.p5X.setValueNotify(((Point2D)this.thirdPointModel.getValue()).getX());
      this.p5Y.setValueNotify(((Point2D)this.thirdPointModel.getValue()).getY());
   }

   /**
    * Maps the image's top-left pixel corner to a and its far corner to b, with no skew.
    */
   public void setFromPoints(Point2D a, Point2D b) {
      this.setFromCorners(a.getX(), a.getY(), b.getX(), b.getY());
   }

   private void setFromCorners(double ax, double ay, double bx, double by) {
      this.setTransformFromCorners(ax, ay, bx - ax, by - ay, 0.0, 0.0);
   }

   private void setTransformFromCorners(double tx, double ty, double width, double height, double skewX, double skewY) {
      // The arguments follow AffineTransform(m00, m10, m01, m11, m02, m12). With a 200x100 image,
      // a=(10,20) and b=(410,220), width 400 and height 200 give a scale of 2 in x and y and a
      // translation of (10,20), so pixel (200,100) lands on (410,220).
      this.setTransform(
         new AffineTransform(width / (double)this.image.getWidth(), skewY / (double)this.image.getWidth(),
            skewX / (double)this.image.getHeight(), height / (double)this.image.getHeight(),
            tx, ty)
      );
   }

   /**
    * Writes one point, then fits the transform again. The fit runs after the finally block resets
    * updating; inside the try it would return without acting.
    */
   public synchronized void setCornerAt(Point2D corner, ObservableValue xProperty, ObservableValue yProperty) {
      this.updating.setValueNotify(true);

      try {
         xProperty.setValueNotify(corner.getX());
         yProperty.setValueNotify(corner.getY());
      } finally {
         this.updating.setValueNotify(false);
      }

      this.recalculateTransform();
   }

   /**
    * Writes one point but keeps the transform, recomputing the placed points from it. A placed
    * point passed here is therefore overwritten by updateCoordinates.
    */
   public synchronized void moveCorner(Point2D corner, ObservableValue xProperty, ObservableValue yProperty) {
      this.updating.setValueNotify(true);

      try {
         xProperty.setValueNotify(corner.getX());
         yProperty.setValueNotify(corner.getY());
         this.updateCoordinates();
      } finally {
         this.updating.setValueNotify(false);
      }
   }

   public synchronized void recalculateTransform() {
      // Skipped while updating is true, which setTransform also sets, so writing the fitted
      // transform does not start another fit.
      if (!(Boolean)this.updating.getValue()) {
         try {
            // each pair maps an image point to its placed position
            AffineTransform affineFunction = AffineTranslator.fromPointPairs(
               Arrays.asList(
                  new Point2D[][]{
                     {
                        new Point2D.Double((Double)this.p0X.getValue(), (Double)this.p0Y.getValue()),
                        new Point2D.Double((Double)this.p1X.getValue(), (Double)this.p1Y.getValue())
                     },
                     {
                        new Point2D.Double((Double)this.p2X.getValue(), (Double)this.p2Y.getValue()),
                        new Point2D.Double((Double)this.p3X.getValue(), (Double)this.p3Y.getValue())
                     },
                     {
                        new Point2D.Double((Double)this.p4X.getValue(), (Double)this.p4Y.getValue()),
                        new Point2D.Double((Double)this.p5X.getValue(), (Double)this.p5Y.getValue())
                     }
                  }
               )
            );
            // setTransform then rewrites p1, p3 and p5 from the fitted map.
            this.setTransform(affineFunction);
         } catch (IllegalArgumentException e) {
         }
      }
   }

   public AffineTransform getTransform() {
      // Returns a copy, so callers may change it freely.
      return new AffineTransform((AffineTransform)this.transform.getValue());
   }

   public SeismicUnit getDataset() {
      return (SeismicUnit)this.dataset.getValue();
   }

   public SliceKind getSliceKind() {
      return (SliceKind)this.sliceKind.getValue();
   }

   public Float getLineWidth() {
      return (Float)this.lineWidth.getValue();
   }

   public boolean isSeismicSlice() {
      // Only INLINE and CROSSLINE count; MAP, ARBLINE, LINE2D and UNKNOWN do not.
      return this.getSliceKind() == SliceKind.INLINE || this.getSliceKind() == SliceKind.CROSSLINE;
   }

   public boolean isMap() {
      return this.getSliceKind() == SliceKind.MAP;
   }

   public VolumeModel getProduct() {
      return (VolumeModel)this.sourceProduct.getValue();
   }

   public GeoReference getProductSource() {
      // Null when no source product is set, otherwise the volume's source cast to GeoReference.
      return this.sourceProduct.getValue() != null ? (GeoReference)((VolumeModel)this.sourceProduct.getValue()).getSource() : null;
   }

   public SeismicLine getLine2D() {
      return (SeismicLine)this.line2D.getValue();
   }

   public PolylineModel getSurface() {
      return (PolylineModel)this.surface.getValue();
   }

   public void setSource(BaseViewer from) {
      boolean flag = NamedModelItem.flag;
      // The dataset comes from the viewer's current mode, whatever the viewer's type.
      this.dataset.setValueNotify(from.getCurrentMode());
      if (from instanceof TraceListModel) {
         TraceListModel traceListViewer = (TraceListModel)from;
         this.surface.setValueNotify(traceListViewer.getPolyline());
         this.sliceKind.setValueNotify(SliceKind.ARBLINE);
         // With flag false, each matching branch returns, so only the first matching type sets a
         // kind.
         if (!flag) {
            return;
         }
      }

      if (from instanceof SampleModel) {
         SampleModel viewer = (SampleModel)from;
         this.line2D.setValueNotify(viewer.getLine());
         this.sliceKind.setValueNotify(SliceKind.LINE2D);
         if (!flag) {
            return;
         }
      }

      if (from instanceof TraceSeries) {
         TraceSeries viewer = (TraceSeries)from;
         this.sourceProduct.setValueNotify(viewer.getVolume());
         // The inline number is stored as a Float in lineWidth, and matches compares it with the
         // viewer's inline position.
         this.lineWidth.setValueNotify(Float.valueOf(viewer.getInline()));
         this.sliceKind.setValueNotify(SliceKind.INLINE);
         if (!flag) {
            return;
         }
      }

      if (from instanceof TraceViewModel) {
         TraceViewModel viewer = (TraceViewModel)from;
         this.sourceProduct.setValueNotify(viewer.getVolume());
         // As for inline slices, the crossline number goes into lineWidth.
         this.lineWidth.setValueNotify(Float.valueOf(viewer.getCrossline()));
         this.sliceKind.setValueNotify(SliceKind.CROSSLINE);
         if (!flag) {
            return;
         }
      }

      if (from instanceof ViewerLayerModel) {
         ViewerLayerModel viewer = (ViewerLayerModel)from;
         // A map keeps its level in lineWidth, and no source product is set for it.
         this.lineWidth.setValueNotify(Float.valueOf(viewer.getLevel()));
         this.sliceKind.setValueNotify(SliceKind.MAP);
      }
   }

   public boolean matches(BaseViewer producer) {
      // The datasets must be equal first. UNKNOWN never matches, and then the producer's type
      // decides which kind and key must agree.
      if (!producer.getCurrentMode().equals(this.getDataset())) {
         return false;
      } else {
         SliceKind sliceKind = this.getSliceKind();
         if (sliceKind == SliceKind.UNKNOWN) {
            return false;
         } else if (producer instanceof ViewerLayerModel) {
            if (SliceKind.MAP != sliceKind) {
               return false;
            } else {
               ViewerLayerModel map = (ViewerLayerModel)producer;
               // A map also needs its view state's dataset and position to agree with this
               // image's.
               return map.getViewState().getDataset() == this.getDataset() && map.getViewState().getPosition() == this.getLineWidth();
            }
         } else if (producer instanceof TraceListModel) {
            TraceListModel traceListViewer = (TraceListModel)producer;
            // The surface and the line below are compared by identity.
            return SliceKind.ARBLINE == sliceKind && this.getSurface() == traceListViewer.getPolyline();
         } else if (producer instanceof SampleModel) {
            SampleModel viewer = (SampleModel)producer;
            return SliceKind.LINE2D == sliceKind && this.getLine2D() == viewer.getLine();
         } else if (producer instanceof TraceSeries) {
            TraceSeries viewer = (TraceSeries)producer;
            return SliceKind.INLINE == sliceKind && viewer.getInlineLocation().getPosition() == this.getLineWidth();
         } else {
            if (producer instanceof TraceViewModel) {
               TraceViewModel viewer = (TraceViewModel)producer;
               if (SliceKind.CROSSLINE == sliceKind && viewer.getCrosslineLocation().getPosition() == this.getLineWidth()) {
                  return true;
               }
            }

            // Producer types not handled above never match.
            return false;
         }
      }
   }

   public Action createSelectAction(SeismicViewerModel viewer) {
      // The action's label is a table prefix plus the file's base name.
      return new ReferenceAction(this, STRINGS[1] + this.getBaseName() + "", viewer);
   }

   public Action createRemoveAction(SeismicViewerModel viewer) {
      return new RemoveItemAction(this, STRINGS[23] + this.getBaseName() + "", viewer);
   }

   @Override
   public ValueWrapper getValue() {
      // Returns visibilityDelegate, so code that asks for the value gets the combined state, not
      // the file product's value.
      return this.visibilityDelegate;
   }

   @Override
   public void loadFile(File path) {
      // The image is fixed at construction, so loading from a file is refused.
      throw new UnsupportedOperationException();
   }

   static BufferedImage imageOf(SliceImageView my) {
      // A package-level accessor through which TransformRenderer reads the image size.
      return my.image;
   }

   private static char[] makeUnreadable(String text) {
      // Only a one-character text is changed, by an XOR on its single char; any other text comes
      // back as its plain characters.
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x4d;
      }

      return chars;
   }

   // XOR decoding of the string table with a five-character key
   private static String deobfuscate(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 77;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      // intern() lets equal table entries share one String instance.
      return new String(chars).intern();
   }
}
