/*
 * Full-screen photo preview that pages horizontally through a media list taken from
 * SelectedManager and lets the user toggle selection of the shown item with the title bar's right
 * button. The title shows "current/total", and the right title shows the selection number of the
 * current item. SelectedManager's selected list is state shared with the rest of the picker:
 * toggling adds or removes entries, renumbers them by list order, and updates the next button's
 * count. onParseIntent must fill mData, curPosition and totalNum before initView and initData
 * index mData at curPosition. Tapping next returns RESULT_OK and leaves through back navigation.
 */
package com.iflytek.jzapp.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.adapter.PicturePreviewAdapter;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.holder.BasePreviewHolder;
import com.iflytek.jzapp.cloud.listener.OnCallbackListener;
import com.iflytek.jzapp.cloud.manager.SelectedManager;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.view.MagicalView;
import com.iflytek.jzapp.databinding.ActivityPictureSelectorPreviewBinding;
import com.iflytek.jzapp.ui.toolbar.TitleBar;
import com.iflytek.jzapp.utils.config.PictureSelectionConfig;
import com.iflytek.jzapp.utils.immersive.DensityUtil;
import com.iflytek.jzapp.utils.immersive.ValueOf;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorPreviewActivity extends BaseActivity {
    public ArrayList<LocalMedia> mData = new ArrayList<>();
    public int totalNum;
    public int curPosition;
    public boolean isShowCamera, isInternalBottomPreview, isExternalPreview;
    public String currentAlbum;
    private ActivityPictureSelectorPreviewBinding binding;
    public PicturePreviewAdapter viewPageAdapter;
    public boolean isDisplayDelete, isFirstLoaded,isHasMore = true;

    public long mBucketId = -1L;
    public ViewPager2 viewPager;
    public int screenWidth, screenHeight;
    /**
     * Cap on selected items. confirmSelect compares it with ==, so it only works while the count
     * never goes past 9.
     */
    private static int MAX_SIZE = 9;
    public RecyclerView mGalleryRecycle;
    public PictureSelectionConfig config;
    public View selectClickArea;
    public TextView tvSelectedWord;

    public boolean needScaleBig = true;//是否需要放大动画
    public boolean needScaleSmall = false;//是否需要缩小动画
    public boolean isAnimationStart;//是否开始执行入场动画

    public List<View> mAnimViews = new ArrayList<>();
    public boolean isSaveInstanceState;
    public MagicalView magicalView;

    /**
     * Keeps curPosition, the title and the selection badge in step with swipes. The size check
     * skips the badge when the page index lies beyond the loaded mData.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            curPosition = position;
            // The title is 1-based: page 0 of 20 shows "1/20".
            setTitle((curPosition + 1) + "/" + totalNum);
            if(mData.size() >  position){
                LocalMedia curMedia = mData.get(curPosition);
                notifySelectNumberStyle(curMedia);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    /**
     * Builds the adapter on the given list and attaches it to the pager, then jumps without
     * animation to curPosition. data.get(curPosition) throws if the list is empty or curPosition
     * is out of range.
     */
    private void initViewPagerData(ArrayList<LocalMedia> data) {
        viewPageAdapter = createAdapter();
        viewPageAdapter.setData(data);
        viewPageAdapter.setOnPreviewEventListener(new MyOnPreviewEventListener());
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(viewPageAdapter);
        LocalMedia media = data.get(curPosition);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Puts a 3dp gap, converted to pixels, between adjacent pages.
        viewPager.setPageTransformer(new MarginPageTransformer(DensityUtil.dip2px(getContext(), 3.0F)));
        viewPager.setCurrentItem(curPosition, false);
        // Renumbers the selection before drawing the badge, so the badge shows the current order.
        sendChangeSubSelectPositionEvent(false);
        notifySelectNumberStyle(media);
    }

    private void iniMagicalView() {
        magicalView.setBackgroundAlpha(1f);
    }

    /**
     * Packs the preview arguments into extras and launches this screen for a result. The keys must
     * match those read in onParseIntent. The media itself is not in the intent; it is read from
     * SelectedManager.getAllLocalMedia(), so the caller must populate that list first.
     */
    public static void setInternalPreviewData(ActivityResultLauncher<Intent> resultLauncher, Context context, boolean isBottomPreview, String bucketName, boolean displayCamera, int position, int allCount, int page, long bucketId) {

        Intent intent = new Intent(context, PictureSelectorPreviewActivity.class);
        intent.putExtra("page",page);
        intent.putExtra("currentBucketId",bucketId);
        intent.putExtra("totalNum",allCount);
        intent.putExtra("position",position);
        intent.putExtra("currentAlbumName", bucketName);
        intent.putExtra("isShowCamera",displayCamera);
        intent.putExtra("isBottomPreview",isBottomPreview);
        resultLauncher.launch(intent);
    }

    private void setMagicalViewBackgroundColor() {
        magicalView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Creates the ViewPager2 in code and hands it to magicalView as content. The pager must exist
     * before initViewPagerData configures it.
     */
    @Override
    public void initData() {
        isFirstDoubleClick = true;
        config = PictureSelectionConfig.getInstance();
        screenWidth = DensityUtil.getRealScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
        magicalView = findViewById(R.id.magical);
        viewPager = new ViewPager2(getContext());
        magicalView.setMagicalContent(viewPager);
        setMagicalViewBackgroundColor();
        initViewPagerData(mData);
        iniMagicalView();
        setNext(SelectedManager.getSelectCount());
    }

    @Override
    public void initListener() {
        getTitleBar().setTitleBarClick(new TitleBar.TitleBarClick() {
            @Override
            public void titleLeftClick() {
                PictureSelectorPreviewActivity.this.onBackPressed();
            }

            // Toggles selection of the displayed page's item. Result 9 means the cap is reached,
            // and nothing changes. Results 0 (added) and 1 (removed) both fall through to
            // renumbering, the badge update and the next button update.
            @Override
            public void titleRightClick() {
                LocalMedia currentLocalMedia = mData.get(viewPager.getCurrentItem());
                int confirmResult = confirmSelect(currentLocalMedia, isSelected(currentLocalMedia));
                if (confirmResult == 0) {

                } else if (confirmResult == 9) {
                    return;
                }
                // After a removal this closes the gap: with A=1, B=2, C=3, removing B leaves A=1,
                // C=2.
                sendChangeSubSelectPositionEvent(false);
                notifySelectNumberStyle(currentLocalMedia);
                setNext(SelectedManager.getSelectCount());
            }

            @Override
            public void titleCloseClick() {
            }
        });
        // Reports success with no data in the result intent, so the caller is expected to read the
        // choice from SelectedManager.
        binding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                Dot.getInstance().insertImagePhotos(SelectedManager.getSelectCount());
                onBackPressed();
            }
        });
    }

    /**
     * Returns 0 when the item is added, 1 when it is removed, and 9 when the list is at the cap,
     * leaving the list untouched. An added item is numbered by the list size after the add: with 3
     * selected, the new item gets 4.
     */
    public int confirmSelect(LocalMedia currentLocalMedia, boolean isSelected) {
        List<LocalMedia> selectedResults = SelectedManager.getSelectedResult();
        int confirmResult = 0;//0 选中，1 反选，9 超过上限
        if (isSelected) {
            selectedResults.remove(currentLocalMedia);
            confirmResult = 1;
        } else {
            // Only additions are blocked at the cap; removal stays possible.
            if (SelectedManager.getSelectCount() == MAX_SIZE) return 9;
            selectedResults.add(currentLocalMedia);
            currentLocalMedia.setNum(selectedResults.size());
        }
        return confirmResult;
    }

    /**
     * binding must be assigned here before setNext or the next button's listener reach
     * binding.tvNext.
     */
    @Override
    public void initView() {
        binding = (ActivityPictureSelectorPreviewBinding) getViewDataBinding();
        getTitleBar().setTitle((curPosition + 1) + "/" + totalNum);
        getTitleBar().setRightTitleSize(12);
        getTitleBar().setRightTitleColor(R.color.white);
        getTitleBar().setRightTitleWidthHeight(R.dimen.dp_20, R.dimen.dp_20);
        getTitleBar().setRightTitleBG(R.drawable.bg_shape_3aa5f0_20_ffffff_1);
        notifySelectNumberStyle(mData.get(curPosition));
    }

    /**
     * Clears the badge, then scans the selection for an entry whose path or id matches the current
     * media. On a match it copies that entry's number onto the current media, records the 1-based
     * curPosition in the entry, and shows the number. With no match, the badge stays empty.
     */
    public void notifySelectNumberStyle(LocalMedia currentMedia) {
        setSelectText("");
        for (int i = 0; i < SelectedManager.getSelectCount(); i++) {
            LocalMedia media = SelectedManager.getSelectedResult().get(i);
            if (TextUtils.equals(media.getPath(), currentMedia.getPath()) || media.getId() == currentMedia.getId()) {
                currentMedia.setNum(media.getNum());
                media.setPosition(curPosition + 1);
                setSelectText(ValueOf.toString(currentMedia.getNum()));
            }
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_picture_selector_preview;
    }

    /**
     * Uses List.contains, so LocalMedia equality decides here, whereas notifySelectNumberStyle
     * matches by path or id.
     */
    public boolean isSelected(LocalMedia media) {
        return SelectedManager.getSelectedResult().contains(media);
    }

    /**
     * Renumbers the selection 1..n in list order, so the numbers always follow the order of
     * selection.
     */
    public void sendChangeSubSelectPositionEvent(boolean adapterChanged) {
        for (int i = 0; i < SelectedManager.getSelectCount(); i++) {
            LocalMedia media = SelectedManager.getSelectedResult().get(i);
            media.setNum(i + 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dot.getInstance().insertImagePreview();
    }

    /**
     * Releases the adapter and unregisters the page callback, then calls
     * SelectedManager.clearAllLocalMedia before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (viewPageAdapter != null) viewPageAdapter.destroy();
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        SelectedManager.clearAllLocalMedia();
        super.onDestroy();
    }

    /**
     * A positive count enables the button and shows it: 3 gives "下一步(3)". Zero disables the button
     * and drops the count.
     */
    private void setNext(int selectCount) {
        if (selectCount > 0) {
            binding.tvNext.setEnabled(true);
            binding.tvNext.setText("下一步(" + selectCount + ")");
        } else {
            binding.tvNext.setEnabled(false);
            binding.tvNext.setText("下一步");
        }
    }

    /**
     * Missing extras fall back to 0 or false. A missing bucket id therefore yields 0, not the
     * field's initial -1.
     */
    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        int page = intent.getIntExtra("page", 0);
        long currentBucketId = intent.getLongExtra("currentBucketId", 0L);
        ArrayList<LocalMedia> allLocalMedia = SelectedManager.getAllLocalMedia();
        int totalNum = intent.getIntExtra("totalNum", 0);
        int position = intent.getIntExtra("position", 0);
        String currentAlbumName = intent.getStringExtra("currentAlbumName");
        boolean isShowCamera = intent.getBooleanExtra("isShowCamera", false);
        boolean isBottomPreview = intent.getBooleanExtra("isBottomPreview", false);
        mBucketId = currentBucketId;
        // mData shares the list object returned by SelectedManager rather than a copy made here.
        mData = allLocalMedia;
        this.totalNum = totalNum;
        curPosition = position;
        currentAlbum = currentAlbumName;
        this.isShowCamera = isShowCamera;
        isInternalBottomPreview = isBottomPreview;
    }

    /**
     * Receives the adapter's page events. Only onLoadComplete gives an answer; the other handlers
     * do nothing.
     */
    public class MyOnPreviewEventListener implements BasePreviewHolder.OnPreviewEventListener {
        private MyOnPreviewEventListener() {
        }

        @Override
        public void onLongPressDownload(LocalMedia media) {

        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public void onPreviewVideoTitle(String videoName) {
        }

        /**
         * The zoom effect from config is offered only on a plain first load. Any of the four flags
         * being set answers false.
         */
        @Override
        public void onLoadComplete(int i, int width, OnCallbackListener<Boolean> onImageCompleteCallback) {
            if (!isSaveInstanceState && !isFirstLoaded && !isInternalBottomPreview && !isExternalPreview) {
                onImageCompleteCallback.onCall(config.isPreviewZoomEffect);
            } else {
                onImageCompleteCallback.onCall(false);
            }
        }

        @Override
        public void onLoadError() {
            if (!isFirstLoaded) {
                if (isInternalBottomPreview) {
                    return;
                }

            }
        }
    }

    /**
     * An empty text clears the right title and switches to the alternate background drawable. Any
     * other text is shown with the background initView starts with.
     */
    private void setSelectText(String selectText) {
        if (TextUtils.isEmpty(selectText)) {
            getTitleBar().setRightTitle("");
            getTitleBar().setRightTitleBG(R.drawable.bg_shape_14000000_20_ffffff_1);
        } else {
            getTitleBar().setRightTitle(selectText);
            getTitleBar().setRightTitleBG(R.drawable.bg_shape_3aa5f0_20_ffffff_1);
        }
    }

    /**
     * Public factory, so a subclass can supply a different adapter before initViewPagerData
     * attaches it.
     */
    public PicturePreviewAdapter createAdapter() {
        return new PicturePreviewAdapter();
    }

}
