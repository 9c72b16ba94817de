package com.valrinix.experimental.viewer.model.process;

public interface ProcessSource {
}
