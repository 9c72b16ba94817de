package com.valrinix.experimental.sample;

/**
 * Declares no methods, so implementing it adds only the type itself.
 */
public interface Marker
{
}
