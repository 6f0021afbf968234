/*
 * Reports whether Build.MANUFACTURER matches either of two maker names, ignoring case.
 */
package camera.preview;

import android.os.Build;

/** Device hacks */
class DeviceQuirks {
    static boolean isHuaweiOrLenovo() {
        String manufacturer = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "Lenovo".equalsIgnoreCase(manufacturer);
    }
}
