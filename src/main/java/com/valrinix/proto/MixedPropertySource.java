/*
 * Wraps a source Curve and, while the rock model is enabled, answers P velocity, S velocity,
 * density and Biot queries from values recomputed by a MixingModel. The inputs are the matrix
 * mixture, a fluid looked up for the source's MD range and a fluid scaled by the source's matrix
 * density. Other properties and operations go to the source. recompute runs at construction and on
 * each stateChanged, which fires when the source or the fluid model's name changes. Observers are
 * then told through setValue(this). The cached results are read and written only inside
 * synchronized methods.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.proto.rock.MaterialPanel;
import com.valrinix.util.Observable2;
import com.valrinix.util.math.MathUtil;

import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 按流体模型重新计算源曲线的速度、密度和 Biot 系数。
  */
public class MixedPropertySource extends Observable2 implements Curve, ChangeListener
{
  /**
   * Cut-off applied both to source porosity and to the fraction from calculateSaturation; below it
   * the mixed values are not used.
   */
  public static final double POROSITY_THRESHOLD = 0.01;

  /**
   * Not final because setSource can replace it; each replacement triggers a recompute.
   */
  private Curve source;
  private final MaterialPanel rockModel;
  /**
   * pVelocity, density and sVelocity are written only by recompute and keep their old values,
   * initially 0, while the rock model is disabled.
   */
  private double pVelocity;
  private double density;
  private double sVelocity;

  private final SliceTable windowFactory;
  private NamedTreeNode model;

  private final DerivedModelList matrixSource;

  /**
   * frameBulk and biot are set only in the mixing branch of recompute, so the pass-through branch
   * leaves them as they were.
   */
  private double frameBulk;
  private double biot;

  public MixedPropertySource(Curve newSource, DerivedModelList newMatrixSource,
                             MaterialPanel newRockModel, NamedTreeNode newFluidModel,
                             SliceTable newFactory)
  {
    // The fluid model cannot be null, because it gets a listener here and buildFluid looks it up.
    if(newFluidModel == null)
      throw new IllegalArgumentException(strings[2]);

    source = newSource;
    matrixSource = newMatrixSource;
    model = newFluidModel;
    windowFactory = newFactory;
    rockModel = newRockModel;

    // Fields are assigned first because both calls read source, model, matrixSource and
    // windowFactory; listeners are added only after the cache is filled.
    calculateSaturation();
    recompute();

    source.addChangeListener(this);
    newFluidModel.nameProperty.addChangeListener(this);
  }

  /**
   * Interpolates the source density linearly between the scaled fluid's density rhof and the
   * windowed fluid's density rhow, both at the source TVDSS, then clamps to 0..1. For example,
   * rhof 0.2, rhow 1.0 and density 0.6 give 0.5, while density 1.2 gives 1.25, clamped to 1.
   */
  private synchronized double calculateSaturation()
  {
    NamedCurve gasFluidModel = getFluid();
    double z = source.getValue(PropertyType.TVDSS);
    double rhof = gasFluidModel.convertValue(z, PropertyType.Density);
    NamedCurve wetFluidModel = buildFluid();
    double rhow = wetFluidModel.convertValue(z, PropertyType.Density);
    // This local shadows the cached density field, so the source's own density is what is
    // interpolated.
    double density = source.getValue(PropertyType.Density);
    double sw = (density - rhof)/(rhow - rhof);

    return MathUtil.clamp(sw, 0, 1);
  }

