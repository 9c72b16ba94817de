package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.data.Array;

/**
 * Параметры аппроксимации, построитель аппроксимации.
 *
 */
public class InterpolatorFactory implements ArraySampler
{
  private final SampledAxis sampler;
  private final CurveProvider domain;

  /**
   * Создание фабрики функциональных сеток и объектов интерполяции.
   *
   * @param i Функция интерполяции для создания функциональных точек данной сетки.
   * @param domain Интервал непрерывности загруженных данных.
   */
  public InterpolatorFactory(SampledAxis i, CurveProvider domain)
  {
    this.sampler = i;
    this.domain = domain;
  }

  /**
   * Создание двойной точности сэмплированных данных на основе функции интерполяции.
   *
   * @param data Исходная сетка сэмплированных за времени значений.
   * @param w Набор весов для вычисления средних.
   * @return Аналитическая сетка, связанная с исходными ограниченными входными данными.
   */
  public Grid2D createDoubleSeries(Array data, double[] w)
  {
    return new WeightedArrayFunction(this, sampler, domain, data, w);
  }

  /**
   * Создание  сэмплированных данных на основе функции интерполяции.
   *
   * @param data Исходная сетка сэмплированных за времени значений.
   * @param w Набор весов для вычисления средних.
   * @return Аналитическая сетка, связанная с исходными ограниченными входными данными.
   */
  public Grid2D createFloatSeries(Array data, float[] w)
  {
    return new AveragedArrayFunction(this, sampler, domain, data, w);
  }

  /**
   * Получение массива функций, построенных по сэмплированным значениям (и тип float).
   *
   * @param data Исходная сетка сэмплированных за времени значений.
   * @param w Набор весов для вычисления средних.
   * @return Массив функций, построенных по сэмплированным значениям.
   */
  @Override
  public Object sample(Array data, float[] w)
  {
    return createFloatSeries(data, w);
  }

  /**
   * Получение массива функций, построенных по сэмплированным значениям (и тип double).
   *
   * @param data Исходная сетка сэмплированных за времени значений.
   * @param w Набор весов для вычисления средних.
   * @return Массив функций, построенных по сэмплированным значениям.
   */
  @Override
  public Object sample(Array data, double[] w)
  {
    return createDoubleSeries(data, w);
  }
}
