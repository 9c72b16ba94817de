package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.Feature;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Analyzer for the amplitude range of a single seismic trace.
 */
public class AmplitudeRangeModel extends ViewerElement implements Receiver, ProductDataSource
{

  public AmplitudeRangeModel(SeismicTraceModel owner, AxisRangeModel alignedAxis)
  {
    super(owner);
    upperBound = alignedAxis;
    lowerBound = ((SeismicTraceModel) model).mapBinding;
    initialize();
  }

  /**
   * A model containing an amplitude limit along the X axis.
   */
  private final AxisRangeModel upperBound;
  private final AxisRangeModel lowerBound;
  private final List listeners = new ArrayList();
  private boolean updating2;
  /**
   * A listener held by this class.
   */
  protected final AbstractEventListener listener = new EventListenerAdapter(this);

  private static String label = decodeString(decodeChars(""));

  static void updateRangeFor(AmplitudeRangeModel arm)
  {
    arm.updateRange();
  }

// --Methods------------------------------------------------------------------
  /**
   * ValueWrappers accepted by this model are serving value ranges of points
   * in the trace. They are held weakly and the listener is bound to each.
   *
   * @param resource value range descriptor.
   */
  @Override
  public synchronized void receive(ValueWrapper resource)
  {
    listeners.add(new WeakReference(resource));
    resource.addListener(listener);
  }

  /**
   * Obtain a model containing an amplitude limit along the X axis.
   *
   * @return a model containing an axis limit.
   */
  @Override
  public AxisRangeModel primaryAxis()
  {
    return upperBound;
  }

  /**
   * Obtain the axis whose range is fitted to the amplitudes.
   *
   * @return the secondary axis model.
   */
  @Override
  public AxisRangeModel secondaryAxis()
  {
    return lowerBound;
  }

  private synchronized void updateRange()
  {
    boolean debugFlag = ProductLayer.debugFlag;
    if (updating2)
      return;
    try
    {

      updating2 = true;
      double maxAmpl = 0;
      ListIterator it = listeners.listIterator();
      while (it.hasNext())
      {
        ValueWrapper source = (ValueWrapper) ((WeakReference) it.next()).get();
        if (source == null)
        {
          it.remove();
          if (!debugFlag)
            continue;
        }
        SampleRange range = (SampleRange) source.getValue();
        if (range != null && !range.isEmpty())
        {
          maxAmpl = Math.max(maxAmpl, Math.abs(range.getMin()));
          maxAmpl = Math.max(maxAmpl, Math.abs(range.getMax()));
        }
        if (debugFlag)
          break;
      }
      if (maxAmpl > 0)
      {
        maxAmpl *= 1.1;
        Range2 r2 = (Range2) secondaryAxis().range.getValue();
        if (maxAmpl > r2.getMax() || -maxAmpl < r2.getMin())
        {
// set the range symmetrically so as to show all the data:
          secondaryAxis().setRange(maxAmpl, -maxAmpl);
        }
      }
    }
    finally
    {
      updating2 = false;
    }
  }

  @Override
  public String getTitle()
  {
    return label;
  }

  @Override
  public ProductLayer openProduct(RMOProduct product)
  {
    return ((SeismicTraceModel) owner).openProduct(product);
  }

  public Feature getSeismicProduct()
  {
    return ((SeismicTraceModel) owner).getDataSource2();
  }

  @Override
  public Renderable2D getDataSource()
  {
    return getSeismicProduct();
  }

  private static String decodeString(char[] XorChars)
  {
    // each character is XOR-ed with one of five masks in turn
    char[] arr = XorChars;
    for (int index = 0, len = (XorChars).length; index < len; index++)
    {
      int altRef = 0;
      switch (index % 5)
      {
        case 0:altRef=(char)0x41; break;
        case 1:altRef=(char)0x2d; break;
        case 2:altRef=(char)0x38; break;
        case 3:altRef=(char)0x25; break;
        case 4:altRef=(char)0x67; break;
      }
      arr[index] ^= (char) altRef;
    }
    return new String(arr).intern();
  }

  private static char[] decodeChars(String XorChars)
  {
    char[] c = XorChars.toCharArray();
    if (c.length == 1)
    {
      c[0] ^= 0x00067;
    }
    return c;
  }
};
