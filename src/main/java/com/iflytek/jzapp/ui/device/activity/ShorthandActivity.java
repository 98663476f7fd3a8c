/*
 * Shows the shorthand recordings synced from the connected device as a list, plays their decoded
 * .opus audio and deletes the rows a user selects. initShortHandData builds mDataList once, and
 * that same list is handed to the adapter. handFileObserver later re-reads the synced files on the
 * main looper, updating the transfer status of existing rows or prepending new ones. A single
 * MediaPlayer plays one file at a time through playMedia, while ProgressThread polls its position
 * each second and posts progress into the shared list. editState (0 normal, 1 editing) drives the
 * title bar, the select-all bar and the adapter checkboxes.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.ShortHandRecordAdapter;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.data.observer.ShortHandFileObserver;
import com.iflytek.jzapp.ui.device.model.ShorthandItemData;
import com.iflytek.jzapp.ui.dialog.DeleteOperationTipDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.toolbar.TitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * @Description: 速记
 */
public class ShorthandActivity extends BaseActivity implements ShortHandRecordAdapter.ItemCallBack, View.OnClickListener,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = ShorthandActivity.class.getSimpleName();

    //当前播放媒体路径
    private String currentMediaPath = null;
    //点击编辑按钮的状态
    private final  MutableLiveData<Integer> editState = new MutableLiveData<>();

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private TextView tvDelete;
    private CheckBox checkBoxSelectAll;
    private RelativeLayout rlSelectAll;
    private RelativeLayout rlNoRecord;
    private TextView tvShorthandCount;
    private ShortHandRecordAdapter mAdapter;
    /**
     * Shared with the adapter, so an index here is also an adapter position; it is only changed
     * inside main-thread code or runnables posted to mHandler.
     */
    private ArrayList<ShorthandItemData> mDataList;
    private DeleteOperationTipDialog mDeleteTipDialog;

    /**
     * The one player for the whole screen; onDestroy releases it and sets it to null, so nothing
     * may touch it afterwards.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * Built on the looper of the thread that creates the activity, so runnables posted from the
     * observer and from ProgressThread change views and the list on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Started lazily by the first play click; a Thread can be started only once, which is why
     * onPlayClick checks isAlive before start.
     */
    private final ProgressThread mPlayThread = new ProgressThread();

    /**
     * 文件状态观察者
     */
    private final ShortHandFileObserver handFileObserver = new ShortHandFileObserver() {
        // May be called from any thread, so the work is posted to mHandler; each call re-reads the
        // whole synced list for the connected device, not just the given path.
        @Override
        public synchronized void update(String path) {
            Logger.i(TAG, "update: ");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String mac = DeviceManager.getInstance(ShorthandActivity.this)
                            .getConnectedDevice();
                    List<ShortHandFile> shortHandFileList = ShortHandFileManager
                            .getInstance(ShorthandActivity.this).getSyncedShortHandFile(mac);
                    for (ShortHandFile shortHandFile : shortHandFileList) {
                        Logger.i(TAG, "handFile.name: " + shortHandFile.name
                                + ", handFile.transferred" + shortHandFile.transferred);
                        //列表中已存在该文件，更新状态
                        if (isItemExist(shortHandFile) != -1) {
                            // Maps transferred to row status: -1 gives 0 (failed), 1 gives 2
                            // (done, with transferResult as description), and 2 gives 1 (syncing);
                            // the adapter is notified only when the status actually changes.
                            int findIndex = isItemExist(shortHandFile);
                            if (shortHandFile.transferred == -1) {
                                //修改item状态为失败
                                if (mDataList.get(findIndex).getTransferStatus() != 0) {
                                    mDataList.get(findIndex).setTransferStatus(0);
                                    mAdapter.notifyItemChanged(findIndex);
                                }
                                continue;
                            }
                            if (shortHandFile.transferred == 1) {
                                //修改item状态为完成
                                if (mDataList.get(findIndex).getTransferStatus() != 2) {
                                    mDataList.get(findIndex).setTransferStatus(2);
                                    mDataList.get(findIndex).setDescription(shortHandFile.transferResult);
                                    mAdapter.notifyItemChanged(findIndex);
                                }
                                continue;
                            }
                            if (shortHandFile.transferred == 2) {
                                //修改item状态为同步中
                                if (mDataList.get(findIndex).getTransferStatus() != 1) {
                                    mDataList.get(findIndex).setTransferStatus(1);
                                    mAdapter.notifyItemChanged(findIndex);
                                }
                                continue;
                            }
                            // Any other transferred value leaves an existing row as it is.
                            continue;
                        }
                        //列表中不存在该文件，则添加新条目
                        String name = shortHandFile.name;
                        // Plain string concatenation of the files directory and the stored path;
                        // no separator is inserted.
                        String totalPath = getFilesDir() + shortHandFile.getFilePath();
                        // The source is gone once decoded; the row stands on its decoded .opus.
                        // The last four characters of the stored path are replaced, e.g.
                        // "d/1A.xyz" becomes "d/1A.opus". A path shorter than four characters
                        // throws StringIndexOutOfBoundsException.
                        String opusPath = totalPath.substring(0, totalPath.length() - 4) + ".opus";
                        File opusFIle = new File(opusPath);
                        // The byte length of the .opus file is stored as the row's fileTime, which
                        // seekEnd later scales into an end-of-track progress value.
                        long opusFileTime = opusFIle.length();
                        // File.length returns 0 for a missing or empty file, so no row is added; a
                        // later update will try this file again because it still has no row.
                        if (opusFileTime == 0) {
                            continue;
                        }
                        // Unlike initShortHandData, this path does not check isTransferFinish or
                        // transferred before adding the row.
                        ShorthandItemData shorthandItemData = new ShorthandItemData(formatTime(name), totalPath, opusFileTime,
                                shortHandFile.transferResult);
                        // New rows go to the top, so the list reads newest first; the range change
                        // rebinds the rows that were shifted down.
                        mDataList.add(0, shorthandItemData);
                        mAdapter.notifyItemInserted(0);
                        mAdapter.notifyItemRangeChanged(0, mDataList.size() + 1);
                        tvShorthandCount.setText(String.format(getResources().getString(R.string.shorthand_count), mDataList.size()));
                    }
                    //更新选中数据
                    if (editState.getValue() != null && editState.getValue() == 1) {
                        // Re-emitting 1 runs the editState observer again, which calls
                        // setCheckBoxVisibility(true) so that newly inserted rows also show
                        // checkboxes.
                        editState.setValue(1);
                    }
                    //刷新空视图
                    initEmptyView();
                }
            });
        }
    };

    /**
     * 将文件名中的时间（2000年起的秒数，十六进制）转换为显示格式
     */
    private String formatTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        // The part of the name before the first dot is parsed as hex seconds; for example
        // "E10.xyz" gives 0xE10 = 3600, which is shown as 01月01日 01:00. A non-hex value, or one
        // above 0x7FFFFFFF, throws NumberFormatException.
        int i = Integer.parseInt(str.split("\\.")[0], 16);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Sets midnight on 1 Jan 2000 in the default time zone; set leaves the milliseconds field
        // untouched, and the division by 1000 drops it.
        calendar.set(2000, 0, 1, 0, 0, 0);
        long currentTimeSeconds = calendar.getTime().getTime() / 1000;
        currentTimeSeconds += i;
        calendar.setTime(new Date(currentTimeSeconds * 1000));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Sets 0 before observing so that LiveData hands the observer an initial state; the observer
     * uses titleBar and mAdapter, so this must run after both exist. Values other than 0 and 1
     * change nothing.
     */
    private void initEditState() {
        editState.setValue(0);
        editState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer) {
                    case 0:
                        titleBar.setRightImgVisibility(View.VISIBLE);
                        titleBar.setRightTitleVisibility(View.GONE);
                        rlSelectAll.setVisibility(View.GONE);
                        titleBar.setRightTitle("");
                        mAdapter.setCheckBoxVisibility(false);
                        break;
                    case 1:
                        titleBar.setRightTitleVisibility(View.VISIBLE);
                        titleBar.setRightImgVisibility(View.GONE);
                        rlSelectAll.setVisibility(View.VISIBLE);
                        titleBar.setRightTitle("取消");
                        mAdapter.setCheckBoxVisibility(true);
                        break;
                }
            }
        });
    }

    /**
     * 刷新空视图
     */
    private void initEmptyView() {
        // An empty list shows the no-record view and hides the count; any rows do the opposite.
        if (mDataList.size() == 0) {
            rlNoRecord.setVisibility(View.VISIBLE);
            tvShorthandCount.setVisibility(View.GONE);
        } else {
            rlNoRecord.setVisibility(View.GONE);
            tvShorthandCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化完成的速记数据
     */
    private void initShortHandData() {
        // Keeps the manager's order and adds only finished transfers whose .opus file has a
        // nonzero length. A transferred value other than -1, 1 or 2 drops the entry entirely.
        String mac = DeviceManager.getInstance(this).getConnectedDevice();
        List<ShortHandFile> shortHandFileList = ShortHandFileManager
                .getInstance(this).getSyncedShortHandFile(mac);
        // A fresh list is created here, so this must run before the adapter is built in initData,
        // because the adapter keeps this reference.
        mDataList = new ArrayList<>();
        for (ShortHandFile shortHandFile : shortHandFileList) {
            if (shortHandFile.isTransferFinish) {
                String name = shortHandFile.name;
                String totalPath = getFilesDir() + shortHandFile.getFilePath();
                Logger.d(TAG, "path = " + totalPath);
                // The source is gone once decoded; the row stands on its decoded .opus.
                String opusPath = totalPath.substring(0, totalPath.length() - 4) + ".opus";
                File file = new File(opusPath);
                long opusFileTime = file.length();
                if (opusFileTime == 0) {
                    continue;
                }
                //读取历史记录时已完成的
                ShorthandItemData shorthandItemData = new ShorthandItemData(formatTime(name), totalPath, opusFileTime,
                        shortHandFile.transferResult);
                if (shortHandFile.transferred == -1) {
                    //item状态为失败
                    shorthandItemData.setTransferStatus(0);
                    mDataList.add(shorthandItemData);
                } else if (shortHandFile.transferred == 1) {
                    //item状态为完成
                    shorthandItemData.setTransferStatus(2);
                    shorthandItemData.setDescription(shortHandFile.transferResult);

                    mDataList.add(shorthandItemData);
                } else if (shortHandFile.transferred == 2) {
                    //item状态为同步中
                    shorthandItemData.setTransferStatus(1);
                    mDataList.add(shorthandItemData);
                }
            }
        }
        initEmptyView();
    }

    /**
     * 判断列表中是否存在当前的文件的数据
     * @return 已经存在的index
     */
    private int isItemExist(ShortHandFile shortHandFile) {
        // Compares full paths across the whole list without stopping early, so with duplicates the
        // last match wins; returns -1 when nothing matches or the list is empty.
        int result = -1;
        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                String filePath = mDataList.get(i).getFilePath();
                String totalPath = getFilesDir() + shortHandFile.getFilePath();
                if (totalPath.equals(filePath)) {
                    result = i;
                }
            }
        }
        return result;
    }

    /**
     * 播放速记文件
     * @param path 播放的文件路径
     */
    private void playMedia(String path) {
        // currentMediaPath holds the .opus path, while ProgressThread tracks the row's stored
        // path; the two are compared against different things.
        Logger.i(TAG, "currentMediaPath: " + currentMediaPath);
        // Nothing has played yet: load the file synchronously and start it. The path is recorded
        // only on success, so a file that fails to open leaves this branch active for the next
        // click.
        if (currentMediaPath == null) {
            Logger.i(TAG, "if (currentMediaPath == null): ");
            try {
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
                currentMediaPath = path;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (path.equals(currentMediaPath)) {
            Logger.i(TAG, "else if (path.equals(currentMediaPath)): ");
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
                // If start did not make the player run, the same file is loaded again and started.
                if (!player.isPlaying()) {
                    try {
                        player.setDataSource(path);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Different file: stop any playback, reset the player to idle and load the new source
            // before it becomes the current path.
            Logger.i(TAG, "else: ");
            if (player.isPlaying()) {
                player.stop();
            }
            try {
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
                currentMediaPath = path;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 编辑状态下，删除选中
     */
    private void showDeleteDialog() {
        // Shows a confirm dialog; confirming it deletes the selected rows unless a check below
        // blocks it.
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText("确认是否删除");
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // The keys are used directly as indexes into mDataList, so they are row positions.
                Set<Integer> integers = mAdapter.getSelectedMap().keySet();
                // Deletion is blocked while the playing row is selected; when the tracked file is
                // no longer in the list, indexOfFile gives -1 and the check compares against that.
                boolean contains = player.isPlaying() && integers.contains(mPlayThread.indexOfFile(mPlayThread.getFile()));
                boolean isTransferring = false;
                //删除状态下选中的条目里有传输中的
                for (Integer integer : integers) {
                    ShorthandItemData shorthandItemData = mDataList.get(integer);
                    if (shorthandItemData.getTransferStatus() == 1) {
                        isTransferring = true;
                        break;
                    }
                }
                // If the playing row or any syncing row (status 1) is selected, only the tip
                // dialog is shown and nothing is deleted.
                if (contains || isTransferring) {
                    showDeleteTipDialog();
                    return;
                }
                // The adapter removes the selected rows; the count text is then refreshed from
                // mDataList.size().
                mAdapter.deletingData();
                tvShorthandCount.setText(String.format(getResources().getString(R.string.shorthand_count), mDataList.size()));
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打开删除弹窗
     */
    private void showDeleteTipDialog() {
        // Keeps a second tip dialog from stacking on one that is still visible.
        Fragment deleteTipFragment = mDeleteTipDialog;
        if (deleteTipFragment != null && deleteTipFragment.isVisible()) {
            return;
        }
        mDeleteTipDialog = new DeleteOperationTipDialog();
        mDeleteTipDialog.show(getSupportFragmentManager());
    }

    /**
     * 更新播放进度的线程
     */
    public class ProgressThread extends Thread {
        /**
         * Volatile because onDestroy writes it on the main thread while run reads it on this
         * thread.
         */
        private volatile boolean isRun = true;
        /**
         * Holds the row's stored path (getFilePath), not the .opus path, because it is matched
         * against list entries.
         */
        private String mFile;

        public void setFile(String file) {
            this.mFile = file;
        }

        public String getFile() {
            return mFile;
        }

        /**
         * Returns the first row whose stored path matches, or -1; callers must check for -1 before
         * indexing.
         */
        private int getFileIndex(String filePath) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getFilePath().equals(filePath)) {
                    return i;
                }
            }
            return -1;
        }

        public int indexOfFile(String filePath) {
            return getFileIndex(filePath);
        }

        @Override
        public void run() {
            super.run();
            // The outer loop runs until setRun(false); the inner loop reports progress only while
            // the player is playing.
            while (isRun) {
                //播放器正在播放时
                while (player != null && player.isPlaying()) {
                    //获取当前播放的进度
                    final int currentPosition = player.getCurrentPosition();
                    final String file = mFile;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row is looked up on the handler thread and skipped once the
                            // tracked file is no longer in the list.
                            int index = indexOfFile(file);
                            if (index == -1) {
                                return;
                            }
                            mDataList.get(index).setProgress(currentPosition);
                            mAdapter.notifyItemChanged(index);
                        }
                    });
                    // Updates therefore reach each row at most about once per second.
                    SystemClock.sleep(1000);
                }
            }
        }

        //播放结束时将进度设为末尾并更新播放状态
        public void seekEnd() {
            // Runs on the main thread and looks the row up again each time, so a row removed in
            // the meantime is skipped.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (indexOfFile(getFile()) == -1) {
                        return;
                    }
                    // Integer division happens first: a fileTime of 32100 gives 32100 / 320 = 100,
                    // then 100 * 40 = 4000, and the remainder is dropped.
                    long progress = mDataList.get(indexOfFile(getFile())).getFileTime() / 320L * 40L;
                    mDataList.get(indexOfFile(getFile())).setProgress((int) progress);
                    mDataList.get(indexOfFile(getFile())).setPlaying(false);
                    mAdapter.notifyItemChanged(indexOfFile(getFile()));

                }
            });
        }

        //控制线程是否继续运行
        public void setRun(boolean run) {
            // Once false, the thread ends after its current inner loop; it cannot be started
            // again.
            this.isRun = run;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Delete needs at least one selected row; the select-all box applies its new checked state
        // to every row.
        switch (v.getId()) {
            case R.id.shorthand_delete:
                if (mAdapter.isSelected()) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(mContext, "您还没有选择",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shorthand_checkbox2:
                if (checkBoxSelectAll.isChecked()) {
                    mAdapter.selectAll();
                } else {
                    mAdapter.unSelectAll();
                }
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moves the row to its end position and clears its playing flag; currentMediaPath stays
        // set, so clicking the same row goes through the toggle branch of playMedia.
        if (mPlayThread != null) {
            mPlayThread.seekEnd();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updates arrive for as long as the
        // activity exists.
        ShortHandFileManager.getInstance(this).registerObserver(handFileObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShortHandFileManager.getInstance(this).unregisterObserver(handFileObserver);
        // Stops the progress loop before the player is released and nulled; the inner loop of run
        // checks player for null.
        mPlayThread.setRun(false);
        //Activity销毁时停止播放，释放资源。不做这个操作，即使退出还是能听到被终止的音频
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }

    @Override
    public void onItemCheckBoxClick(boolean isSelected, int position) {
        //只要有一项未被选中，全选按钮就被取消选中状态
        if (!isSelected && checkBoxSelectAll.isChecked()) {
            checkBoxSelectAll.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Activity失去焦点时如果正在播放就暂停，即使退出了再次进入其他页面还是在后台播放
        if (player.isPlaying()) {
            int index = mPlayThread.indexOfFile(mPlayThread.getFile());
            player.pause();
            if (index != -1) {
                mDataList.get(index).setPlaying(false);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.shorthand_main;
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initData() {
        setTitle("速记");
        titleBar = getTitleBar();
        titleBar.setRightImg(R.mipmap.shorthand_select);
        initShortHandData();
        mAdapter = new ShortHandRecordAdapter(this, mDataList, this);
        recyclerView.setAdapter(mAdapter);
        tvShorthandCount.setText(String.format(getResources().getString(R.string.shorthand_count), mDataList.size()));
        initEditState();
    }

    @Override
    public void initListener() {
        tvDelete.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
        // Completion drives seekEnd, which marks the playing row as finished.
        player.setOnCompletionListener(this);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Turning off the item animator keeps the once-per-second notifyItemChanged calls from
        // animating rows.
        recyclerView.setItemAnimator(null);
        rlSelectAll = findViewById(R.id.shorthand_select_all);
        tvDelete = findViewById(R.id.shorthand_delete);
        checkBoxSelectAll = findViewById(R.id.shorthand_checkbox2);
        tvShorthandCount = findViewById(R.id.shorthand_count);
        rlNoRecord = findViewById(R.id.rl_no_record);
    }

    @Override
    public void titleRightClick() {
        // Toggles between 0 and 1; the unboxing relies on initEditState having set 0 before any
        // title click.
        int value = editState.getValue();
        editState.setValue(value == 0 ? 1 : 0);
    }

    @Override
    public void onPlayClick(View view, int position) {
        // The row's playing flag is flipped before playback starts and cleared again when
        // nothing plays afterwards.
        boolean playing = mDataList.get(position).getPlaying();
        mDataList.get(position).setPlaying(!playing);
        String filePath = mDataList.get(position).getFilePath();
        // Swaps the last four characters of the stored path for ".opus", e.g. "d/1A.xyz" becomes
        // "d/1A.opus", while the thread is given the stored path.
        String path = filePath.substring(0, filePath.length() - 4) + ".opus";
        playMedia(path);
        if (!player.isPlaying()) {
            mDataList.get(position).setPlaying(false);
        }
        mPlayThread.setFile(filePath);
        // Only the first play click starts the thread; after that, changing its file is enough.
        if (!mPlayThread.isAlive()) {
            mPlayThread.start();
        }
        mAdapter.notifyItemChanged(position);
    }
}
