package reporting;

/**
 * Stand-in for the crash-reporting library that HyperSdk can start; the app keeps reporting off,
 * so starting it records only the configuration.
 */
public class Reporter {
    private static ReporterConfig config;

    public static class ReporterConfig {
    }

    public static void start(ReporterConfig reporterConfig) {
        config = reporterConfig;
    }
}
