package app.storage.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Utilities for USB storage.
 */
public class UsbStorage {

    /**
     * Adds one entry for each device with a mass-storage interface. Returns an empty list when
     * there is no USB service.
     */
    @NonNull
    public static List<UsbDeviceInfo> getUsbDevices(@NonNull Context context) {
        // get ref to android's usb manager
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return Collections.emptyList();
        }

        HashMap<String, UsbDevice> allUsb = usbManager.getDeviceList();
        List<UsbDeviceInfo> usbItems = new ArrayList<>();

        // look for usb mass storage type...
        for (String deviceName : allUsb.keySet()) {
            UsbDevice device = allUsb.get(deviceName);

            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface ui = device.getInterface(i);
                if (ui.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    String serialNumber = null;
                    // getSerialNumber() exists only from API 21; below that the serial stays null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        serialNumber = device.getSerialNumber();
                    }
                    UsbDeviceInfo usbItem = new UsbDeviceInfo(
                            device.getProductId(),
                            device.getVendorId(),
                            serialNumber);

                    usbItems.add(usbItem);
                    // one entry per drive, however many storage interfaces it has
                    break;
                }
            }
        }

        return usbItems;
    }

    //returns true if the stored usb uri is a document uri
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isUsbUriAccessible(Context context) {
        // True only when a URI stored in OtgManager is a document URI. Having a device set is not
        // enough.
        Uri usbRoot = OtgManager.getInstance().getUri();
        return DocumentsContract.isDocumentUri(context, usbRoot);
    }
}
