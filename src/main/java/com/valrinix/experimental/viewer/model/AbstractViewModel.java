package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

/**
 * A model of a trace or a section view.
 */
public abstract class AbstractViewModel extends BaseViewer
{
  /**
   * Property holding the volume shown by the view.
   */
  public final Property labelField = new Property(label);
  /** The same property under the name the seismic views' callers read. */
  public final Property sourceRef = labelField;
  /** labelField, as the range models (AbstractRangeModel) follow the view's dataset. */
  public final Property model = labelField;
  /**
   * Model of the horizontal axis range shown by the view.
   */
  protected final AxisRangeModel xRange = new AxisRangeModel();
  /**
   * Model of the vertical axis range shown by the view.
   */
  protected final AxisRangeModel yRange = new AxisRangeModel();

  /**
   * Model of the horizontal axis scale options shown by the view.
   */
  protected final SliceSettings xScale = new SliceSettings();
  /**
   * Model of the vertical axis scale options shown by the view.
   */
  protected final SliceSettings yScale = new SliceSettings();

  private final ChangeListener changeListener = new OwnerChangeListener(this);

  private static String label = xorDecode(toXorChars(""));

  /** The kind of the view's horizontal axis (getPrimaryDomain), e.g. the gather kind a gather view shows. */
  public com.valrinix.experimental.interpolation.CurveProvider getKind()
  {
    return getPrimaryDomain();
  }

  /** The volume shown (getProduct), or null. */
  public VolumeModel getVolume() { return getProduct(); }

  /** The survey geometry of the volume shown, or null. */
  public com.valrinix.experimental.GeoReference getDataset()
  {
    VolumeModel volume = (VolumeModel) labelField.getValue();
    return volume == null ? null : volume.getDataset();
  }

  static void refresh(AbstractViewModel avm)
  {
    avm.updateModels();
  }

  private void updateModels()
  {
    // Update X and Y scale models:
    if (labelField.getValue() == null)
    {
      // the product was set to null, so reset our values:
      xScale.resetValues();
      yScale.resetValues();
      xRange.reset();
      yRange.reset();
      if (!ViewModelBase.debugFlag)
        return;
    }
    GeoReference geo = ((VolumeModel) labelField.getValue()).getGeometry();
    xScale.setValue(context.toRange(geo.xAxis));
    yScale.setValue(context.toRange(geo.yAxis));

    // update axis ranges:
    xRange.setSource(context.getAxisCurve(geo.xAxis));
    yRange.setSource(context.getAxisCurve(geo.yAxis));
  }

  /**
   * Create a new view model for the given context.
   *
   * @param context environment of the model.
   */
  protected AbstractViewModel(SeismicViewerModel context)
  {
    super(context);
    labelField.setSource(context.currentSurvey);
    updateModels();

    // add a change listener which updates the models when the product changes:
    labelField.addChangeListener(changeListener);
  }

  /** The view shows the product the given source holds. */
  protected void setSource(ValueWrapper source)
  {
    labelField.setSource(source);
  }

  protected void listenTo(ValueWrapper source)
  {
    setSource(source);
  }

  public SeismicViewerModel getViewerModel()
  {
    return context;
  }

  public SeismicViewerModel getSettings()
  {
    return context;
  }

  /**
   * Obtain the currently active product.
   *
   * @return active volume data.
   */
  public VolumeModel getProductModel()
  {
    return getProduct();
  }

  /**
   * Obtain the scale factor along the horizontal axis of the trace.
   *
   * @return scale factor.
   */
  public float getXScaleFactor()
  {
    return getXScale().getPosition();
  }

  /**
   * Obtain the scale factor along the vertical axis of the trace.
   *
   * @return scale factor.
   */
  public float getYScaleFactor()
  {
    return getYScale().getPosition();
  }

  /**
   * Obtain a model of the axis range along the X axis.
   *
   * @return a model of the X axis range.
   */
  public AxisRangeModel getXRange()
  {
    return xRange;
  }

  /**
   * Obtain a model of the axis range along the Y axis.
   *
   * @return a model of the Y axis range.
   */
  public AxisRangeModel getYRange()
  {
    return yRange;
  }

  /**
   * Obtain the variable scale options of the X axis.
   *
   * @return options of the X axis.
   */
  public SliceSettings getXScale()
  {
    return xScale;
  }

  /**
   * Obtain the variable scale options of the Y axis.
   *
   * @return options of the Y axis.
   */
  public SliceSettings getYScale()
  {
    return yScale;
  }

