package com.valrinix.experimental;

/** The three grid directions of a volume a {@link SeismicClusterBuilder} steps along: inline (i), crossline (j), sample (k). */
enum Axis2 {
    X, Y, Z
}
