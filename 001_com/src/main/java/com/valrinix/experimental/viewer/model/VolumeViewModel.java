package com.valrinix.experimental.viewer.model;

public class VolumeViewModel {
}
