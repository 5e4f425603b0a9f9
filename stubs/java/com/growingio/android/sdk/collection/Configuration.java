// Stand-in for the GrowingIO SDK's Configuration: the settings given to
// GrowingIO.startWithConfiguration, kept as given.
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean useId;
    boolean trackAllFragments;
    String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
