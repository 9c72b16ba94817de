/*
 * Collapses an Either whose two sides are both TraceProviders into the one provider it holds,
 * taking the left value when present and the right otherwise.
 */
package com.valrinix;

import fj.F;
import fj.data.Either;

class EitherValueExtractor implements F<Either<TraceProvider, TraceProvider>, TraceProvider> {
    final SeismicProcessor owner;

    EitherValueExtractor(SeismicProcessor owner) {
        this.owner = owner;
    }

    @Override
    public TraceProvider f(Either<TraceProvider, TraceProvider> either) {
        return either.isLeft() ? either.left().value() : either.right().value();
    }
}
