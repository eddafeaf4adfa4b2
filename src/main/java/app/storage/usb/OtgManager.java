package app.storage.usb;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Singleton for OTG stuff
 */
public class OtgManager {
    public UsbDeviceInfo device = null; // current device
    @Nullable
    public Uri uri; //filesystem uri from device above

    /**
     * Public and created lazily on first access. Callers share this one instance unless the field
     * is reassigned.
     */
    public static OtgManager instance;

    //stores instance on first call
    public static OtgManager getInstance() {

        //singleton instantiation
        if (instance == null) {
            instance = new OtgManager();
        }

        return instance;
    }

    //check if provided device matches current
    public boolean matchesDevice(@NonNull final UsbDeviceInfo compare) {
        // A match needs a stored uri and an equal device. device must be non-null whenever uri is
        // set.
        return uri != null && device.equals(compare);
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    public boolean hasDevice() {
        return device != null;
    }

    //clears device
    public void clearDevice() {
        // Clears both fields, so hasDevice() and matchesDevice() then return false.
        device = null;
        uri = null;
    }

    //sets device
    public void setDevice(final UsbDeviceInfo newDevice) {
        // Leaves uri unchanged. The uri is set directly through the public field.
        device = newDevice;

    }

}
