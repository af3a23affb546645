/*
 * Holds the eight values that ApiClient.send(ErrorReport) posts as the fields id, app, sdk,
 * platform, user, class, level and stack. The int fields go out as their decimal text.
 */
package unnamed;

/**
 * A crash report for the IQzone API's error endpoint.
 */
public final class ErrorReport {
    public final String reportId;
    public final String appId;
    public final int sdkVersion;
    public final String platform;
    public final int userId;
    public final String className;
    public final int level;
    public final String stackTrace;

    public ErrorReport(final String reportId, final String appId, final int sdkVersion, final String platform,
                       final int userId, final String className, final int level, final String stackTrace) {
        this.reportId = reportId;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.userId = userId;
        this.className = className;
        this.level = level;
        this.stackTrace = stackTrace;
    }
}
