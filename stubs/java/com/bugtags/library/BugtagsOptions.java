// Stand-in for the Bugtags SDK's BugtagsOptions: what Bugtags.start is told to collect, built with
// its Builder and kept as given.
package com.bugtags.library;

public class BugtagsOptions {
    boolean trackingLocation;
    boolean trackingCrashLog;
    boolean trackingConsoleLog;
    boolean trackingUserSteps;
    String networkUrlFilter;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingLocation(boolean track) {
            options.trackingLocation = track;
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            options.trackingCrashLog = track;
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            options.trackingConsoleLog = track;
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            options.trackingUserSteps = track;
            return this;
        }

        /** Requests whose URL matches this regular expression are tracked. */
        public Builder trackingNetworkURLFilter(String filter) {
            options.networkUrlFilter = filter;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
