/*
 * Lists log files from LoggerManager's directory and reloads them on every start, on
 * pull-to-refresh and after clear-all. loadFiles starts a DirReaderThread whose callback toggles
 * the refreshing flag and spinner and passes results to LogFilesAdapter. cancelLoading stops that
 * thread in onStop and onDestroy. Tapping a row opens LogsActivity with the file's path. The share
 * button builds an email chooser that uses LoggerManager.emailInfo and attaches the file through a
 * FileProvider URI. Rows alternate a faint stripe and choose an icon from the file-name prefix.
 */
package com.torbelia.filelogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelia.filelogger.filesAdapter.DirReaderThread;
import com.torbelia.filelogger.filesAdapter.LogFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilesActivity extends AppCompatActivity {

    /**
     * The reader most recently started by loadFiles, kept so cancelLoading can cancel it; it is
     * null after cancelLoading.
     */
    private DirReaderThread readerThread;
    private SwipeRefreshLayout refreshLayout;
    private LogFilesAdapter adapter;
    /**
     * Set true by the reader's onStart callback and false by its onStop and by cancelLoading;
     * refresh and clear-all check it so they don't start a second load while one is running.
     */
    private boolean refreshing = false;
    /**
     * True between onStart and onStop; the clear-all callback reloads only while the screen is
     * visible.
     */
    private boolean visible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("For last 7 days");

        toolbar.setBackgroundColor(getResources().getColor(R.color.file_logger_primary_dark));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Window.setStatusBarColor exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(getResources().getColor(R.color.file_logger_primary_dark));
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.file_logger_primary)));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.file_logger_primary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A swipe during a running load starts nothing new; that load's onStop callback
                // later turns the spinner off.
                if(!refreshing) loadFiles();
            }
        });

        adapter = new LogFilesAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The divider uses the light color at alpha 48 of 255, so it shows faintly over the
            // primary background.
            private final ColorDrawable divider = new ColorDrawable(
                    ColorUtils.setAlphaComponent(getResources().getColor(R.color.file_logger_light), 48));
            // Both values are 1 dp. The top offset makes room above every row except the first,
            // and onDraw paints a divider of the same height in that gap.
            private final int topOffset = MiscUtils.dpToPx(getApplicationContext(), 1);
            private final int dividerHeight = MiscUtils.dpToPx(getApplicationContext(), 1);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no offset, so the list starts flush with the top.
                if(parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = topOffset;
                }
            }

            // Draws under the rows. For each attached child it fills a strip across the padded
            // width, starting just below the child's bottom margin; for example, a child whose
            // bottom is 200 px, with margin 0 and a dividerHeight of 3 px, gets a strip from 200
            // to 203.
            @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                // Only attached (visible) children are visited, and the last one also gets a
                // divider below it.
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + dividerHeight;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadFiles() {
        // The callback is the only place that changes the refreshing flag and spinner during a
        // load and that feeds rows into the adapter.
        DirReaderThread t = new DirReaderThread(new WorkThread.Callback<List<LogFile>>() {
            @Override public void onStop() {
                refreshing = false;
                refreshLayout.setRefreshing(false);
            }

            @Override public void onError(Throwable throwable) {
                // An InterruptedException shows nothing; any other throwable shows the same short
                // toast.
                if (!(throwable instanceof InterruptedException)) {
                    if (throwable instanceof IOException) {
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void updateFiles(List<LogFile> files) {
                adapter.setFiles(files);
            }

            // Each result replaces the whole list through setFiles.
            @Override public void onResult(List<LogFile> list) {
                updateFiles(list);
            }

            @Override public void onStart() {
                refreshing = true;
                refreshLayout.setRefreshing(true);
            }
        }, getApplicationContext(), LoggerManager.getDirFile());
        // Gives the directory scan the highest thread priority so the list fills quickly.
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
        // Stored after start so cancelLoading can reach it.
        this.readerThread = t;
    }

    /**
     * Resets refreshing here, without waiting for a callback, so a later refresh or clear-all can
     * start a new load.
     */
    private void cancelLoading() {
        if(null != readerThread){
            DirReaderThread t = readerThread;
            t.cancel();
            readerThread = null;
        }
        refreshing = false;
    }

    /**
     * Reloads every time the activity becomes visible, so files written while it was stopped
     * appear.
     */
    @Override protected void onStart() { super.onStart(); loadFiles(); visible = true; }
    /**
     * Stops the scan while off screen; visible going false also keeps clear-all from reloading.
     */
    @Override protected void onStop() { super.onStop(); cancelLoading(); visible = false; }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_logger_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The clear-all callback may arrive after the activity has stopped or while a load is
        // running, so it reloads only when neither is true.
        if (id == R.id.clear_all) {
            LoggerManager.removeAllLogs(new Callback<Void>() {
                @Override public void call(Void param) {
                    if(!refreshing && visible) {
                        loadFiles();
                    }
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * cancelLoading is repeated here; if onStop already cleared the reader, it only resets the
     * flag.
     */
    @Override protected void onDestroy() { super.onDestroy(); cancelLoading(); }

    private class LogFilesAdapter extends RecyclerView.Adapter<LogFilesAdapter.LogFileViewHolder> {

        /**
         * The adapter keeps its own list; setFiles copies the given elements into it, so later
         * changes to the caller's list don't affect the rows.
         */
        private final List<LogFile> files = new ArrayList<>();
        /**
         * Odd rows get the light color at alpha 10 of 255, a faint stripe.
         */
        private final int stripeColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.file_logger_light), 10);
        private final int spacing = MiscUtils.dpToPx(getApplicationContext(), 6);
        private final LayoutInflater inflater = getLayoutInflater();

        @SuppressLint("InflateParams")
        public LogFileViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, which is why InflateParams is suppressed; layout
            // attributes on the root in XML are therefore ignored and RecyclerView supplies
            // default params.
            return new LogFileViewHolder(inflater.inflate(R.layout.view_item_file, null));
        }

        public void bindHolder(LogFileViewHolder holder, int position) {
            holder.bind(files.get(position));
        }

        @SuppressLint("InflateParams")
        @Override
        public LogFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(LogFileViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override public int getItemCount() { return files.size(); }

        /**
         * Clears the list, copies the new files in, then notifyDataSetChanged rebinds every
         * visible row; an empty list clears the screen.
         */
        void setFiles(List<LogFile> files) {
            this.files.clear();
            this.files.addAll(files);
            notifyDataSetChanged();
        }

        class LogFileViewHolder extends RecyclerView.ViewHolder {

            private final TextView nameView;
            private final TextView sizeView;
            private final ImageButton shareButton;
            private final ImageView iconView;

            private final View rowView;
            /**
             * The LogFile last bound to this holder; it is null before the first bind, and both
             * click handlers check for that.
             */
            private LogFile file;

            LogFileViewHolder(View itemView) {
                super(itemView);
                final Context context = itemView.getContext();
                this.rowView = itemView;
                this.iconView = (ImageView) rowView.findViewById(R.id.iconImageView);
                this.nameView = (TextView) rowView.findViewById(R.id.nameTextView);
                this.sizeView = (TextView) rowView.findViewById(R.id.sizeTextView);
                this.shareButton = (ImageButton) rowView.findViewById(R.id.shareImageButton);

                // Padding in dp: 16 left, 8 top, 10 right, 8 bottom.
                itemView.setPadding(MiscUtils.dpToPx(context, 16), MiscUtils.dpToPx(context, 8),
                        MiscUtils.dpToPx(context, 10), MiscUtils.dpToPx(context, 8));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Read at click time because recycled holders are rebound, so a tap opens
                        // the file the row shows now.
                        final LogFile file = LogFileViewHolder.this.file;
                        if(file != null){
                            Intent intent = new Intent(FilesActivity.this, LogsActivity.class);
                            // LogsActivity receives the file location under the extra key "path".
                            intent.putExtra("path", file.path);
                            startActivity(intent);
                        }
                    }
                });

                nameView.setTextSize(16f);
                sizeView.setTextSize(12f);
                nameView.setTextColor(context.getResources().getColor(R.color.file_logger_light));
                sizeView.setTextColor(ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.file_logger_light), 128));

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Sharing happens only when LoggerManager.emailInfo is set and a file is
                        // bound; otherwise the tap does nothing.
                        final LoggerManager.EmailInfo info = LoggerManager.emailInfo;
                        final LogFile file = LogFileViewHolder.this.file;
                        if (null != info && file != null) {
                            // The authority is built from the package name plus ".logs_provider"
                            // and must match a declared FileProvider. getUriForFile throws
                            // IllegalArgumentException if the file lies outside that provider's
                            // configured paths.
                            final String authority = context.getPackageName() + ".logs_provider";
                            final File attachment = new File(file.path);
                            final Uri uri = FileProvider.getUriForFile(context, authority, attachment);

                            // The chooser carries the recipient, subject, body and file stream;
                            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content
                            // URI.
                            Intent share = ShareCompat.IntentBuilder.from(FilesActivity.this)
                                    .setType("application/txt")
                                    .setEmailTo(new String[]{info.email})
                                    .setSubject(info.topic)
                                    .setText(info.text)
                                    .setStream(uri)
                                    .setChooserTitle("Send file via")
                                    .createChooserIntent()
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If startActivity throws, for example because no app can handle the
                            // intent, the user sees a toast and the error is logged only in debug
                            // mode.
                            try {
                                startActivity(share);
                            } catch (Throwable t) {
                                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                if(LoggerManager.isDebug()) {
                                    Log.e("LogFilesActivity", "", t);
                                }
                            }
                        }
                    }
                });
            }

            void bind(LogFile file) {
                this.file = file;
                // The name line shows the file's date and the second line its size text.
                this.nameView.setText(file.date);
                this.sizeView.setText(file.size);

                // Stripes follow adapter position, so position 3 gives 3 % 2 = 1 and gets
                // stripeColor, while even positions clear the background. Both branches are needed
                // because recycled views keep their old background.
                final int position = getAdapterPosition();
                if(position % 2 == 0) {
                    rowView.setBackgroundDrawable(null);
                }else{
                    rowView.setBackgroundColor(stripeColor);
                }
                final String name = file.name;
                // Names starting with "log" and names that match neither prefix get the default
                // icon; only names starting with "crash" get the crash icon. name must not be
                // null.
                if(name.startsWith(Const.LOG_FILE_PREFIX)) {
                    iconView.setImageResource(R.mipmap.default_log);
                }else if(name.startsWith(Const.CRASH_FILE_PREFIX)) {
                    iconView.setImageResource(R.mipmap.crash_log);
                }else{
                    iconView.setImageResource(R.mipmap.default_log);
                }
            }
        }
    }
}
