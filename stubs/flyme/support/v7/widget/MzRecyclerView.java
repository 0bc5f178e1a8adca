// Stand-in for the Flyme support library's MzRecyclerView (outside code, not served): a
// RecyclerView with ListView-like extras: item clicks, a selector, and header and footer rows.
// Positions (clicks, getFirstPosition, the adapter's) count the header rows, as in a ListView.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MzRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private final List<ViewHolder> headers = new ArrayList<ViewHolder>();
    private final List<ViewHolder> footers = new ArrayList<ViewHolder>();
    private HeaderFooterAdapter wrapper;
    private OnItemClickListener onItemClickListener;
    private Drawable selector;

    public MzRecyclerView(Context context) {
        this(context, null);
    }

    public MzRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || onItemClickListener == null) {
                    return false;
                }
                int position = getChildAdapterPosition(child);
                int inner = position - headers.size();
                if (position == NO_POSITION || wrapper == null || inner < 0 || inner >= wrapper.inner.getItemCount()) {
                    return false;
                }
                child.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                onItemClickListener.onItemClick(MzRecyclerView.this, child, position, getChildItemId(child));
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(android.support.v7.widget.RecyclerView rv, MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (selector != null && selector.getConstantState() != null) {
                    view.setForeground(selector.getConstantState().newDrawable());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The drawable that shows on an item while it is pressed. */
    public void setSelector(Drawable drawable) {
        selector = drawable;
    }

    @Override
    public void setAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public void addHeaderView(ViewHolder holder) {
        if (!headers.contains(holder)) {
            headers.add(holder);
            if (wrapper != null) wrapper.notifyItemInserted(headers.size() - 1);
        }
    }

    public void removeHeaderView(ViewHolder holder) {
        int index = headers.indexOf(holder);
        if (index >= 0) {
            headers.remove(index);
            if (wrapper != null) wrapper.notifyItemRemoved(index);
        }
    }

    public void addFooterView(ViewHolder holder) {
        if (!footers.contains(holder)) {
            footers.add(holder);
            if (wrapper != null) wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
        }
    }

    /** Footer rows are never handed to the item click listener, selectable or not. */
    public void addFooterView(ViewHolder holder, boolean isSelectable) {
        addFooterView(holder);
    }

    public void removeFooterView(ViewHolder holder) {
        int index = footers.indexOf(holder);
        if (index >= 0) {
            footers.remove(index);
            if (wrapper != null) wrapper.notifyItemRemoved(headers.size() + wrapper.inner.getItemCount() + index);
        }
    }

    /** Adapter position of the first child on screen, or NO_POSITION. */
    public int getFirstPosition() {
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    /** The index-th child on screen. */
    public View getChildAtExt(int index) {
        return getChildAt(index);
    }

    /** Puts the header rows before and the footer rows after the given adapter's items. */
    private final class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
        private static final int FOOTER_TYPE = HEADER_TYPE + 4096;
        final android.support.v7.widget.RecyclerView.Adapter inner;

        HeaderFooterAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
            inner = adapter;
            setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override public void onChanged() { notifyDataSetChanged(); }
                @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + headers.size(), count); }
                @Override public void onItemRangeChanged(int start, int count, Object payload) { notifyItemRangeChanged(start + headers.size(), count, payload); }
                @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + headers.size(), count); }
                @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + headers.size(), count); }
                @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int inCount = inner.getItemCount();
            if (position < headers.size()) return HEADER_TYPE + position;
            if (position >= headers.size() + inCount) return FOOTER_TYPE + position - headers.size() - inCount;
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < inner.getItemCount() ? inner.getItemId(p) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < FOOTER_TYPE) return detached(headers.get(viewType - HEADER_TYPE));
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + 4096) return detached(footers.get(viewType - FOOTER_TYPE));
            return inner.onCreateViewHolder(parent, viewType);
        }

        /** A fixed row's holder, taken out of any parent it was inflated into. */
        private ViewHolder detached(ViewHolder holder) {
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - headers.size();
            if (p >= 0 && p < inner.getItemCount()) {
                inner.onBindViewHolder(holder, p);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDetachedFromRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
