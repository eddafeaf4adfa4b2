package app.storage.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.fileutil.FileUtils;

/** A plugged USB drive, found as HomeActivity looks for it, becomes the OTG storage root. */
@RunWith(RobolectricTestRunner.class)
public class OtgTest {

    /**
     * Builds a device with a single configuration whose two interfaces both carry the given
     * usbClass.
     */
    private static UsbDevice device(String name, int usbClass, String serial) {
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 100);
        // a drive may expose storage on two interfaces
        config.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "a", usbClass, 6, 80),
                new UsbInterface(1, 0, "b", usbClass, 6, 80)});
        // The builder takes the vendor id and then the product id; the expected UsbDeviceInfo
        // below lists the same two ids in the opposite order.
        return new UsbDevice.Builder(name, 0x0781, 0x5581, 0, 0, 0, "Maker", "Drive", "1.0",
                new UsbConfiguration[]{config}, serial, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
    }

    @Test
    public void pluggedDriveIsListedOnceAndAddsTheOtgRoot() {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // No devices are registered yet, so the list starts empty.
        assertTrue(UsbStorage.getUsbDevices(context).isEmpty());
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_MASS_STORAGE, "S1"), true);
        // A HID device is added alongside the drive to show that non-storage classes are filtered
        // out.
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_HID, "K1"), true);
        List<UsbDeviceInfo> drives = UsbStorage.getUsbDevices(context);
        // Of the two devices, only the mass-storage drive is returned.
        assertEquals(1, drives.size());
        assertEquals(new UsbDeviceInfo(0x5581, 0x0781, "S1"), drives.get(0));

        OtgManager.getInstance().setDevice(drives.get(0));
        assertTrue(FileUtils.getStorageRoots().contains("otg://"));
        OtgManager.getInstance().clearDevice();
        assertFalse(FileUtils.getStorageRoots().contains("otg://"));
    }
}
