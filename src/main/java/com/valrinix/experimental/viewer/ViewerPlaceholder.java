/*
 * Empty public class with no members, state or behaviour.
 */
package com.valrinix.experimental.viewer;

public class ViewerPlaceholder
{
}
