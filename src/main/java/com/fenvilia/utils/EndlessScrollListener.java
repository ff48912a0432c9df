package com.fenvilia.utils;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * An implementation of {@link android.widget.AbsListView.OnScrollListener} that makes it easier
 * to construct endless-scrolling listviews.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    /**
     * Tag string built from the class name; the log calls in this class use the literal "DEBUG"
     * instead.
     */
    static final String LOG = "-" + EndlessScrollListener.class.getName();

    /**
     * Set only by the threshold constructors; onScroll never reads it, so loading starts only when
     * the last item is fully in view.
     */
    private int visibleThreshold = 20;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    protected boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;
    //current first visible
    private int currentFirstVisibleItem = -1;
    /**
     * When true, every onScroll callback with the first item at position 0 is dropped before any
     * paging state changes.
     */
    private boolean ignoreOnScroll = false;

    private ListView listview = null;
    private GridView gridview = null;
    private int mLastFirstVisibleItem = 0;
    private Context context;
    private ActionBar supportActionBar;
    private Animation animFadeIn;
    private Animation animFadeOut;
    private ImageView imageView;


    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    /**
     * Only these two constructors supply the action bar, image and animations; with the others
     * those stay null and onScroll will throw when the first visible position changes.
     */
    public EndlessScrollListener(ActionBar supportActionBar, GridView gridview, Animation animFadeIn, Animation animFadeOut, ImageView imageView) {
        this.supportActionBar = supportActionBar;
        this.gridview = gridview;
        this.animFadeIn = animFadeIn;
        this.animFadeOut = animFadeOut;
        this.imageView = imageView;
    }

    public EndlessScrollListener(ActionBar supportActionBar, ListView listview, Animation animFadeIn, Animation animFadeOut, ImageView imageView) {
        this.supportActionBar = supportActionBar;
        this.listview = listview;
        this.animFadeIn = animFadeIn;
        this.animFadeOut = animFadeOut;
        this.imageView = imageView;
    }

    public EndlessScrollListener(boolean ignoreOnScroll) {
        this.ignoreOnScroll = ignoreOnScroll;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Returning early also leaves currentFirstVisibleItem at its old value, which
        // onScrollStateChanged reads for the load-at-top check.
        if (ignoreOnScroll && firstVisibleItem == 0) {
            return;
        }

        this.currentFirstVisibleItem = firstVisibleItem;

        Log.d("DEBUG", "on scroll called");
        // If the total item count has shrunk, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A shrinking count means the adapter was replaced or cleared, so paging restarts at
            // startingPageIndex.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                // An empty list waits for its first data set, so no bottom load fires until the
                // count grows again.
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            // Growth past the stored total marks the earlier load as finished. For example, going
            // from 20 to 40 items moves the page from 1 to 2.
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if the last item is visible
        // and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && (totalItemCount != 0) && !loading) {
            // Set before calling onLoadMore so the calls that follow during the same fling do not
            // request the same page again.
            loading = true;
            Log.v("DEBUG", "load more at bottom");
            // Passes the next page, not the current one. With currentPage 2 the subclass is asked
            // for page 3.
            onLoadMore(currentPage + 1, totalItemCount);
        }


        // If the count did not change, loading is cleared again at once. A load that returns
        // nothing therefore does not lock paging, but the next bottom scroll asks for the same
        // page again.
        if (loading && (totalItemCount == previousTotalItemCount)) {
            loading = false;
        }

        // This local hides the field set above, and only this value drives the show/hide logic.
        // Without a list or grid it stays 0, so bars hide or show only when the last stored
        // position differs.
        int currentFirstVisibleItem = 0;
        if (listview != null) {
            currentFirstVisibleItem = listview.getFirstVisiblePosition();
        } else if (gridview != null) {
            currentFirstVisibleItem = gridview.getFirstVisiblePosition();
        }

        // Scrolling down hides the action bar and image, scrolling up shows them again
        if (currentFirstVisibleItem > this.mLastFirstVisibleItem) {
            // The visibility check keeps the fade-out from restarting on every scroll tick while
            // the image is already hidden.
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.startAnimation(animFadeOut);
                imageView.setVisibility(View.INVISIBLE);
            }
            supportActionBar.hide();
        } else if (currentFirstVisibleItem < this.mLastFirstVisibleItem) {
            supportActionBar.show();
            if (View.INVISIBLE == imageView.getVisibility()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.startAnimation(animFadeIn);
            }
        }

        // Stored so the next callback can tell scroll direction. Equal positions leave the action
        // bar and image as they are.
        this.mLastFirstVisibleItem = currentFirstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.v("DEBUG", "state change to " + scrollState);
        // A state of 0 is the idle scroll state, so loading at the top happens only once scrolling
        // stops with the first item at position 0 and no load pending.
        if (!this.loading && this.currentFirstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE) {
            Log.v("DEBUG", "should load more at top");
            this.onLoadBefore();
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * Called when the list settles at its top. The subclass decides what earlier data to fetch.
     */
    public abstract void onLoadBefore();
}
