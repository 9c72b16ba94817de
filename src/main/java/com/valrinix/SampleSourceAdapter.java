/*
 * Supplies three vectors by asking one sampler for the trace matching each of the
 * ProcessFunction's three settings fields, which are read again on every call.
 */
package com.valrinix;

import com.valrinix.experimental.sample.TraceProvider;

class SampleSourceAdapter implements com.valrinix.process.VectorProvider {
  final com.valrinix.TraceProvider sampler;
  final ProcessFunction indices;

  SampleSourceAdapter(ProcessFunction processFunction, com.valrinix.TraceProvider traceSampler) {
    indices = processFunction;
    sampler = traceSampler;
  }

  @Override
  public TraceProvider getFirstVector() {
    // The sampler's result is cast to the experimental TraceProvider type that these getters
    // return.
    return (TraceProvider) sampler.traceFor(indices.settingsA);
  }

  @Override
  public TraceProvider getSecondVector() {
    return (TraceProvider) sampler.traceFor(indices.settingsB);
  }

  @Override
  public TraceProvider getThirdVector() {
    return (TraceProvider) sampler.traceFor(indices.settingsC);
  }
}
