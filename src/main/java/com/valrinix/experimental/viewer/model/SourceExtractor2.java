/*
 * Maps a SourceModel to the ValueWrapper held in its source field.
 */
package com.valrinix.experimental.viewer.model;

final class SourceExtractor2 implements fj.F<SourceModel, com.valrinix.util.ValueWrapper> {

    @Override
    public com.valrinix.util.ValueWrapper f(SourceModel arg1) {
        return arg1.source;
    }
}
