package com.valrinix.util;

/** A console application as its usage lists it: the simple name of its class and its description. */
class DescriptorRecord {
    final String className;
    final String description;

    DescriptorRecord(AppDescriptor descriptor) {
        // getClass gives the runtime class, so each subclass is listed under its own simple name.
        this.className = descriptor.getClass().getSimpleName();
        this.description = descriptor.getDescription();
    }
}
