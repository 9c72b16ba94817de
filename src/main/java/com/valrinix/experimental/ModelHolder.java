/*
 * Holds one shared FormatType and one NamedSelector and offers them as the domain and codomain of
 * a RangeProvider. Static fields expose the two models, under two names each, plus an
 * IdentityTransform2 built over the shared instance.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.IdentityTransform2;
import com.valrinix.experimental.interpolation.RangeProvider;

public class ModelHolder implements RangeProvider {

  public static final ModelHolder INSTANCE = new ModelHolder();
  public static final IdentityTransform2 contextHolder = new IdentityTransform2(INSTANCE);

  /**
   * Static fields initialise in textual order, so INSTANCE must stay declared above these reads.
   * By this point its instance fields are already set.
   */
  public static final FormatType primary = INSTANCE.primaryModel;
  public static final NamedSelector secondary = INSTANCE.secondaryModel;
  /** The default section grid's axes and projection (primary, secondary, contextHolder), as the section documents name them. */
  public static final FormatType GRID_START = primary;
  public static final NamedSelector GRID_STEP = secondary;
  public static final IdentityTransform2 CONVERTER = contextHolder;

  public final FormatType primaryModel = new FormatType();
  public final NamedSelector secondaryModel = new NamedSelector();

  public static int flag;

  /**
   * Protected, so other instances can only come from this package or from subclasses; INSTANCE is
   * the shared one.
   */
  protected ModelHolder() {
	}

  public FormatType getPrimaryModel() {
    return primaryModel;
  }

  public NamedSelector getSecondaryModel() {
    return secondaryModel;
  }

  @Override
  public CurveProvider getCodomain() {
    return getSecondaryModel();
  }

  /**
   * The primary model is the domain and the secondary model the codomain, the same pairing as
   * GRID_START and GRID_STEP.
   */
  @Override
  public CurveProvider getDomain() {
    return getPrimaryModel();
  }
}
