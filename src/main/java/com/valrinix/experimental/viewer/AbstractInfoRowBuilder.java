package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;

/** An editor whose form row is one label showing a text the subclass derives from the product (createValueSource). */
abstract class AbstractInfoRowBuilder extends VolumeProductEditor {

    AbstractInfoRowBuilder(SeismicViewerModel model, VolumeProduct product) {
        super(model, product);
    }

    protected abstract Thunk createValueSource();

    @Override
    protected void buildForm(DefaultFormBuilder builder) {
        // The label spans 3 form columns. createValueSource is called once for each form built,
        // and the label follows the source it returns.
        builder.append(FieldFactory.createBoundLabel(createValueSource()), 3);
    }
}
