package com.valrinix.experimental.interpolation;

/**
 * Диапазон определения.
 *
 */
public interface DomainProvider2 extends Bounded
{
  /**
   * Доступ к диапазону центрированных координат в поле данных.
   *
   * @return Диапазон координат.
   */
  CurveProvider getDomain2();
}
