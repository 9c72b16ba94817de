/*
 * Adapts Horizon.registryOf to the functional-library F interface, so mapping over
 * HorizonAttribute values yields the registry item for each attribute on the owning horizon.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

class AttributeLookup
    implements F
{

    AttributeLookup(Horizon horizon)
    {
        owner = horizon;
    }

    public NamedRegistryItem lookupByAttribute(HorizonAttribute attribute)
    {
        return Horizon.registryOf(owner, attribute);
    }

    @Override
    public Object f(Object obj)
    {
        return lookupByAttribute((HorizonAttribute)obj);
    }

    final Horizon owner;
}
