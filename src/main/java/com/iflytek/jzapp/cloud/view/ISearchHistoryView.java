/*
 * Declares the search screen's callbacks: refresh and load-more completion, history visibility,
 * search and empty-state text, and hiding the keyboard.
 */
package com.iflytek.jzapp.cloud.view;

import com.iflytek.jzapp.base.IBaseView;

public interface ISearchHistoryView extends IBaseView {

    void finishRefresh();

    void refresh();

    void setShowHistory(boolean showHistory);

    void finishLoadMoreWithNoData();

    void setSearchEdit(String searchEdit);

    void hideKeyboard();

    void setSearchEmptyText(String searchEmptyText);
}
