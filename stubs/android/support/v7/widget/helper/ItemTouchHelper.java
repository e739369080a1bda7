// Stand-in for android.support.v7.widget.helper.ItemTouchHelper (Android support library v7 recyclerview): drags items to new places (from startDrag) and swipes them away, asking its Callback.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {
        /** Swipe directions in bits 8-15, drag directions in bits 16-23. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (dragFlags & 0xff) << 16 | (swipeFlags & 0xff) << 8;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Drags start from startDrag only; no long-press detection is done. */
        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    private int startLeft, startTop;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView rv) {
        // Moving to another view leaves this helper's decoration and touch listener on the old
        // one, unlike the library, which removes them from the old view first.
        if (recyclerView == rv) return;
        recyclerView = rv;
        if (rv != null) {
            touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            rv.addItemDecoration(this);
            rv.addOnItemTouchListener(this);
        }
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null || (callback.getMovementFlags(recyclerView, viewHolder) >> 16 & 0xff) == 0) return;
        downX = lastX;
        downY = lastY;
        select(viewHolder, ACTION_STATE_DRAG);
    }

    private void select(RecyclerView.ViewHolder holder, int state) {
        selected = holder;
        actionState = state;
        startLeft = holder.itemView.getLeft();
        startTop = holder.itemView.getTop();
        callback.onSelectedChanged(holder, state);
        if (recyclerView.getParent() != null) recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        recyclerView.invalidate();
    }

    private void release() {
        RecyclerView.ViewHolder holder = selected;
        int state = actionState;
        float dx = lastX - downX;
        selected = null;
        actionState = ACTION_STATE_IDLE;
        // A swipe counts only if it ends past half the item's width, and onSwiped runs at once
        // with no animation; the library also accepts fast flings and animates the item away
        // before calling onSwiped.
        if (state == ACTION_STATE_SWIPE && Math.abs(dx) > holder.itemView.getWidth() / 2f) {
            callback.onSwiped(holder, dx > 0 ? RIGHT : LEFT);
        }
        callback.clearView(recyclerView, holder);
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        recyclerView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null && callback.isItemViewSwipeEnabled()) {
                    View child = rv.findChildViewUnder(downX, downY);
                    float dx = lastX - downX;
                    if (child != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(lastY - downY)) {
                        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                        int swipe = callback.getMovementFlags(rv, holder) >> 8 & 0xff;
                        if ((swipe & (dx > 0 ? RIGHT : LEFT)) != 0) select(holder, ACTION_STATE_SWIPE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected != null) release();
                break;
        }
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (selected == null) return;
        lastX = e.getX();
        lastY = e.getY();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release();
            return;
        }
        if (actionState == ACTION_STATE_DRAG) {
            View view = selected.itemView;
            float cx = view.getLeft() + offsetX() + view.getWidth() / 2f - rv.getScrollX();
            float cy = view.getTop() + offsetY() + view.getHeight() / 2f - rv.getScrollY();
            View under = rv.findChildViewUnder(cx, cy);
            if (under != null && under != view) {
                // onMove runs on every move while the dragged centre is over another item, with no
                // canDropOver or chooseDropTarget check, no onMoved call and no auto-scroll at the
                // edges, unlike the library.
                callback.onMove(rv, selected, rv.getChildViewHolder(under));
            }
        }
        rv.invalidate();
    }

    private float offsetX() {
        // A swipe offset here is the full finger travel, so it is not clamped to the allowed swipe
        // directions as the library does.
        int drag = actionState == ACTION_STATE_DRAG ? callback.getMovementFlags(recyclerView, selected) >> 16 & 0xff : LEFT | RIGHT;
        return (drag & (LEFT | RIGHT)) == 0 ? 0 : lastX - downX - (selected.itemView.getLeft() - startLeft);
    }

    private float offsetY() {
        int drag = actionState == ACTION_STATE_DRAG ? callback.getMovementFlags(recyclerView, selected) >> 16 & 0xff : 0;
        return (drag & (UP | DOWN)) == 0 ? 0 : lastY - downY - (selected.itemView.getTop() - startTop);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (selected != null) callback.onChildDraw(c, parent, selected, offsetX(), offsetY(), actionState, true);
    }
}
