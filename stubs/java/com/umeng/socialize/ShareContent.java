// Stand-in for the UMeng share SDK's ShareContent: the text and the media of a share.
package com.umeng.socialize;

import com.umeng.socialize.media.UMWeb;

public class ShareContent {
    public String mText;
    public UMWeb mExtra;
}
