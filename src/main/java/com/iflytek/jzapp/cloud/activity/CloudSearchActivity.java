/*
 * Runs a keyword search over cloud records. While the search box is empty it shows stored keyword
 * history; otherwise it shows a list of results that can be refreshed and paged. A search starts
 * from the keyboard's search action or from a tap on a history entry. Both paths store the text in
 * mKeyword, pass it to the view model, hide the history and call refresh(), whose autoRefresh
 * makes the refresh layout fire mRefreshListener. The view model answers through the
 * ISearchHistoryView callbacks implemented below. Tapping a result opens a detail screen; results
 * 100 or 101 from that screen are passed on to this activity's caller and the list is reloaded.
 */
package com.iflytek.jzapp.cloud.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.adapter.CloudAdapter;
import com.iflytek.jzapp.cloud.adapter.CloudSearchHistoryAdapter;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.FastClick;
import com.iflytek.jzapp.cloud.utils.FileNameFilter;
import com.iflytek.jzapp.cloud.utils.FlowLayoutManager;
import com.iflytek.jzapp.cloud.utils.SearchHistoryItemDecoration;
import com.iflytek.jzapp.cloud.utils.SearchItemDecoration;
import com.iflytek.jzapp.cloud.view.ISearchHistoryView;
import com.iflytek.jzapp.cloud.vm.SearchViewModelImpl;
import com.iflytek.jzapp.databinding.ActivitySearchBinding;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;

public class CloudSearchActivity extends AppCompatActivity implements ISearchHistoryView
{
    private ActivitySearchBinding mBinding;

    /**
     * Keyword of the current search, read by refresh, load-more and refreshDataChange. It is null
     * until the first search and is reset to "" when a history entry filters down to nothing.
     */
    private String mKeyword;

    private SearchViewModelImpl mViewModel;

    /**
     * Created in onCreate and receives the scroll fade and footer drag; the null checks guard
     * calls made before it exists.
     */
    private SearchItemDecoration searchItemDecoration;

    /**
     * Fired by a pull gesture and also by refresh(), so mKeyword must be assigned before refresh()
     * is called.
     */
    private final OnRefreshListener mRefreshListener = refreshLayout ->
        mViewModel.refresh("", "0", mKeyword);

    private final OnLoadMoreListener mLoadMoreListener = refreshLayout ->
        mViewModel.loadMore("", "0", mKeyword);

    /**
     * Returning true consumes the search action; any other action returns false so the editor
     * keeps its default handling. Empty text only shows a toast and leaves the history visible.
     */
    private final TextView.OnEditorActionListener mEditorActionListener = (v, actionId, event) ->
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String keyword = v.getText().toString();

            if (TextUtils.isEmpty(keyword))
            {
                GlobalToast.showToast(R.string.toast_search_notext);
            }
            else
            {
                hideKeyboard();

                mKeyword = keyword;

                mViewModel.searchKeyword(keyword);

                setShowHistory(false);

                // Hides the empty view so a previous "no results" state does not stay up while the
                // new request runs.
                mBinding.emptyView.setVisibility(View.GONE);

                refresh();

                Dot.getInstance().searchContent(mKeyword);
            }

