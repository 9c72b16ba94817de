package com.valrinix.romulus.core.meta;

/**
 * Kind of trace source: SU/SEG-Y trace files (SU16VS: 16-bit variable sample counts), DugIO volumes,
 * synthetic (computed) sources and CSV tables.
 */
public enum Format2 {
    SU,
    /**
     * Sixteen-bit SU variant whose traces may differ in sample count.
     */
    SU16VS,
    DUGIO,
    SYNTHETIC,
    CSV
}
