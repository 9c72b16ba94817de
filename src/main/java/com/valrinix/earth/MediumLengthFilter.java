/*
 * Filter that accepts an IsotropicRock when MediumValidator judges it valid for the stored length.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.MediumValidator;
import com.valrinix.util.filter.AbstractFilter;

import org.jscience.physics.quantities.Length;

public class MediumLengthFilter extends AbstractFilter{
  private Length length;
  final MediumPropertyCache mediumPropertyCache;

  public MediumLengthFilter(final MediumPropertyCache i_mediumPropertyCache,
      final Length i_length) {
    super();
    this.mediumPropertyCache = i_mediumPropertyCache;
    this.length = i_length;
  }

  /**
   * A null medium is rejected before the validator sees it.
   */
  public boolean matches(final IsotropicRock medium) {
    if(medium == null) {
      return false;
    }
    return MediumValidator.isValidMedium(this.length, medium);
  }

  /**
   * Because of the cast, any non-null object that is not an IsotropicRock throws
   * ClassCastException; null passes the cast and yields false.
   */
  @Override
  public boolean matches(final Object i_toFilter) {
    return this.matches((IsotropicRock) i_toFilter);
  }
}