            return true;
        }

        return false;
    };

    /**
     * Re-runs a search from a tapped history keyword.
     */
    public OnItemClickListener<Keyword> mHistoryClickListener = new OnItemClickListener<Keyword>()
    {
        @Override
        public void onItemClick(View view, int position, Keyword keyword)
        {
            hideKeyboard();

            mKeyword = keyword.getName();

            // 重新查询关键词
            mViewModel.searchKeyword(mKeyword);

            // setText runs the filters installed in onCreate (FileNameFilter and the 30-character
            // limit), so the box can end up shorter than the stored name, or empty.
            setSearchEdit(mKeyword);

            // Checks the filtered box text, not the keyword. If it is empty, mTextWatcher has
            // already shown the history, so only mKeyword is cleared and a toast is shown. The
            // view model has still received the unfiltered name one step earlier.
            if(mBinding.etSearch.getText().length()>0){
                setShowHistory(false);
                refresh();
            }else{
                mKeyword="";
                MessageToast.showToast("不支持表情搜索");
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position, Keyword keyword)
        {
            return false;
        }
    };

    private final View.OnClickListener mCancelClickLister = view -> finish();

    /**
     * Setting null makes afterTextChanged see an empty box, which switches back to history and
     * stops any loading dialog.
     */
    private final View.OnClickListener mEditClearClickLister = view ->
    {
        mBinding.etSearch.setText(null);

        mBinding.emptyView.setVisibility(View.GONE);

        Dot.getInstance().clearSearch();
    };

    private final View.OnClickListener mHistoryClearClickListener = view -> showClearDialog();

    private final TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Only the change to an empty box acts. Typing never searches; a search needs the
            // keyboard's search action.
            if (s.length() == 0)
            {
                setShowHistory(true);

                complete();

                mBinding.emptyView.setVisibility(View.GONE);
            }
        }
    };

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // Any scroll of the results closes the keyboard. The vertical offset then drives the
            // decoration fade in showAlpha.
            hideKeyboard();

            int scrollY = mBinding.recyclerView.computeVerticalScrollOffset();

            showAlpha(scrollY);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public OnItemClickListener<RecordsDTO> mCloudItemClickListener = new OnItemClickListener<RecordsDTO>()
    {
        @Override
        public void onItemClick(View view, int position, RecordsDTO record)
        {
            // The item is disabled for 800 ms on every return path, so a double tap cannot open
            // two dialogs or two detail screens.
            view.setEnabled(false);

            String expireTime = record.getExpireTime();
            if (!TextUtils.isEmpty(expireTime)) {
                // When CloudDateUtil.timeToDay gives more than 30, the record does not open; a
                // dialog shows 180 minus that value instead. For example, 45 shows 135. An empty
                // expire time skips the check.
                int day = CloudDateUtil.timeToDay(expireTime);
                if (day > 30) {
                    showExpireTime180(180 - day);
                    view.postDelayed(() -> view.setEnabled(true), 800);
                    return;
                }
            }

            goDetail(record);

            view.postDelayed(() -> view.setEnabled(true), 800);
        }

        @Override
        public boolean onItemLongClick(View view, int position, RecordsDTO record)
        {
            return false;
        }
    };

    /**
     * Picks the detail screen by scene: "1", "2", "3" or "4" go to the OCR, picture, video or
     * Excel screens. Any other value, including null, goes to the audio screen. Every branch
     * passes the same four extras and request code 0, which onActivityResult matches.
     */
    private void goDetail(RecordsDTO recordsDTO) {
        String fileId = recordsDTO.getId();

        Dot.getInstance().openFile(fileId, recordsDTO.getScene(), recordsDTO.getOrigin());

        if (TextUtils.equals(recordsDTO.getScene(), "1")) {
            // 文稿
            Intent intent = new Intent(this, CloudDetailOCRActivity.class);
            intent.putExtra("extra_item_data", recordsDTO);
            intent.putExtra("extra_file_id", fileId);
            intent.putExtra("extra_file_type", recordsDTO.getScene());
            intent.putExtra("extra_expire_time", recordsDTO.getExpireTime());
            startActivityForResult(intent, 0);
        } else if (TextUtils.equals(recordsDTO.getScene(), "2")) {
            // 图片
            Intent intent = new Intent(this, CloudDetailPictureActivity.class);
            intent.putExtra("extra_item_data", recordsDTO);
            intent.putExtra("extra_file_id", fileId);
            intent.putExtra("extra_file_type", recordsDTO.getScene());
            intent.putExtra("extra_expire_time", recordsDTO.getExpireTime());
            startActivityForResult(intent, 0);
        } else if (TextUtils.equals(recordsDTO.getScene(), "3")) {
            // 视频
            Intent intent = new Intent(this, CloudDetailVideoActivity.class);
            intent.putExtra("extra_item_data", recordsDTO);
            intent.putExtra("extra_file_id", fileId);
            intent.putExtra("extra_file_type", recordsDTO.getScene());
            intent.putExtra("extra_expire_time", recordsDTO.getExpireTime());
            startActivityForResult(intent, 0);
        } else if (TextUtils.equals(recordsDTO.getScene(), "4")) {
            // Excel
            Intent intent = new Intent(this, CloudDetailExcelActivity.class);
            intent.putExtra("extra_item_data", recordsDTO);
            intent.putExtra("extra_file_id", fileId);
            intent.putExtra("extra_file_type", recordsDTO.getScene());
            intent.putExtra("extra_expire_time", recordsDTO.getExpireTime());
            startActivityForResult(intent, 0);
        } else {
            // 录音
            Intent intent = new Intent(this, CloudDetailAudioActivity.class);
            intent.putExtra("extra_item_data", recordsDTO);
            intent.putExtra("extra_file_id", fileId);
            intent.putExtra("extra_file_type", recordsDTO.getScene());
            intent.putExtra("extra_expire_time", recordsDTO.getExpireTime());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Fades the decoration over the first dp_20 of scrolling. With maxY = 60 px and scrollY = 30,
     * fraction is 0.5 and alpha is (int)(127.5 + 0.5) = 128. Past maxY it stays at 1.0 and 255.
     */
    private void showAlpha(int scrollY)
    {
        int maxY = getResources().getDimensionPixelOffset(R.dimen.dp_20);

        if (scrollY <= maxY)
        {
            float fraction = scrollY * 1F / maxY;
            int alpha = (int) (255*fraction+0.5f);

            if(searchItemDecoration!=null)searchItemDecoration.setAlpha(fraction, alpha);
        }
        else
        {
            if(searchItemDecoration!=null)searchItemDecoration.setAlpha(1.0F, 255);
        }
    }

    /**
     * Asks before wiping history. On confirm, all stored keywords are deleted first and the view
     * model then reloads the history list, so the list reflects the emptied table.
     */
    private void showClearDialog()
    {
        GlobalDialog dialog = new GlobalDialog(this);

        dialog.setContent(getString(R.string.dialog_clear_history));

        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener()
        {
            @Override
            public void onClickPositive()
            {
                Dot.getInstance().clearSearch();

                AppDatabase.getInstance(BaseApplication.getContext()).keywordDao().deleteAll();

                mViewModel.refreshHistory();

                dialog.dismiss();
            }

            @Override
            public void onClickNegative()
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 过期时间提醒
     */
    private void showExpireTime180(int day) {
        GlobalDialog dialog = new GlobalDialog(this);

        // The day count is turned into a string and inserted into the dialog text resource.
        dialog.setContent(getString(R.string.dialog_cloud_expiretime_180, day + ""));

        dialog.setPositive(R.string.cloud_buy);

        dialog.setPositiveColor(R.color.color_3AA5F0);

        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // Opens the purchase page with the logged-in user's id appended as the userId
                // query parameter.
                CloudPayWebActivity.actionLaunch(CloudSearchActivity.this, UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // When FastClick flags a touch, its down event is swallowed before any child sees it, so
        // that tap is dropped anywhere in the window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (FastClick.isFastClick())
            {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ends both the header refresh and the footer load-more, so whichever is running closes after
     * 300 ms.
     */
    @Override
    public void finishRefresh()
    {
        mBinding.refreshLayout.finishRefresh(300);

        mBinding.refreshLayout.finishLoadMore(300);
    }

    /**
     * Pins fontScale to 1.0 on every lookup, so the system font size does not change dimensions or
     * text here. The dimension reads in showAlpha and onCreate also go through this override.
     */
    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();

        Configuration newConfig = new Configuration();

        newConfig.fontScale = 1.0f;

        res.updateConfiguration(newConfig, res.getDisplayMetrics());

        return res;
    }

    @Override
    public void hideKeyboard()
    {
        // Uses the search box's window token, so it needs mBinding from onCreate. The scroll
        // listener calls it on every scroll step.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(mBinding.etSearch.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 covers every goDetail launch. Only result codes 100 and 101 are forwarded
        // to this activity's caller and trigger a reload; other results are ignored.
        if (requestCode == 0 && (resultCode == 100 || resultCode == 101))
        {
            setResult(resultCode);
            refreshDataChange();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 使用databinding
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        // Builds the view model and both adapters first; the view model is attached and given the
        // adapters only at the end of onCreate.
        mViewModel = new SearchViewModelImpl();
        CloudAdapter<RecordsDTO> dataAdapter = new CloudAdapter<>(this, mCloudItemClickListener);
        // The same "0" is passed to every view model request in this class.
        dataAdapter.setOrderType("0");

        CloudSearchHistoryAdapter<Keyword> historyAdapter = new CloudSearchHistoryAdapter<>(this, mHistoryClickListener);

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.cloud_item_divider);
        int historyDividerHeight = getResources().getDimensionPixelSize(R.dimen.search_history_item_divider);

        searchItemDecoration = new SearchItemDecoration(dividerHeight,this);
        mBinding.recyclerView.addItemDecoration(searchItemDecoration);

        mBinding.recyclerView.setAdapter(dataAdapter);

        mBinding.recyclerView.setEmptyView(mBinding.emptyView);

        mBinding.recyclerView.addOnScrollListener(mOnScrollListener);

        mBinding.rvSearchHistory.addItemDecoration(new SearchHistoryItemDecoration(historyDividerHeight));
        mBinding.rvSearchHistory.setLayoutManager(new FlowLayoutManager());
        mBinding.rvSearchHistory.setAdapter(historyAdapter);

        mBinding.refreshLayout.setOnRefreshListener(mRefreshListener);

        mBinding.refreshLayout.setOnLoadMoreListener(mLoadMoreListener);

        mBinding.etSearch.setOnEditorActionListener(mEditorActionListener);
        mBinding.etSearch.addTextChangedListener(mTextWatcher);

        // Focuses the search box so typing can start at once.
        mBinding.etSearch.requestFocus();

        // 在xml中添加InputFilter会被覆盖
        mBinding.etSearch.setFilters(new InputFilter[]{new FileNameFilter(), new InputFilter.LengthFilter(30)});

        mBinding.tvSearchCancel.setOnClickListener(mCancelClickLister);

        mBinding.ibEditClear.setOnClickListener(mEditClearClickLister);

        mBinding.ibSearchClear.setOnClickListener(mHistoryClearClickListener);

        // 23: 是否显示搜索历史的绑定变量
        mBinding.setVariable(23, Boolean.TRUE);

        // Attached after all views and listeners are wired, so view model callbacks find a ready
        // screen.
        mViewModel.attachView(this);
        mViewModel.setDataAdapter(dataAdapter);
        mViewModel.setSearchHistoryAdapter(historyAdapter);

        Dot.getInstance().startSearchActivity();

        initListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Detaching stops the view model from calling back into a destroyed activity.
        mViewModel.detachView();
    }

    @Override
    public void setSearchEdit(String text)
    {
        mBinding.etSearch.setText(text);
        // Moves the cursor to the end of the filtered text, whose length can be less than the text
        // passed in.
        mBinding.etSearch.setSelection(mBinding.etSearch.getText().length());
    }

    /**
     * Of all these callbacks, only footer drag movement is used. It is forwarded to the decoration
     * and the list is invalidated so the change is redrawn during the drag.
     */
    private void initListener() {
        mBinding.refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                if(searchItemDecoration!=null)searchItemDecoration.onFooterMoving(footer, isDragging, percent, offset, footerHeight, extendHeight);
                mBinding.recyclerView.invalidate();
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void complete()
    {
        // Closes the shared loading dialog. This also runs when the box is cleared, so a dialog
        // left from a pending search does not stay up.
        GlobalLoadingDialog.stopLoading();
    }

    @Override
    public void finishLoadMoreWithNoData()
    {
        // Ends load-more as successful with no more data, so the footer stops offering further
        // pages.
        mBinding.refreshLayout.finishLoadMore(300, true, true);
    }

    /**
     * 刷新
     */
    @Override
    public void refresh()
    {
        // Starts the refresh with no delay and a 100 ms animation. animationOnly is false, so the
        // refresh listener fires and the view model is queried.
        mBinding.refreshLayout.autoRefresh(0, 100, 0, false);
    }

    /**
     * 刷新购买云空间信息
     */
    @Subscribe
    public void refreshBuyCloud(CloudBuyRefresh data) {
        refreshDataChange();
    }

    /**
     * 刷新数据
     */
    public void refreshDataChange() {
        // Passes the number of items currently shown along with the keyword. The adapter is never
        // null here because onCreate sets it.
        mViewModel.refreshDataChange(null, "0", mKeyword, mBinding.recyclerView.getAdapter().getItemCount());
    }

    /**
     * 空数据布局文本
     */
    @Override
    public void setSearchEmptyText(String text)
    {
        mBinding.setVariable(37, text);
    }

    @Override
    public void setShowHistory(boolean showHistory)
    {
        // Writes binding variable 23, the same flag onCreate sets, to switch between the history
        // and results views.
        mBinding.setVariable(23, showHistory);
    }

    @Override
    public void showError(String text)
    {
        GlobalToast.showToast(text);
    }

    @Override
    public void showLoading()
    {
        // Shows the shared loading dialog, which complete() dismisses.
        GlobalLoadingDialog.showLoading(CloudSearchActivity.this);
    }

    @Override
    public void showSuccess(String text)
    {
        GlobalToast.showToast(text);
    }
}
