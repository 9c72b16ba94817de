package com.valrinix.nostradamus;

/**
 * Empty marker class.
 */
public class DistillMarker {

}
