package com.bun.miitmdid.interfaces;

import com.bun.supplier.IdSupplier;

/**
 * Stand-in of the MSA (miit mdid) OAID SDK.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
