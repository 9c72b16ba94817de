package com.valrinix.earth.medium.lithofluid;

/**
 * The probabilities {@link DepthModel} keeps for each component at a point: the Bayes (posterior)
 * probability and the conditional one.
 */
enum ProbabilityType {
    Bayes, Conditional
}
