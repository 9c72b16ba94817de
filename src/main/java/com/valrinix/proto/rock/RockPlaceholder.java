package com.valrinix.proto.rock;

/**
 * Empty placeholder class.
 */
public class RockPlaceholder {
}
