/*
 * Holds the device id as a mutable string that is empty until something assigns it.
 */
package app.injection

/**
 * The device id the server gives this device (MSTRDEVICEID cookie), which the web login sends back.
 */
class DeviceInfo {
    var deviceId: String = ""
}