  private synchronized void recompute()
  {
    // While the rock model is disabled the cache is left untouched.
    if(!((Boolean)rockModel.enabled.getValue()).booleanValue())
      return;

    NamedCurve matrix = matrixSource.createMixture();
    NamedCurve dp = buildFluid();
    // The && binds first: values are passed through when the fluid matches the matrix in both P
    // velocity and density, or when porosity is under the threshold. For example, porosity 0.005
    // always passes through.
    if(dp.getPVelocity() == matrix.getPVelocity() && dp.getDensity() == matrix.getDensity()
       || source.getValue(PropertyType.Porosity) < POROSITY_THRESHOLD)
    {
      Logger.getLogger(getClass().getName()).fine(strings[1]);
      pVelocity = source.getValue(PropertyType.PVelocity);
      sVelocity = source.getValue(PropertyType.SVelocity);
      density = source.getValue(PropertyType.Density);
    }
    else
    {
      NamedCurve fluidModel = getFluid();
      MediumModel t = new MediumModel(strings[0],
                                      source.getValue(PropertyType.PVelocity),
                                      source.getValue(PropertyType.SVelocity),
                                      source.getValue(PropertyType.Density));
      double d = 0;
      NamedCurve f2 = fluidModel;
      NamedCurve b2 = fluidModel;
      double f1 = 1, b1 = 0;
      NamedCurve m2 = dp;
      NamedCurve d1 = m2;
      NamedCurve d2 = matrix;
      // The mixing fraction is porosity in linear mode and the computed saturation otherwise.
      double c = matrixSource.isLinearEnabled()?
                   source.getValue(PropertyType.Porosity):
                   calculateSaturation();
      MixingModel mix = new MixingModel();
      mix.computeFromFractions(t, d, f2, b2, f1, b1, m2, d1, d2, c);
      pVelocity = mix.getPImpedance();
      sVelocity = mix.getSImpedance();
      density = mix.getSVelocity();
      frameBulk = mix.getMixedBulk();
      biot = mix.getSaturation();
    }
  }

  // Curve methods -------------------------------------------------------------

  @Override
  public synchronized double getValueWithUnit(PropertyType dp, Statistic2 op)
  {
    return getValueChecked(dp, op, true);
  }

  /**
   * While enabled with Mean, the fraction d (porosity or saturation) decides the answer. If d is
   * at least the threshold, the cached values are returned for the five elastic properties, with
   * NaN reported as negative infinity. Porosity and TVDBML fall through, and every other property
   * gives NaN. If d is below the threshold, those five properties get negative infinity from the
   * later check.
   */
  @Override
  public synchronized double getValueChecked(PropertyType property, Statistic2 operation,
                                             boolean check)
  {
    if(((Boolean)rockModel.enabled.getValue()).booleanValue())
    {
      double d;

      if (operation == Statistic2.Mean)
      {
        d = matrixSource.isLinearEnabled()?
          source.getValue(PropertyType.Porosity):
          calculateSaturation();

        if (d >= POROSITY_THRESHOLD)
        {
          if(property == PropertyType.PVelocity)
            return Double.isNaN(pVelocity)? Double.NEGATIVE_INFINITY: pVelocity;
          else if(property == PropertyType.SVelocity)
            return Double.isNaN(sVelocity)? Double.NEGATIVE_INFINITY: sVelocity;
          else if(property == PropertyType.Density)
            return Double.isNaN(density)? Double.NEGATIVE_INFINITY: density;
          else if (property == PropertyType.Biot)
            return Double.isNaN(biot)? Double.NEGATIVE_INFINITY: biot*biot;
          else if (property == PropertyType.BiotSquaredOverPhi)
            return Double.isNaN(biot)? Double.NEGATIVE_INFINITY:
                             biot*biot/d;
          else if (property == PropertyType.Porosity ||
                   property == PropertyType.TVDBML)
          {
            // Passthru
          }
          else
            return Double.NaN;
        }

        if (NamedCurve.mode == 0)
        {

        }
      }

      if (operation == Statistic2.StandardDeviation)
      {
        // StandardDeviation is NaN whenever the Mean of the same property is NaN; that query goes
        // back through this method.
        if (Double.isNaN(getValueWithUnit(property, Statistic2.Mean)))
          return Double.NaN;
      }

      if(operation == Statistic2.Mean &&
         (property == PropertyType.PVelocity ||
          property == PropertyType.SVelocity ||
          property == PropertyType.Density ||
          property == PropertyType.Biot ||
          property == PropertyType.BiotSquaredOverPhi)
        )
      {
        return Double.NEGATIVE_INFINITY;
      }
    }

    // Reached when disabled or after a fall-through. Because && binds first, the test reads
    // calculated, or Mean while linear mode is off. Either way, porosity is answered by the
    // saturation estimate instead of the source value.
    if(property == PropertyType.Porosity &&
       (operation == Statistic2.calculated || operation == Statistic2.Mean &&
        !matrixSource.isLinearEnabled()))
    {
      return calculateSaturation();
    }
    else if(property == PropertyType.Biot ||
            property == PropertyType.BiotSquaredOverPhi)
    {
      // Reached for Biot when the rock model is disabled or the operation is not Mean. The
      // getValue calls below re-enter this method with Mean, and that is allowed because Java
      // monitors are reentrant.
      NamedCurve d1 = getFluid();
      NamedCurve d2 = matrixSource.createMixture();
      double c1 = getValue(PropertyType.PVelocity);
      double c2 = getValue(PropertyType.SVelocity);
      double f2 = getValue(PropertyType.Porosity);

      return (property == PropertyType.Biot)? BulkModulusFormatter.computeSaturation(d1,
                                                                                           d2,
                                                                                           c1,
                                                                                           c2,
                                                                                           f2):
        ReflectionTermFormatter.computeRatio(d1, d2, c1, c2, f2);
    }


    // Any query not handled above goes to the source with its original arguments.
    return source.getValueChecked(property, operation, check);
  }

