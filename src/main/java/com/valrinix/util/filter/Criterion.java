package com.valrinix.util.filter;

public interface Criterion {

       /**
     * @param object the item to inspect
     * @return true if the object is "accepted" by the criterion
     */
    public boolean accepts(Object object);

}
