package com.valrinix.experimental.interpolation;

/**
 * Function that falls back to a second function where the first one has no value (the sampled form of
 * {@link CurveEntryList}).
 */
class FallbackLookup extends AbstractNumericFunction
{
  final Builder context;
  final NullableRealFunction primary;
  final NullableRealFunction fallback;

  FallbackLookup(Builder context, CurveProvider domain, NullableRealFunction primary, NullableRealFunction fallback)
  {
    super(domain);
    this.context = context;
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public Object value(float x)
  {
    // A null from the primary means no value there; only then is the fallback asked, so a primary
    // value is never replaced.
    Object response = primary.value(x);
    return response != null ? response : fallback.value(x);
  }

  @Override
  public Object value(double x)
  {
    // The double form keeps the same rule as the float one.
    Object response = primary.value(x);
    return response != null ? response : fallback.value(x);
  }
}
