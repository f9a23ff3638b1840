/*
 * Shows one log file, whose path arrives as the "path" intent extra, in a single-column
 * RecyclerView fed by LogsAdapter, with LoggerManager.showAmountOfLogs passed in. The adapter
 * calls back through three hooks: one says whether the file is a crash log, which flips the layout
 * direction, and two mark the start and end of a reload, which drive the spinner and the updating
 * flag. The menu reloads the file unless a reload is already running, and jumps to either end of
 * the list, picking the adapter position from the crash-log flag.
 */
package com.torbelia.filelogger;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torbelia.filelogger.logsAdapter.LogsAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LogsAdapter adapter;

    /**
     * True between the adapter's onStartUpdate and onFinishUpdate, so the refresh item is ignored
     * while a reload runs.
     */
    private boolean updating = false;
    /**
     * Set by the adapter; it decides which adapter end the up and down items scroll to.
     */
    private boolean isCrashLog = false;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getLogTitle());

        toolbar.setBackgroundColor(getResources().getColor(R.color.file_logger_primary_dark));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.file_logger_primary_dark));
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.file_logger_primary)));

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // Reversed by default, so adapter position 0 sits at the bottom; setIsCrash switches this
        // off for crash logs.
        layoutManager.setReverseLayout(true);
        adapter = new LogsAdapter(getLogPath(), LoggerManager.showAmountOfLogs) {
            @Override
            protected void setIsCrash(boolean isCrash) {
                isCrashLog = isCrash;
                layoutManager.setReverseLayout(!isCrash);
            }

            @Override
            protected void onStartUpdate() {
                // swipeRefresh is assigned further down in onCreate, so these hooks depend on the
                // adapter calling them only after onCreate has finished.
                updating = true;
                swipeRefresh.setRefreshing(true);
            }

            @Override
            protected void onFinishUpdate() {
                updating = false;
                swipeRefresh.setRefreshing(false);
            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4 raw pixels, not dp, on each side of every row.
                outRect.left = 4;
                outRect.right = 4;
            }
        });
        recyclerView.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.file_logger_primary));
        // The pull gesture is turned off; the layout serves only as the spinner shown during
        // reloads.
        swipeRefresh.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_logger_logs_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.update) {
            if (!updating) {
                adapter.update();
            }
            return true;
        } else if (item.getItemId() == R.id.down) {
            if (hasItems()) {
                // In the reversed layout, position 0 is at the bottom, so down goes to 0. A crash
                // log is not reversed, so its last position is at the bottom.
                if (!isCrashLog) {
                    recyclerView.scrollToPosition(0);
                } else {
                    final int amount = adapter.getItemCount();
                    if (amount != 0) {
                        recyclerView.scrollToPosition(amount - 1);
                    }
                }
            }
            return true;
        } else if (item.getItemId() == R.id.up) {
            if (hasItems()) {
                // Mirror image of down: in the reversed layout the last position is at the top,
                // and for a crash log position 0 is at the top.
                if (!isCrashLog) {
                    final int amount = adapter.getItemCount();
                    if (amount != 0) {
                        recyclerView.scrollToPosition(amount - 1);
                    }
                } else {
                    recyclerView.scrollToPosition(0);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasItems() {
        final int amount = adapter.getItemCount();
        return amount != 0;
    }

    /**
     * The title is the file's last-modified time, e.g. 14:07:09, 5 Mar; a missing file or any
     * formatting failure leaves it null.
     */
    private String getLogTitle() {
        String result = null;
        final String filePath = getLogPath();
        final File logFile = new File(filePath);
        if (logFile.exists()) {
            try {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss, d MMM", Locale.US);
                result = dateFormat.format(logFile.lastModified());
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    private String getLogPath() {
        // getExtras returns null when the intent has no extras, so the starting intent must carry
        // the path extra.
        final Bundle bundle = getIntent().getExtras();
        return bundle.getString("path");
    }
}
