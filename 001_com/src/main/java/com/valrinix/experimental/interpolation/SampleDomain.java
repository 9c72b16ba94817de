package com.valrinix.experimental.interpolation;

/** What a sample axis is measured in (every CurveProvider), as the volume editor resolves a sample's domain to the one it shows it in. */
public interface SampleDomain {
}
