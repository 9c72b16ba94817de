package com.valrinix;

/**
 * How a well location is given: entered by hand or read from a file.
 */
public enum Mode {
    /**
     * The selector takes the loaded model's priors only for File; Manual builds constant priors.
     */
    Manual,
    File
}
