package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's identifier supplier (com.bun.supplier.IdSupplier), which cannot
 * be had here. MdidSdkHelper hands one to the listener; it gives the device's OAID.
 */
public interface IdSupplier {
    String getOAID();
}
