/*
 * Holder for three volumes set once in the constructor; each getter returns the volume in the
 * position it was passed, and the fields are final, so the triple never changes after
 * construction.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.process.TripleResultProvider;

class ProductTriple implements TripleResultProvider {
  final Volume2 first;

  final Volume2 second;

  final Volume2 third;

  final TripleNodeFactory owner;

  ProductTriple(
      final TripleNodeFactory owner,
      final Volume2 first, final Volume2 second, final Volume2 third) {
    this.owner = owner;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public Volume2 getFirst() {
    return first;
  }

  @Override
  public Volume2 getSecond() {
    return second;
  }

  @Override
  public Volume2 getThird() {
    return third;
  }
}
