/*
 * Column mapper that returns the very array it is given.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.fileio.ColumnMapper;

final class IdentityMapper implements ColumnMapper<int[]>
{
    @Override
    public int[] locate(int[] camToRig)
    {
        return camToRig;
    }
} // end class IdentityMapper
