/*
 * Stores a PropertyMapSourceBuilder as the absolute path of the file held by its inner component.
 * Restoring creates a new builder and sets that path on the new inner component. Only the path is
 * kept, and because it is absolute it does not depend on the working directory when restored.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class PropertyMapSourceBuilder$TransformedHorizon3DSourceProcessBuilderMemento extends Memento {

    private String horizonFilePath;

    public PropertyMapSourceBuilder$TransformedHorizon3DSourceProcessBuilderMemento(PropertyMapSourceBuilder originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        horizonFilePath = PropertyMapSourceBuilder.getInner((PropertyMapSourceBuilder) getOriginator()).getFile().getAbsolutePath();
    }

    @Override
    public PropertyMapSourceBuilder buildOriginator() {
        PropertyMapSourceBuilder originator = new PropertyMapSourceBuilder();
        PropertyMapSourceBuilder.getInner(originator).setPath(horizonFilePath);
        return originator;
    }
}
