package com.bun.supplier;

/**
 * Stand-in for the device-identifier alliance (MSA) SDK's id supplier, which no public registry
 * serves: only the members the app calls.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
