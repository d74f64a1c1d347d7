/*
 * A list that calls two methods on its listener. Reaching the last item, while hasMore is set and
 * no load is running, adds a loading footer and asks for more. A press made with the first row
 * visible that is released more than PULL_DISTANCE pixels lower asks for a refresh. The caller
 * owns the paging state: setHasMore(true) turns end-of-list loading on, and hideFooterView must be
 * called when a page arrives to rearm it.
 */
package com.lanronia.PonderApp.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list that asks for the next page when it is scrolled to its end (a "loading" footer shows
 * until hideFooterView), and for a refresh when it is pulled down at its top. It adds no header,
 * so item positions stay those of the adapter.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onDownPullRefresh();

        void onLoadingMore();
    }

    /**
     * Pixels of downward finger travel, from press to release, needed to count as a pull.
     */
    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener listener;
    private final View footerView;
    /**
     * Starts false, so nothing is loaded at the end of the list until setHasMore(true) is called.
     */
    private boolean hasMore;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * Y of a press made at the top of the list, or -1 when the press started elsewhere or no
     * gesture is in progress.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("…");
        footer.addView(text);
        footerView = footer;
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void hideFooterView() {
        // Clearing loadingMore here is what lets onScroll fire again; without this call the list
        // asks for more only once.
        removeFooterView(footerView);
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is on screen. For example, with 10 rows, first visible 6 and 4
        // visible, 6 + 4 >= 10. An empty list never asks, and loadingMore stops repeat calls while
        // scroll events keep arriving.
        if (hasMore && !loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            addFooterView(footerView);
            if (listener != null) listener.onLoadingMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press made with the first row visible can start a pull.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a press at y=50 released at y=200 travels 150 > 120, so a refresh is
                // requested.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onDownPullRefresh();
                    refreshing = false;
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
