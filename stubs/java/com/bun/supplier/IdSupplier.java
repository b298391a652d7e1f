package com.bun.supplier;

/**
 * Stand-in of the MSA (miit mdid) OAID SDK.
 */
public interface IdSupplier {
    String getOAID();
}
