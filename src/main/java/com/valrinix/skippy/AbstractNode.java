/*
 * Abstract base type that adds no members to Node2; subclasses supply all behavior.
 */
package com.valrinix.skippy;

public abstract class AbstractNode extends Node2 {
}
