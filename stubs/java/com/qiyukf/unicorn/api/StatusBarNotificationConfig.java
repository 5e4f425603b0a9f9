// Stand-in for the qiyukf SDK's StatusBarNotificationConfig: how new service messages are notified;
// the app uses the defaults, and the stand-in receives no messages.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
