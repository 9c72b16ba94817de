/*
 * An empty class whose only shown use is as the ignored extra parameter type of a LicenseIterator
 * constructor.
 */
package com.valrinix.license.server;

class SyntheticMarker
{
}
