/*
 * Empty type; KdNode's package-visible constructor accepts one and ignores it.
 */
package com.valrinix.experimental.nd.discrete.kdtree;

class EmptyHolder {
}