  @Override
  public boolean isValid()
  {
    return source.isValid();
  }

  /**
   * Looks up the fluid for the current model over the source's MD minimum to maximum, anew on
   * every call, so a changed source range is picked up.
   */
  public NamedCurve buildFluid()
  {
    double min = source.getValueWithUnit(PropertyType.MD, Statistic2.Min);
    double max = source.getValueWithUnit(PropertyType.MD, Statistic2.Max);

    return windowFactory.lookup(model, min, max);
  }

  @Override
  public double getValue(PropertyType property)
  {
    return getValueWithUnit(property, Statistic2.Mean);
  }

  public void setModel(NamedTreeNode newModel)
  {
    if(newModel == null)
      throw new IllegalArgumentException(strings[2]);

    // Setting the same model again does nothing; a new one moves the name listener from the old
    // model to the new one.
    if(model != newModel)
    {
      if(model != null)
        model.nameProperty.removeChangeListener(this);
      model = newModel;
      model.nameProperty.addChangeListener(this);

      // setValue(this) is how this class tells its observers that it changed.
      setValue(this);
    }
  }

  @Override
  public void reset()
  {
    recompute();
  }

  // ChangeListener methods ----------------------------------------------------

  @Override
  public void stateChanged(ChangeEvent ce)
  {
    // Recomputing before notifying lets observers read values that already reflect the change.
    reset();
    setValue(this);
  }

  // Accessor methods ----------------------------------------------------------

  @Override
  public void setHandle(ObservableModelList newHandle)
  {
    source.setHandle(newHandle);
  }

  @Override
  public ObservableModelList getHandle()
  {
    return source.getHandle();
  }

  @Override
  public Curve copy()
  {
    return source;
  }

  public void setSource(Curve newSource)
  {
    source = newSource;
    reset();
    setValue(this);
  }

  public NamedTreeNode getModel()
  {
    return model;
  }

  /**
   * Scales by the source's MatrixDensity read straight from the source, not through this wrapper's
   * rules.
   */
  private NamedCurve getFluid()
  {
    return matrixSource.getScaled(source.getValue(PropertyType.MatrixDensity));
  }

  @Override
  public String toString()
  {
    // A null handle contributes an empty name instead of failing.
    return strings[3] + ((getHandle() == null)? "": getHandle().getName()) + strings[4] + model + " " +source;
  }

  private static String[] strings = {xorDecode(xorEncode("")),
      xorDecode(xorEncode("")),
      xorDecode(xorEncode("")),
      xorDecode(xorEncode("")), xorDecode(xorEncode(""))};

  private static char[] xorEncode(String s)
  {
    char[] p = s.toCharArray();
    if (p.length == 1)
      p[0] ^= 0x37;
    return p;
  }

  private static String xorDecode(char[] p)
  {
    final int key[] = new int[] {121, 53, 89, 103, 55};
    for (int i = 0, l = p.length; i < l; ++i)
      p[i] ^= key[i % key.length];
    return new String(p).intern();
  }
}
