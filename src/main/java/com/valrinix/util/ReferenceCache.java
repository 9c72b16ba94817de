package com.valrinix.util;

import org.apache.commons.collections.map.ReferenceMap;

/**
 * Adds nothing; all behaviour and default reference types come from ReferenceMap.
 */
final class ReferenceCache extends ReferenceMap {
}
