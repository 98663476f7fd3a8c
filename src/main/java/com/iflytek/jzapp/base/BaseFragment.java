/*
 * Abstract fragment that inflates layoutId through data binding. Once the view exists, it sets
 * mContext to the host activity and runs the subclass's init. Exceptions from init, including its
 * declared JSONException, are printed and not rethrown.
 */
package com.iflytek.jzapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.json.JSONException;

/**
 * 视图创建后执行init
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 视图绑定
     */
    private ViewDataBinding mViewDataBinding;
    /**
     * 上下文
     */
    public Context mContext;

    
    public abstract int layoutId();

    public abstract void init()throws JSONException;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewDataBinding = DataBindingUtil.inflate(inflater,layoutId(),container,false);
        // A null binding yields a null view, so the fragment shows no UI and onViewCreated is not
        // called.
        return mViewDataBinding == null ?null:mViewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext stays null until here, so init is the earliest place it can be used.
        mContext = getActivity();
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ViewDataBinding getMViewDataBinding() {
        return mViewDataBinding;
    }

    public final void setMViewDataBinding(ViewDataBinding viewDataBinding) {
        this.mViewDataBinding = viewDataBinding;
    }
}
