/*
 * Immutable value that identifies a USB device by product id, vendor id and an optional serial
 * number. Equality and hashing use all three fields, so instances can key hash-based collections.
 */
package app.storage.usb;

import androidx.annotation.Nullable;

/**
 * Model for information about USB device
 */
public class UsbDeviceInfo {
    public final int productId;
    public final int vendorId;
    @Nullable // null below SDK_INT 21
    public final String serialNumber;

    public UsbDeviceInfo(int productId, int vendorId, @Nullable String serialNumber) {
        this.productId = productId;
        this.vendorId = vendorId;
        this.serialNumber = serialNumber;
    }

    @Override
    public boolean equals(Object raw) {

        //not the same type
        if(!(raw instanceof UsbDeviceInfo)) {
            return false;
        }

        //same type, compare fields
        UsbDeviceInfo compare = (UsbDeviceInfo) raw;
        // Two null serials count as equal, and a null serial never equals a non-null one.
        return productId == compare.productId
                && vendorId == compare.vendorId
                && (serialNumber == null && compare.serialNumber == null
                || serialNumber != null && serialNumber.equals(compare.serialNumber));
    }

    //for hashmap key/retrieval
    @Override
    public int hashCode() {
        // Combines the fields with a multiplier of 37; product 2, vendor 3 and a null serial give
        // (2*37+3)*37 = 2849.
        int code = productId * 37 + vendorId;
        return code * 37 + (serialNumber != null ? serialNumber.hashCode() : 0);
    }

}
