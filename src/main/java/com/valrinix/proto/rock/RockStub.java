/*
 * Empty package-private class with no fields or methods.
 */
package com.valrinix.proto.rock;

class RockStub {
}
