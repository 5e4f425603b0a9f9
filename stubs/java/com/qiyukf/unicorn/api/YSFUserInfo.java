// Stand-in for the qiyukf SDK's YSFUserInfo: the user the customer service sees.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The user's details as a JSON array of {"key", "value"} objects. */
    public String data;
}
