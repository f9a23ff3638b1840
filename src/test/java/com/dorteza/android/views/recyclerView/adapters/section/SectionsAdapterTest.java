package com.dorteza.android.views.recyclerView.adapters.section;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionsAdapterTest {

    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private static class ListSection extends SectionAdapter<Holder> {
        final int viewType;
        List<String> items;
        final List<String> bound = new ArrayList<>();

        ListSection(int viewType, String... items) {
            this.viewType = viewType;
            this.items = Arrays.asList(items);
        }

        @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) { return new Holder(new View(parent.getContext())); }
        @Override public void onBindViewHolder(Holder holder, int position) { bound.add(items.get(position)); }
        @Override public int getItemViewType(int position) { return viewType; }
        @Override public boolean isTrueViewType(int viewType) { return viewType == this.viewType; }
        @Override public boolean isTrueViewHolder(RecyclerView.ViewHolder holder) { return holder.getItemViewType() == viewType; }
        @Override public int itemsCount() { return items.size(); }
        @Override public long getItemId(int position) { return viewType * 100L + position; }
    }

    private static class Header extends SingleSectionItemAdapter<Holder> {
        Header() {
            super(999L, 9);
        }

        @Override public Holder create(ViewGroup parent) { return new Holder(new View(parent.getContext())); }
        @Override public boolean isTrueViewHolder(RecyclerView.ViewHolder holder) { return holder.getItemViewType() == 9; }
    }

    @Test
    public void sectionsShareOneListWithShiftedPositionsAndNotifications() {
        ListSection first = new ListSection(1, "a", "b");
        Header header = new Header();
        ListSection last = new ListSection(2, "x", "y", "z");
        SectionsAttachedRecyclerViewAdapter adapter = SectionsAttachedRecyclerViewAdapter.Companion.wrap(first, header, last);

        assertEquals(6, adapter.getItemCount());
        int[] types = new int[6];
        long[] ids = new long[6];
        for (int i = 0; i < 6; i++) {
            types[i] = adapter.getItemViewType(i);
            ids[i] = adapter.getItemId(i);
        }
        assertEquals("[1, 1, 9, 2, 2, 2]", Arrays.toString(types));
        assertEquals("[100, 101, 999, 200, 201, 202]", Arrays.toString(ids));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 2);
        adapter.onBindViewHolder(holder, 4);
        assertEquals(Arrays.asList("y"), last.bound);

        final List<Integer> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int positionStart, int itemCount) { events.add(positionStart); }
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { events.add(-positionStart); }
        });
        last.items = Arrays.asList("w", "x", "y", "z");
        last.notifyItemInserted(0);
        header.disable(true);
        assertEquals(Arrays.asList(3, -2), events);
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(2));
    }
}
