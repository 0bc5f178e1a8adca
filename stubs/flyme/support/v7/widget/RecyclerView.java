// Stand-in for the Flyme support library's RecyclerView (outside code, not served): the support
// library's RecyclerView; its nested types (ViewHolder, ...) are the support library's, except
// ItemDecoration, OnScrollListener and Adapter, whose callbacks the code overrides with this
// RecyclerView as the argument.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The support ItemDecoration, whose callbacks also come with this RecyclerView as the parent. */
    public abstract static class ItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, (android.support.v7.widget.RecyclerView) parent, state);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, (android.support.v7.widget.RecyclerView) parent, state);
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            super.onDrawOver(c, (android.support.v7.widget.RecyclerView) parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, State state) {
            if (parent instanceof RecyclerView) {
                getItemOffsets(outRect, view, (RecyclerView) parent, state);
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }

        @Override
        public void onDraw(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            if (parent instanceof RecyclerView) {
                onDraw(c, (RecyclerView) parent, state);
            } else {
                super.onDraw(c, parent, state);
            }
        }

        @Override
        public void onDrawOver(Canvas c, android.support.v7.widget.RecyclerView parent, State state) {
            if (parent instanceof RecyclerView) {
                onDrawOver(c, (RecyclerView) parent, state);
            } else {
                super.onDrawOver(c, parent, state);
            }
        }
    }

    /** The support OnScrollListener, whose state callback also comes with this RecyclerView. */
    public abstract static class OnScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
            if (recyclerView instanceof RecyclerView) {
                onScrollStateChanged((RecyclerView) recyclerView, newState);
            }
        }
    }

    /** The support Adapter, told of its RecyclerView as this RecyclerView. */
    public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        @Override
        public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            if (recyclerView instanceof RecyclerView) {
                onAttachedToRecyclerView((RecyclerView) recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            if (recyclerView instanceof RecyclerView) {
                onDetachedFromRecyclerView((RecyclerView) recyclerView);
            }
        }
    }
}
