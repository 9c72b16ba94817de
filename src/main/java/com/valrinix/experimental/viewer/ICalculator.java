package com.valrinix.experimental.viewer;

/** A layer group's maker of a layer for each item of a list it follows (registerEvents), as the frames' overlay names it. */
public interface ICalculator extends Mapper2 {
}
