// Stand-in for the qiyukf SDK's YSFOptions: the options of the customer-service chat.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
