/*
 * Placeholder for a device-information service. Constructing it always throws java.lang.Error, so
 * no instance can be obtained, and getDeviceInfo also throws Error instead of returning a value.
 */
package unnamed;

public class DeviceManagerStub {
    public DeviceManagerStub() {
        // Error is not a subclass of Exception, so a caller's catch of Exception does not
        // intercept it.
        throw new Error("Unresolved compilation problems: \n\tThe import android.misc cannot be resolved\n\tThe import android.os.IDeviceManagerService cannot be resolved\n\tThe import android.os.ServiceManager cannot be resolved\n\tMiscNative cannot be resolved\n\tMiscNative cannot be resolved\n\tIDeviceManagerService cannot be resolved to a type\n\tIDeviceManagerService cannot be resolved\n\tServiceManager cannot be resolved\n\tIDeviceManagerService cannot be resolved to a type\n\tIDeviceManagerService cannot be resolved\n\tServiceManager cannot be resolved\n\tIDeviceManagerService cannot be resolved to a type\n\tIDeviceManagerService cannot be resolved\n\tServiceManager cannot be resolved\n\tIDeviceManagerService cannot be resolved to a type\n\tIDeviceManagerService cannot be resolved\n\tServiceManager cannot be resolved\n\tIDeviceManagerService cannot be resolved to a type\n\tIDeviceManagerService cannot be resolved\n\tServiceManager cannot be resolved\n");
    }

    public String getDeviceInfo() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
