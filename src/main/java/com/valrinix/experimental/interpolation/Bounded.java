package com.valrinix.experimental.interpolation;

/**
 * Ограничение на функцию.
 *
 */
public interface Bounded extends RangeProvider
{
  /**
   * Обеспечение доступа к обходу ограничения.
   *
   * @return Заданный обход для данной функции
   */
  CurveProvider getRange();
}
