// Stand-in for the UMeng share SDK's WBShareCallBackActivity: the screen the Weibo app returns to
// after a share. The stand-in shares without the Weibo app, so nothing comes back here: it closes
// at once if it is opened.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
