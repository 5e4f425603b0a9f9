// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter over a list
// of items, each shown with one item layout that the subclass fills in convert(). Header views sit
// above the items and footer views below them (each group in one vertical LinearLayout); an empty
// view takes the items' place while the list is empty; a tap on an item goes to the
// OnItemClickListener with the item's index in the list. In a GridLayoutManager the header,
// footer and empty view span the whole row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int EMPTY_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;

    /** The context of the list, known once the first view is created. */
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /** position is the item's index in the data list (headers not counted). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the item's views with the item. */
    protected abstract void convert(K helper, T item);

    /** Shows this list (kept, not copied) instead of the current one. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends the items to the list. */
    public void addData(Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newGroup(header.getContext());
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newGroup(footer.getContext());
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 1) {
            int position = getItemCount() - 1;
            footerLayout.removeAllViews();
            notifyItemRemoved(position);
        }
    }

    /** The view shown in the items' place while the list is empty; it fills the list unless it has its own size. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams own = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                own != null ? own.width : ViewGroup.LayoutParams.MATCH_PARENT,
                own != null ? own.height : ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** 1 while there are header views, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && mData.isEmpty();
    }

    private static LinearLayout newGroup(Context context) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return group;
    }

    @Override
    public int getItemCount() {
        // Headers and footers stay around the empty view here. The library by default shows only
        // the empty view unless setHeaderAndEmpty or setHeaderFooterEmpty turns them back on, so
        // the counts and positions differ while the list is empty.
        return getHeaderLayoutCount() + (showsEmptyView() ? 1 : mData.size()) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int body = position - getHeaderLayoutCount();
        if (body < 0) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return body == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        return body < mData.size() ? ITEM_VIEW : FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(headerLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(footerLayout);
            case EMPTY_VIEW:
                return createBaseViewHolder(emptyLayout);
            default:
                final K holder = createBaseViewHolder(
                        LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                        }
                    }
                });
                return holder;
        }
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The library builds an instance of the subclass K by reflection. This always makes a
        // plain BaseViewHolder and casts it, so a K that is a subclass only works if the subclass
        // overrides this method.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == ITEM_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM_VIEW ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
