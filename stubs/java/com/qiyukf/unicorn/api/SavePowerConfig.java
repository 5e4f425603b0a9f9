// Stand-in for the qiyukf SDK's SavePowerConfig: the power-saving settings of the message
// connection; the app uses the defaults, and the stand-in keeps no connection.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
