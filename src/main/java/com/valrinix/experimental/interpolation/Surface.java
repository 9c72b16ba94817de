package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Rectangle2D;

/**
 * Объекты дискретной поверхности.
 *
 */
public interface Surface extends Bounded, FloatGrid
{

  /**
   * Определение, входят ли заданные значения аргумента в область значений.
   *
   * @param x Значение первого аргумента.
   * @param y Значение второго аргумента.
   * @return Is point within data? Непрерывны ли данные для заданного значения аргумента.
   */
  boolean containsPoint(float x, float y);

  /**
   * Определение, входят ли заданные значения аргумента в область значений.
   *
   * @param x Значение первого аргумента.
   * @param y Значение второго аргумента.
   * @return Is point within data? Непрерывны ли данные для заданного значения аргумента.
   */
  boolean containsPoint(double x, double y);

  /**
   * Получение значения поверхности в заданной точке.
   *
   * @param x Значение первого аргумента.
   * @param y Значение второго аргумента.
   * @return Значение поверхности либо Float.NaN. Если пара значений x,y недоступна.
   */
  float valueAt(float x, float y);

  /**
   * Получение значения поверхности в заданной точке.
   *
   * @param x Значение первого аргумента.
   * @param y Значение второго аргумента.
   * @return Значение поверхности либо Double.NaN. Если пара значений x,y недоступна.
   */
  double valueAt(double x, double y);

  /**
   * Формирование ограниченной выборки поверхности. Опорные точки в заданном диапазоне.
   *
   * @param clipArea Диапазон выборки значений поверхности.
   * @return Новая выборка из опорных точек, ограниченной поверхности.
   */
  Surface clip(Rectangle2D clipArea);

  /**
   * Доступ к базисной сетке поверхности.
   *
   * @return  Базисная сетка поверхности.
   */
  NullableRealFunction getGrid();

  /**
   * Получение среза поверхности.
   *
   * @param x Временная (пространственная) шкала среза.
   * @param y Опорные точки значений среза.
   * @return Сетка значений поверхности.
   */
  DataVolume slice(Series x, Series y);

  // the units of the surface's axes and values under the names callers read them by

  default CurveProvider getXDomain() { return getDomain(); }

  /** The space of the surface's values (its range), as the line sections read it. */
  default CurveProvider getSpace() { return getRange(); }

  default CurveProvider getCoordinates() { return getRange(); }

  default CurveProvider getYDomain() { return getCodomain(); }

  default CurveProvider getUnit() { return getRange(); }

  default CurveProvider getCurveProvider() { return getRange(); }

  /** The value at (x, y): {@link #valueAt(float, float)} under the name the seismic functions call. */
  default float evaluate(float x, float y) { return valueAt(x, y); }
}
