/*
 * Integer constants for authentication modes; each value is a distinct power of two.
 */
package config;

public class FlagConstants {
    public static int authModeStandard = 1;
    public static int authModeGuest = 8;
    public static int authModeLdap = 16;
    public static int flagValue64 = 64;
    public static int authModeSaml = 1048576;
    public static int authModeOidc = 4194304;
}
