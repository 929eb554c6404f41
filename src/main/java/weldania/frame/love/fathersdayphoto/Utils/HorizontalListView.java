/*
 * Custom AdapterView that builds a view for every adapter item at the first layout after an
 * adapter is set, lines them up left to right, and shifts the row by an offset that drags change.
 * A GestureDetector turns touches into scroll distances and taps; each scroll requests a new
 * layout, which clamps the offset and places the children again.
 */
package weldania.frame.love.fathersdayphoto.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all of its adapter's item views in one horizontal row that scrolls sideways by dragging.
 * A tap on an item is reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; onLayout clamps it to between 0 and the content width minus
     * the view width.
     */
    private int scrollOffset;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the move and up events of that gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one: a finger moving from 300 to
                // 280 gives 20, the offset grows by 20 and the items move 20 px left.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index i equals the adapter position, since children are added once, in
                // adapter order, for every item.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Removing the children leaves the child count at 0, which makes the next onLayout build
        // views from the new adapter, starting at the row's left edge.
        scrollOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // Item views are created once, for all items, after the adapter is set.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // The true flag adds the view without requesting yet another layout while this one
                // runs.
                addViewInLayout(child, -1, params, true);
            }
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Width is unspecified, so an item keeps its own width; height is measured against
            // this view's height as an exact bound.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
            totalWidth += child.getMeasuredWidth();
        }
        // Keep the offset within the content.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - (right - left)));
        // With ten 160 px items (1600 px) in a 1080 px wide view the offset stays within 0 to 520;
        // content narrower than the view gives a negative bound, so the offset becomes 0.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
