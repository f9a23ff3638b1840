/*
 * Shows the user's top-placement statistics in a dialog as a list of label/value rows. When the
 * dialog view exists, it builds a time formatter and a StatisticsAdapter. The injected
 * StatisticsPresenter then calls setStatistics, which turns a Statistics snapshot into rows and
 * hands them to the adapter. setStatistics uses both the formatter and the adapter, so
 * onDialogViewCreated must have run first.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.dorteza.android.helpers.TypefaceHelper;
import com.prinevo.sociali.R;
import com.prinevo.sociali.base.Colors;
import com.prinevo.sociali.base.dialogs.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.SpannableTools;

public class StatisticsDialogFragment extends BaseDialogFragment implements StatisticsView {

    /**
     * StatisticsDialogFragment$$PresentersBinder writes this field directly, so it stays
     * package-visible.
     */
    @InjectPresenter
    StatisticsPresenter presenter;
    RecyclerView recyclerView;
    private StatisticsAdapter adapter;

    private TimeSpannableFormatter timeFormatter;

    @Override
    protected void onDialogViewCreated(@NotNull View view) {
        super.onDialogViewCreated(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The unit labels come from string resources and are lowercased.
        timeFormatter = new TimeSpannableFormatter(
                getString(R.string.days).toLowerCase(),
                getString(R.string.h).toLowerCase(),
                getString(R.string.m).toLowerCase(),
                R.color.primary_dark,
                R.color.primary,
                0.5f);
        adapter = new StatisticsAdapter(
                new StatisticsAdapter.Inflater() {
                    @NotNull
                    @Override
                    public View inflate(@LayoutRes int r) {
                        return StatisticsDialogFragment.this.inflate(r);
                    }
                }
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void applyTypeface(@NotNull TextView view) {
        super.applyTypeface(view);
        // This runs after the base typeface is applied, so Roboto Regular is the last typeface set
        // on each text view.
        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf", view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timeFormatter = null;
    }

    @Nullable
    @Override
    protected CharSequence getTitle() {
        return SpannableTools.INSTANCE.color(getString(R.string.statistics), Colors.getColor(R.color.accent));
    }

    @Override
    protected boolean isShouldInjectsPresenters() {
        return true;
    }

    @Override
    public void setStatistics(Statistics statistics) {
        List<StatisticsAdapter.ItemData> list = new ArrayList<>();
        // The two session rows appear only when the user is in the top and the session follower
        // count is not zero. Example: in the top with 0 session followers gives two rows; in the
        // top with 3 gives four.
        if (statistics.isUserInTop() && statistics.getGotFollowersForCurrentSession() != 0) {
            list.add(new StatisticsAdapter.ItemData(getString(R.string.remains_time_to_be_in_top),
                    timeFormatter.format(statistics.getRemainsToBeInTopSeconds())));
            list.add(new StatisticsAdapter.ItemData(getString(R.string.followers_for_current_session),
                    String.valueOf(statistics.getGotFollowersForCurrentSession())));
        }
        list.add(new StatisticsAdapter.ItemData(getString(R.string.total_got_followers),
                String.valueOf(statistics.getTotalGotFollowers())));
        list.add(new StatisticsAdapter.ItemData(getString(R.string.total_time_int_top),
                timeFormatter.format(statistics.getTotalBoughtSeconds())));
        adapter.update(list);
    }

    @NotNull
    @Override
    protected View createChildView() {
        return inflate(R.layout.dialog_owner_top_statistica);
    }
}
