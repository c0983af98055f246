// Stand-in for the MSA device-identifier SDK (not served by any registry): the members DeviceInfoHelper calls.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
