package com.bun.supplier;

/**
 * Stand-in for the MSA SDK's identifier listener: the SDK calls OnSupport once with whether the
 * device supports the ids and the supplier to read them from.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
