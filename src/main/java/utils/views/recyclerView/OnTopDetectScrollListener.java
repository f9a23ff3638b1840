/*
 * Reports whether a RecyclerView shows its first item completely at the top, calling reachTop or
 * leaveTop. A check runs on every scroll event and on each full adapter change seen by the
 * observer from getAdapterDataObserver. One of the two callbacks fires on each check, not only
 * when the state flips. StaggeredGridLayoutManager and LinearLayoutManager, including subclasses,
 * are supported; any other layout manager throws UnsupportedOperationException. recycle drops the
 * references and turns later checks into no-ops.
 */
package utils.views.recyclerView;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Позволяет наблюдать состояние входа и выхода из начала
 * ресайклера для {@link LinearLayoutManager} и {@link StaggeredGridLayoutManager}
 */
public abstract class OnTopDetectScrollListener extends RecyclerView.OnScrollListener {

    private boolean recycled = false;

    private RecyclerView.LayoutManager layoutManager;
    private AdapterDataWatcher adapterObserver;

    public OnTopDetectScrollListener(@NonNull final RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkTopState();
    }

    private void checkTopState() {
        if (!recycled) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                checkStaggeredTop();
            } else if (layoutManager instanceof LinearLayoutManager) {
                checkLinearTop();
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void checkLinearTop() {
        final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        final int completeVisible = llm.findFirstCompletelyVisibleItemPosition();
        final int visible = llm.findFirstVisibleItemPosition();
        // Example: complete 0 and visible 0 gives reachTop; once the first row is partly scrolled
        // off, complete becomes 1 and leaveTop fires. An empty list reports NO_POSITION, which is
        // -1, and so also leads to leaveTop.
        if (completeVisible == 0 && visible == 0) {
            reachTop();
        } else {
            leaveTop();
        }
    }

    @SuppressLint("LongLogTag")
    private void checkStaggeredTop() {
        final StaggeredGridLayoutManager sllm = (StaggeredGridLayoutManager) layoutManager;
        // Passing null lets the manager allocate one entry per span; only the first span is
        // checked, and if either array is empty neither callback fires.
        final int[] completes = sllm.findFirstCompletelyVisibleItemPositions(null);
        final int[] visibles = sllm.findFirstVisibleItemPositions(null);
        if (completes.length >= 1 && visibles.length >= 1) {
            if (completes[0] == 0 && visibles[0] == 0) {
                reachTop();
            } else {
                leaveTop();
            }
        }
    }

    /**
     * Вход в зону "Top"
     */
    public abstract void reachTop();

    /**
     * Выход из зоны "Top"
     */
    public abstract void leaveTop();

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        layoutManager = null;
        adapterObserver = null;
    }

    /**
     * The caller must register the returned observer on the adapter. It is created once and
     * reused, and null is returned after recycle.
     */
    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        if (recycled) {
            return null;
        }
        if (adapterObserver == null) {
            adapterObserver = new AdapterDataWatcher();
        }
        return adapterObserver;
    }

    private class AdapterDataWatcher extends RecyclerView.AdapterDataObserver {

        /**
         * Only the full change notification is handled; the range callbacks keep the default no-op
         * behaviour.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            if (!recycled) {
                checkTopState();
            }
        }
    }


}
