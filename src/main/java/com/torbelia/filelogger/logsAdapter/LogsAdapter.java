/*
 * Displays the messages of one log file in a RecyclerView, one TextView per message colored by
 * level. Attaching to a RecyclerView starts a FileReaderThread for the path and amount given to
 * the constructor, detaching cancels it, and update() restarts it. The thread callback replaces
 * the message list and forwards start, stop and the crash flag to abstract hooks that a subclass
 * implements. Long-pressing a row copies its text to the clipboard.
 */
package com.torbelia.filelogger.logsAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbelia.filelogger.WorkThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogViewHolder> {

    /**
     * Only ever replaced as a whole in the callback, then announced with notifyDataSetChanged().
     */
    private final List<LogMessage> messages = new ArrayList<>();
    private final String path;
    private final int amountOfLogs;

    /**
     * Holds the current reader, or null after stopLoading(); only this thread is canceled on
     * detach.
     */
    private FileReaderThread readerThread;

    public LogsAdapter(String path, int amountOfLogs) {
        this.path = path;
        this.amountOfLogs = amountOfLogs;
    }

    ///////////////////////////////////////////////////////////////////////////
    // lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Loading starts as soon as a RecyclerView attaches, so the subclass need not call
        // update() first.
        startLoading();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        stopLoading();
    }

    private void startLoading() {
        FileReaderThread thread = new FileReaderThread(new WorkThread.Callback<FileReaderThread.Result>() {
            @Override
            public void onResult(FileReaderThread.Result result) {
                showResult(result);
            }

            @Override
            public void onStart() {
                onStartUpdate();
            }

            @Override
            public void onStop() {
                onFinishUpdate();
            }

            public void showResult(FileReaderThread.Result result) {
                messages.clear();
                // The crash flag reaches the subclass before the new rows are announced.
                setIsCrash(result.isCrashLog);
                messages.addAll(result.messages);
                notifyDataSetChanged();
            }

            // IOException and InterruptedException are ignored; every other error is logged.
            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof IOException) {
                    // ignored
                } else if (throwable instanceof InterruptedException) {
                    // ignored
                } else {
                    Log.e("LogsAdapter", "Failed to load log", throwable);
                }
            }
        }, path, amountOfLogs);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        readerThread = thread;
    }

    private void stopLoading() {
        FileReaderThread thread = readerThread;

        if (thread != null) {
            // Cancels the thread, then drops the reference so a second call does nothing.
            thread.cancel();
            readerThread = null;
        }
    }

    /**
     * Cancels any running read and starts a fresh one; readerThread then holds only this newest
     * thread.
     */
    public void update() {
        stopLoading();
        startLoading();
    }

    ///////////////////////////////////////////////////////////////////////////
    // api
    ///////////////////////////////////////////////////////////////////////////

    protected abstract void onFinishUpdate();

    protected abstract void onStartUpdate();

    protected abstract void setIsCrash(boolean isCrashLog);

    ///////////////////////////////////////////////////////////////////////////
    // adapter
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews built in code with no layout resource; LogViewHolder sets their
        // text size and colors.
        TextView textView = new TextView(parent.getContext());

        return new LogViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        // Binding stores the message on the holder, so a later long press copies the right text.
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public boolean onFailedToRecycleView(LogViewHolder holder) {
        // Returning true lets RecyclerView recycle a holder even when its view still has transient
        // state.
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // holder
    ///////////////////////////////////////////////////////////////////////////

    static class LogViewHolder extends RecyclerView.ViewHolder {

        /**
         * One text color per level, chosen in bind().
         */
        private static final int COLOR_INFO = Color.parseColor("#9da5b4");
        private static final int COLOR_ERROR = Color.parseColor("#bc547d");
        private static final int COLOR_DEBUG = Color.parseColor("#2c8fff");
        private static final int COLOR_WARN = Color.parseColor("#d19a59");

        private TextView textView;

        private LogMessage message;

        LogViewHolder(TextView itemView) {
            super(itemView);

            this.textView = itemView;
            // Sets the text size to 12 in scaled pixels, the unit setTextSize uses by default.
            this.textView.setTextSize(12);
            this.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // NO_POSITION means the holder is not bound to a row, for example during
                    // removal, and nothing is copied then.
                    int adapterPosition = getAdapterPosition();

                    if (adapterPosition == RecyclerView.NO_POSITION) return false;

                    LogMessage message = LogViewHolder.this.message;

                    if (message == null) return false;

                    String text = message.text;

                    if (text == null) return false;

                    Context context = v.getContext();

                    try {
                        // Copies the raw text under the clip label "log" and confirms with a
                        // toast.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("log", text);
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();
                        // Returning true consumes the long press.
                        return true;

                    } catch (Throwable throwable) {
                        // Any failure, such as a missing clipboard service, shows an error toast
                        // and falls through to return false.
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }
            });
        }

        void bind(LogMessage message) {
            this.message = message;

            textView.setText(message.text);

            // Maps each level to a color. LEVEL_WTF, which FileReaderThread gives to " W/" lines,
            // uses the warning color, and any unknown level falls back to the info color.
            switch (message.level) {
                case LogMessage.LEVEL_INFO:
                    textView.setTextColor(COLOR_INFO);
                    break;
                case LogMessage.LEVEL_ERROR:
                    textView.setTextColor(COLOR_ERROR);
                    break;
                case LogMessage.LEVEL_DEBUG:
                    textView.setTextColor(COLOR_DEBUG);
                    break;
                case LogMessage.LEVEL_WTF:
                    textView.setTextColor(COLOR_WARN);
                    break;
                default:
                    textView.setTextColor(COLOR_INFO);
                    break;
            }
        }
    }
}