  /**
   * Obtain a volume assigned to show its slices in this view model.
   *
   * @return volumetric data model.
   */
  public VolumeModel getProduct()
  {
    return (VolumeModel) labelField.getValue();
  }

  public GeoReference getProductOrDefault()
  {
    return getProduct() != null ? getProduct().getGeometry() : GeoReference.EMPTY;
  }

  /** Callers name getProductOrDefault also getReference. */
  public GeoReference getReference()
  {
    return getProductOrDefault();
  }

  /** Callers name getProductOrDefault also getViewport (the reference the view's points are in). */
  public GeoReference getViewport()
  {
    return getProductOrDefault();
  }

  /** Callers name getProductOrDefault also getPlanSection (the survey a plan rectangle selection is drawn on). */
  public GeoReference getPlanSection()
  {
    return getProductOrDefault();
  }

  /** Callers name getProductOrDefault also getGeoReference. */
  public GeoReference getGeoReference()
  {
    return getProductOrDefault();
  }

  /**
   * Find a point of the tracked geometry located at the given world coordinates.
   *
   * @param x horizontal coordinate of a desired location.
   * @param y vertical coordinate of a desired location.
   * @return a point of the product geometry.
   */
  @Override
  public Renderable2D locatePoint(double x, double y)
  {
    return GridPoint2.create(getProductOrDefault(), getDefaultX(x,y), getDefaultY(x,y));
  }

  /**
   * Get a default horizontal coordinate of a point closest to the given
   * image coordinates.
   *
   * @param rX horizontal image coordinate of the desired location.
   * @param rY vertical image coordinate of the desired location.
   * @return the horizontal scale factor.
   */
  protected float getDefaultX(double rX, double rY)
  {
    return getXScaleFactor();
  }

  /**
   * Get a default vertical coordinate of a point closest to the given
   * image coordinates.
   *
   * @param rX horizontal image coordinate of the desired location.
   * @param rY vertical image coordinate of the desired location.
   * @return the vertical scale factor.
   */
  protected float getDefaultY(double rX, double rY)
  {
    return getYScaleFactor();
  }

  /**
   * Convert world coordinates of the given point into the horizontal
   * coordinate of this view.
   *
   * @param point coordinates in the input system.
   * @return horizontal coordinate of this view, or NaN if the point has no data.
   */
  protected float getXCoordinate(SeismicSource point)
  {
    if (!point.hasData())
      return Float.NaN;
    Renderable2D origin = point.getStyle();
    if (origin instanceof GridPoint2)
    {
      GridPoint2 gp = (GridPoint2) origin;
      if (gp.getLine() == getProductOrDefault())
        return gp.getX();
    }
    PlanePoint surface = origin.getSurface();
    return (float) getProductOrDefault().getInverseProjection().transform(surface.toPoint2D()).getX();
  }

  /**
   * Convert world coordinates of the given point into the vertical
   * coordinate of this view.
   *
   * @param point coordinates in the input system.
   * @return vertical coordinate of this view, or NaN if the point has no data.
   */
  protected float getYCoordinate(SeismicSource point)
  {
    if (!point.hasData())
      return Float.NaN;
    Renderable2D origin = point.getStyle();
    if (origin instanceof GridPoint2)
    {
      GridPoint2 gp = (GridPoint2) origin;
      if (gp.getLine() == getProductOrDefault())
        return gp.getY();
    }
    PlanePoint surface = origin.getSurface();
    return (float) getProductOrDefault().getInverseProjection().transform(surface.toPoint2D()).getY();
  }

  /** The distance along a crossline section (its inline coordinate) of a point. */
  protected float getDistance(SeismicSource point)
  {
    return getXCoordinate(point);
  }

  private static char[] toXorChars(String XorChars)
  {
    char[] c = XorChars.toCharArray();
    if (c.length == 1)
    {
      c[0] ^= 0x2b;
    }
    return c;
  }

  private static String xorDecode(char[] xorChars)
  {
    // each character is XOR-ed with one of five masks in turn
    for (int q = 0, d = xorChars.length; q < d; q++)
    {
      int mask = 0;
      switch (q % 5)
      {
        case 0:mask=(char)0x26; break;
        case 1:mask=(char)0x40; break;
        case 2:mask=(char)0x5a; break;
        case 3:mask=(char)0x1b; break;
        case 4:mask=(char)0x2b; break;
      }
      xorChars[q] ^= (char) mask;
    }
    return new String(xorChars).intern();
  }
};
