/*
 * Declares a licensing service's operations: connect, disconnect, refresh, status and entries, and
 * activating, deactivating, removing, registering, saving and resetting licences; every method
 * except getEntries and getStatus can throw LicenseException.
 */
package com.valrinix.license;

import java.util.Iterator;

/**
 * Lifecycle for a licensing service.
 */
public interface LicenseService2 {

    void connect() throws LicenseException;

    Iterator getEntries();

    void disconnect() throws LicenseException;

    void refresh() throws LicenseException;

    String getStatus();

    void activate(LicenseRecord record) throws LicenseException;

    void deactivate(LicenseRecord record) throws LicenseException;

    void removeLicense(LicenseRecord record) throws LicenseException;

    void register(LicenseKey key) throws LicenseException;

    void save() throws LicenseException;

    void reset() throws LicenseException;
}
