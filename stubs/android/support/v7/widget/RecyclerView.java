// Stand-in for android.support.v7.widget.RecyclerView (Android support library v7 recyclerview): a scrolling list that creates and binds every item of its adapter and lets a LayoutManager place them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        long itemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // This and getLayoutPosition read the same field, which insert, remove and move
            // notices renumber at once. In the library the two can differ while adapter changes
            // wait for the next layout.
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        @Deprecated
        public final int getPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }

        /** Every item keeps its own holder here, so recycling is never done. */
        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The base observer here turns every range notice into onChanged, whereas the
            // library's base observer methods do nothing. The list's own observer overrides all of
            // them except this range-change one.
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Payloads are not kept here: every bind is a full one. */
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // The flag can be changed while observers are registered, unlike the library, which
            // throws IllegalStateException then.
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        public void onViewRecycled(VH holder) {
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            if (hasStableIds) holder.itemId = getItemId(position);
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // The same observer can be added twice here, while the library throws
            // IllegalStateException for a duplicate.
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // An observer that is not registered is ignored here; the library throws
            // IllegalStateException.
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        final Rect decorInsets = new Rect();
        int x, y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public int getViewAdapterPosition() {
            return holder == null ? NO_POSITION : holder.position;
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewAdapterPosition(), parent);
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Items change without animation here; the animator is only kept. */
    public abstract static class ItemAnimator {
    }

    public abstract static class SmoothScroller {
        private int targetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return targetPosition;
        }
    }

    /** Places the children of its RecyclerView; subclasses say how (see LinearLayoutManager). */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        /** The layout params this manager wants, made from a child's own (margins kept). */
        LayoutParams convert(ViewGroup.LayoutParams p) {
            if (p instanceof LayoutParams) return (LayoutParams) p;
            return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
        }

        /** Measures and places every child in content coordinates; returns the content's {width, height}. */
        abstract int[] layoutChildren(RecyclerView rv, int widthSpec, int heightSpec);

        public boolean canScrollHorizontally() {
            return false;
        }

        /** Items are always measured here, whatever is set. */
        public void setAutoMeasureEnabled(boolean enabled) {
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** The number of children that show in the viewport. */
        public int getChildCount() {
            return recyclerView == null ? 0 : Math.max(0, recyclerView.lastVisible() - recyclerView.firstVisible() + 1);
        }

        public View getChildAt(int index) {
            // Index 0 is the first child inside the viewport, not the list's first child. The
            // library's index counts every attached child, which can include views outside the
            // viewport.
            return recyclerView == null ? null : recyclerView.getChildAt(recyclerView.firstVisible() + index);
        }

        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.adapter;
            return a == null ? 0 : a.getItemCount();
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) recyclerView.scrollToPositionInternal(position, 0, false);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (recyclerView == null) return;
            // Any other SmoothScroller subclass is swapped for a new LinearSmoothScroller, and
            // only its target position is used, whereas the library runs the scroller that was
            // passed.
            recyclerView.smoothScroller = smoothScroller instanceof LinearSmoothScroller
                    ? (LinearSmoothScroller) smoothScroller : new LinearSmoothScroller(recyclerView.getContext());
            recyclerView.scrollToPositionInternal(smoothScroller.getTargetPosition(), 0, true);
        }
    }

    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final State state = new State();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dirty = true;
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            for (int i = 0; i < itemCount && positionStart <= holders.size(); i++) holders.add(positionStart, null);
            renumber();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = 0; i < itemCount && positionStart < holders.size(); i++) {
                ViewHolder h = holders.remove(positionStart);
                if (h != null) h.position = NO_POSITION;
                removed.add(h);
            }
            renumber();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (fromPosition < holders.size() && toPosition < holders.size()) holders.add(toPosition, holders.remove(fromPosition));
            renumber();
        }

        /** Holders learn their new positions at once, as the adapter's data has already moved. */
        private void renumber() {
            for (int i = 0; i < holders.size(); i++) if (holders.get(i) != null) holders.get(i).position = i;
            onChanged();
        }
    };
    /** Holders of removed items, kept until the next pass takes their views out. */
    private final ArrayList<ViewHolder> removed = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private OnScrollListener legacyScrollListener;
    private OnItemTouchListener activeTouchListener;
    private boolean dirty;
    private int contentWidth;
    private int contentHeight;
    private int scrollState = SCROLL_STATE_IDLE;
    private int pendingPosition = NO_POSITION;
    private int pendingOffset;
    private boolean pendingSmooth;
    LinearSmoothScroller smoothScroller;
    private float lastX, lastY, downX, downY;
    private VelocityTracker velocityTracker;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // A layoutManager attribute in attrs is not read here, unlike the library, which creates
        // that manager from its class name.
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        recycleAll();
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        dirty = true;
        scrollTo(0, 0);
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (layout != null) layout.recyclerView = null;
        layout = layoutManager;
        // A manager already attached to another list is taken over silently, where the library
        // throws IllegalArgumentException. The other list's link to the manager is not cleared.
        if (layout != null) layout.recyclerView = this;
        dirty = true;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Every item is measured anyway, so a fixed size changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        legacyScrollListener = listener;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (activeTouchListener == listener) activeTouchListener = null;
    }

    public ViewHolder getChildViewHolder(View child) {
        // Any view with this class's LayoutParams gives that holder, and any other view gives
        // null, unlike the library, which throws IllegalArgumentException for a view that is not
        // its direct child.
        return child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).holder : null;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return !dirty && position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX() - getScrollX();
            float top = child.getTop() + child.getTranslationY() - getScrollY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) return child;
        }
        return null;
    }

    public void scrollToPosition(int position) {
        if (layout != null) layout.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) layout.smoothScrollToPosition(this, state, position);
    }

    public void smoothScrollBy(int dx, int dy) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    void scrollToPositionInternal(int position, int offset, boolean smooth) {
        pendingPosition = position;
        pendingOffset = offset;
        pendingSmooth = smooth;
        if (!dirty && !isLayoutRequested() && position >= 0 && position < holders.size()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    private void applyPendingScroll() {
        if (pendingPosition < 0 || pendingPosition >= holders.size() || layout == null) {
            pendingPosition = NO_POSITION;
            return;
        }
        View v = holders.get(pendingPosition).itemView;
        Rect insets = ((LayoutParams) v.getLayoutParams()).decorInsets;
        boolean vertical = layout.canScrollVertically();
        pendingPosition = NO_POSITION;
        if (pendingSmooth) {
            LinearSmoothScroller s = smoothScroller != null ? smoothScroller : new LinearSmoothScroller(getContext());
            smoothScroller = null;
            int start = vertical ? v.getTop() - insets.top - getScrollY() : v.getLeft() - insets.left - getScrollX();
            int end = vertical ? v.getBottom() + insets.bottom - getScrollY() : v.getRight() + insets.right - getScrollX();
            int boxStart = vertical ? getPaddingTop() : getPaddingLeft();
            int boxEnd = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
            // SNAP_TO_START is always used, so a smooth scroll ends with the item at the start
            // edge even when it is already visible. The library's LinearSmoothScroller picks its
            // snap from the scroll direction by default.
            int dt = s.calculateDtToFit(start, end, boxStart, boxEnd, LinearSmoothScroller.SNAP_TO_START);
            int x = vertical ? getScrollX() : clampX(getScrollX() - dt);
            int y = vertical ? clampY(getScrollY() - dt) : getScrollY();
            float perPixel = s.calculateSpeedPerPixel(getResources().getDisplayMetrics());
            int duration = (int) Math.ceil(Math.abs(x - getScrollX() + y - getScrollY()) * perPixel);
            scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), Math.max(1, duration));
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            // A jump always puts the item's start, less its decoration inset, at the padded top or
            // left edge, clamped by scrollTo; pendingOffset is 0 from every caller here. The
            // library's LinearLayoutManager scrolls only as far as needed to make the item
            // visible.
            scrollTo(vertical ? getScrollX() : v.getLeft() - insets.left - getPaddingLeft() - pendingOffset,
                    vertical ? v.getTop() - insets.top - getPaddingTop() - pendingOffset : getScrollY());
        }
    }

    // ---- items ----

    private void recycleAll() {
        holders.addAll(removed);
        removed.clear();
        for (ViewHolder h : holders) {
            if (h == null) continue;
            h.position = NO_POSITION;
            adapter.onViewRecycled(h);
        }
        holders.clear();
        removeAllViewsInLayout();
    }

    /** Brings the children in line with the adapter: one holder per item, each (re)bound. */
    @SuppressWarnings("unchecked")
    private void syncItems() {
        if (!dirty) return;
        dirty = false;
        int count = adapter == null ? 0 : adapter.getItemCount();
        state.itemCount = count;
        ArrayList<ViewHolder> old = new ArrayList<>(holders);
        old.addAll(removed);
        removed.clear();
        SparseArray<ArrayList<ViewHolder>> spare = new SparseArray<>();
        ArrayList<ViewHolder> next = new ArrayList<>(count);
        for (int pos = 0; pos < count; pos++) {
            int type = adapter.getItemViewType(pos);
            ViewHolder h = null;
            if (pos < holders.size() && old.get(pos) != null && old.get(pos).itemViewType == type) {
                h = old.get(pos);
                old.set(pos, null);
            }
            next.add(h);
        }
        for (ViewHolder h : old) {
            if (h == null) continue;
            ArrayList<ViewHolder> list = spare.get(h.itemViewType);
            if (list == null) spare.put(h.itemViewType, list = new ArrayList<>());
            list.add(h);
        }
        detachAllViewsFromParent();
        for (int pos = 0; pos < count; pos++) {
            ViewHolder h = next.get(pos);
            boolean attached = h != null;
            if (h == null) {
                int type = adapter.getItemViewType(pos);
                ArrayList<ViewHolder> list = spare.get(type);
                if (list != null && !list.isEmpty()) {
                    h = list.remove(list.size() - 1);
                    attached = true;
                } else {
                    h = adapter.createViewHolder(this, type);
                }
                next.set(pos, h);
            }
            // Every item is rebound on each pass after any change, so a single notifyItemChanged
            // rebinds all items. The library rebinds only the items whose notices touch them.
            adapter.bindViewHolder(h, pos);
            ViewGroup.LayoutParams p = h.itemView.getLayoutParams();
            LayoutParams lp = p == null ? layout.generateDefaultLayoutParams() : layout.convert(p);
            lp.holder = h;
            if (attached) {
                attachViewToParent(h.itemView, pos, lp);
            } else {
                if (h.itemView.getParent() != null) throw new IllegalStateException("The item view already has a parent");
                addViewInLayout(h.itemView, pos, lp, true);
            }
        }
        for (int i = 0; i < spare.size(); i++) {
            for (ViewHolder h : spare.valueAt(i)) {
                if (h.itemView.getParent() == this) continue;
                removeDetachedView(h.itemView, false);
                h.position = NO_POSITION;
                adapter.onViewRecycled(h);
            }
        }
        holders.clear();
        holders.addAll(next);
        invalidate();
    }

    /** The offsets that the item decorations ask around a child. */
    Rect decorInsets(View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).decorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration d : decorations) {
            tmp.set(0, 0, 0, 0);
            d.getItemOffsets(tmp, child, this, state);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        syncItems();
        int[] content = layout.layoutChildren(this, widthSpec, heightSpec);
        contentWidth = content[0];
        contentHeight = content[1];
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        if (dirty) {
            syncItems();
            int[] content = layout.layoutChildren(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            contentWidth = content[0];
            contentHeight = content[1];
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
        if (pendingPosition != NO_POSITION) applyPendingScroll();
    }

    // ---- scrolling ----

    private int clampX(int x) {
        return Math.max(0, Math.min(x, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight())));
    }

    private int clampY(int y) {
        return Math.max(0, Math.min(y, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom())));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling here moves the view's own scroll offset over children laid out in content
        // coordinates, so getScrollX and getScrollY change and child positions do not. The library
        // keeps the scroll offset at zero, moves the children instead, and ignores scrollTo with
        // only a log warning.
        super.scrollTo(layout != null && layout.canScrollHorizontally() ? clampX(x) : 0,
                layout != null && layout.canScrollVertically() ? clampY(y) : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, l - oldl, t - oldt);
        if (legacyScrollListener != null) legacyScrollListener.onScrolled(this, l - oldl, t - oldt);
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) return;
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) scroller.forceFinished(true);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, newState);
        if (legacyScrollListener != null) legacyScrollListener.onScrollStateChanged(this, newState);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(contentHeight, computeVerticalScrollExtent());
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return Math.max(contentWidth, computeHorizontalScrollExtent());
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    private boolean canScrollNow() {
        return layout != null && (layout.canScrollVertically() ? contentHeight > computeVerticalScrollExtent()
                : layout.canScrollHorizontally() && contentWidth > computeHorizontalScrollExtent());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) activeTouchListener = null;
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeTouchListener = listener;
                return true;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && canScrollNow()) {
                    float d = layout.canScrollVertically() ? Math.abs(e.getY() - downY) : Math.abs(e.getX() - downX);
                    if (d > touchSlop) {
                        lastX = e.getX();
                        lastY = e.getY();
                        setScrollState(SCROLL_STATE_DRAGGING);
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeTouchListener = null;
            return true;
        }
        if (layout == null || !canScrollNow()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(e);
        boolean vertical = layout.canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING
                        && (vertical ? Math.abs(e.getY() - downY) : Math.abs(e.getX() - downX)) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollBy(vertical ? 0 : (int) (lastX - e.getX()), vertical ? (int) (lastY - e.getY()) : 0);
                }
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int v = (int) -(vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                if (scrollState == SCROLL_STATE_DRAGGING && Math.abs(v) > minFling) {
                    scroller.fling(getScrollX(), getScrollY(), vertical ? 0 : v, vertical ? v : 0,
                            0, clampX(Integer.MAX_VALUE), 0, clampY(Integer.MAX_VALUE));
                    setScrollState(SCROLL_STATE_SETTLING);
                    postInvalidateOnAnimation();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    // ---- drawing and layout params ----

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) d.onDraw(c, this, state);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : decorations) d.onDrawOver(c, this, state);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // These params are made without a layout manager too; the library throws
        // IllegalStateException when none is set.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Without a layout manager WRAP_CONTENT params are given, where the library throws
        // IllegalStateException.
        return layout != null ? layout.generateDefaultLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    int firstVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getBottom() > getScrollY() + getPaddingTop() && c.getRight() > getScrollX() + getPaddingLeft()) return i;
        }
        return getChildCount();
    }

    int lastVisible() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (c.getTop() < getScrollY() + getHeight() - getPaddingBottom() && c.getLeft() < getScrollX() + getWidth() - getPaddingRight()) return i;
        }
        return -1;
    }
}
