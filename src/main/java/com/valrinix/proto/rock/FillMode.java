package com.valrinix.proto.rock;

/**
 * What a group of rocks holds: reservoir rocks, non-reservoir rocks, or either.
 */
public enum FillMode {
    Reservoir,
    NonReservoir,
    Either
}
