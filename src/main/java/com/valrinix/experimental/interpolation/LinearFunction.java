package com.valrinix.experimental.interpolation;

public class LinearFunction extends Function1D
{
  private final double slope;
  private final double intercept;

  /**
   * Линейная функция через две заданные точки.
   *
   * @param xAxis Функция интервала оси X.
   * @param yAxis Интервал соспоставленной вдоль оси Y.
   * @param x0 Первая точка, заданная осью X.
   * @param y0 Первая точка, соотнесенная с x0 вдоль оси Y.
   * @param x1 Вторая точка, заданная осью X.
   * @param y1 Вторая точка вдоль оси Y, соотнесенная с x1.
   * @return Новая линейная функция.
   */
  public static LinearFunction fromPoints(CurveProvider xAxis, CurveProvider yAxis,
                                  double x0, double y0, double x1, double y1)
  {
    double slope = (y1 - y0) / (x1 - x0);
    double intercept = y0 - slope * x0;

    return new LinearFunction(xAxis, yAxis, slope, intercept);
  }

  /**
   * Линейная функция по наклону и пересечению с осью Y.
   *
   * @param inputRange Функция интервала оси X.
   * @param outputRange Интервал соспоставленной вдоль оси Y.
   * @param slope Наклон функции.
   * @param intercept Пересечение аппроксимации с осью Y.
   * @param inv Трансформация, обратная данной функции.
   */
  protected LinearFunction(CurveProvider inputRange, CurveProvider outputRange,
                         double slope, double intercept,
                         Transformation inv)
  {
    super(inputRange, outputRange, inv);
    this.slope = slope;
    this.intercept = intercept;
  }

  /**
   * Линейная функция по наклону и пересечению с осью Y.
   *
   * @param xAxis Функция интервала оси X.
   * @param yAxis Интервал соспоставленной вдоль оси Y.
   * @param slope Наклон функции.
   * @param intercept Пересечение аппроксимации с осью Y.
   */
  public LinearFunction(CurveProvider xAxis, CurveProvider yAxis, double slope, double intercept)
  {
    super(xAxis, yAxis);
    this.slope = slope;
    this.intercept = intercept;
  }

  @Override
  public double apply(double data)
  {
    return data * slope + intercept;
  }

  @Override
  public boolean isIdentity()
  {
    return slope != 0;
  }

  @Override
  protected Transformation computeDerivative()
  {
    return new LinearFunction(inputY, inputX, 1.0 / slope, -intercept / slope, this);
  }
}
