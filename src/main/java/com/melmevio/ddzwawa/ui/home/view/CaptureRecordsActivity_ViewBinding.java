/*
 * Links CaptureRecordsActivity's toolbar, record list and refresh layout fields to their views by
 * id and clears them on unbind. The one-argument constructor searches the window's decor view; the
 * other searches a given root. A missing id or a view of the wrong type makes the lookup throw.
 * unbind drops the target first, so a second call finds it null and throws IllegalStateException.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

public class CaptureRecordsActivity_ViewBinding implements Unbinder {
    private CaptureRecordsActivity target;

    @UiThread
    public CaptureRecordsActivity_ViewBinding(CaptureRecordsActivity target) {
        // Searching the decor view finds ids anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptureRecordsActivity_ViewBinding(CaptureRecordsActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the description string, so a failure message says which
        // field could not be bound.
        target.mCaptureRecordTitle = Utils.findRequiredViewAsType(source, R.id.m_capture_record_title, "field 'mCaptureRecordTitle'", CommonToolbar.class);
        target.mRvCaptureRecords = Utils.findRequiredViewAsType(source, R.id.m_rv_capture_records, "field 'mRvCaptureRecords'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureRecordsActivity target = this.target;
        // This null check is what allows unbind to run only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCaptureRecordTitle = null;
        target.mRvCaptureRecords = null;
        target.mRefreshLayout = null;
    }
}
