package config;

/**
 * These fields are mutable public statics rather than constants, so any code can change them at
 * run time.
 */
public class FlagConstants {
    public static int flagValue1 = 1;
    public static int flagValue8 = 8;
    public static int flagValue16 = 16;
    public static int flagValue64 = 64;
    /**
     * This value is 2^20, and the next one is 2^22.
     */
    public static int flagValue1048576 = 1048576;
    public static int flagValue4194304 = 4194304;
}
