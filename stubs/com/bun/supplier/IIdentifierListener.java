package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's listener (com.bun.supplier.IIdentifierListener), which cannot be
 * had here. MdidSdkHelper.InitSdk tells it whether the device supports OAID and hands it the supplier.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
