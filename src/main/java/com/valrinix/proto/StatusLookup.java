/*
 * Answers a Status for each PropertyType from the document's override map, keyed by the property
 * that WellPropertyModel resolves it to.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

class StatusLookup implements PropertyLookup {
    final WellPropertyModel document;

    StatusLookup(WellPropertyModel document) {
        this.document = document;
    }

    @Override
    public Status getProperty(PropertyType PropertyType) {
        Status override = null;
        if (WellPropertyModel.overridesOf(this.document) != null) {
            override = (Status)WellPropertyModel.overridesOf(this.document).get(WellPropertyModel.resolvePropertyOf(this.document, PropertyType));
        }
        // A missing override map or a missing entry yields Status.GOOD.
        if (override == null) {
            return Status.GOOD;
        } else {
            return override;
        }
    }
}
