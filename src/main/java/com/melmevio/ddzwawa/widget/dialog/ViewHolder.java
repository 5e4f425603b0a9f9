/*
 * Inflates a layout with no parent and gives fluent access to its child views by id, caching each
 * lookup so later setters skip findViewById. Every setter goes through findView and returns this
 * for chaining.
 */
package com.melmevio.ddzwawa.widget.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    public Context context;
    private View rootView;


    /**
     * Cache of child views keyed by view id.
     */
    private final SparseArray<View> views;

    private ViewHolder(Context context, int layoutId) {
        this.context = context;
        this.views = new SparseArray<View>();
        this.rootView = View.inflate(context, layoutId, null);
    }

    public static ViewHolder create(Context context, int layoutId) {
        return new ViewHolder(context, layoutId);
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * The id must name a TextView or subclass, otherwise the cast throws ClassCastException.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView)findView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextRes(int viewId, int resId) {
        ((TextView)findView(viewId)).setText(resId);
        return this;
    }

    public ViewHolder hide(int viewId) {
        // INVISIBLE keeps the view's layout space, while setGone frees it.
        findView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder show(int viewId) {
        findView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setGone(int viewId) {
        findView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    // Looks the view up once and caches it by id
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, so that lookup repeats on each call and the calling setter
        // then hits a null view.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException at the caller.
        return (T) view;
    }
}
