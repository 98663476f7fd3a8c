/*
 * Base for login screens that subscribes userInfoObserver to UserInfoCache before the base
 * activity builds the page, and maps cache notifications to loginSuccess, changePWDsuccess and
 * registSuccess. loginInDB saves the converted server user before the cache is notified. A type 1
 * notification unsubscribes the observer before loginSuccess runs. Creation also clears
 * fitsSystemWindows on the page frame and stops all transfer tasks.
 */
package com.iflytek.jzapp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.http.entity.loginentity.JsonUser;

import java.util.Observable;
import java.util.Observer;

import io.reactivex.disposables.Disposable;

/**
 * 统一处理login回调
 */
public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * Set once the observer is unsubscribed and never reset.
     */
    public boolean isUnregObserver = false;

    /**
     * 处理UserInfoCache发起的用户数据变更通知
     */
    public Observer userInfoObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            UserInfoCache.UserObservable userObservable = (UserInfoCache.UserObservable)o;
            DBUser dbUser = userObservable.getUser();
            int type = userObservable.getType();
            // A null user goes to loginDbFail, whose body is empty, whatever the type. With a
            // user, types other than 1, 2 and 3 do nothing.
            if (dbUser!=null){
                if (type == 1){// 登录
                    registerUserObserver(false);
                    loginDbSuccess(dbUser);
                }else if (type == 2){// 找回密码
                    changePWDsuccess();
                }else if (type == 3){// 注册
                    registSuccess();
                }
            }else {
                loginDbFail();
            }
        }
    };

    /**
     * 修改密码成功回调
     */
    public abstract void changePWDsuccess();

    /**
     * 注册成功回调
     */
    public abstract void registSuccess();


    /**
     * Registering always goes through; unsubscribing happens at most once. For example, a login
     * notification calls this with false, which sets isUnregObserver, so the later call from
     * onDestroy returns early.
     */
    private void registerUserObserver(boolean isRegister){
        // 已取消注册后不再重复取消
        if(isUnregObserver && !isRegister)
            return;
        UserInfoCache.getInstance().registerObservers(isRegister,userInfoObserver);
        if(!isRegister)
            isUnregObserver = true;
    }

    public void userRegistSuccess(){
        UserInfoCache.getInstance().notifyChangeRigistSuccess();
    }

    /**
     * 通知改变密码成功
     */
    public void changePWDSuccess(){
        UserInfoCache.getInstance().notifyChangeFindPWD();
    }

    /**
     * Resets the cookie expiry flag and switches the transfer account before saving. When the save
     * emits, the cache is notified with the converted user's id, which drives userInfoObserver.
     * onError routes a failed save to the database fail path.
     */
    public void loginInDB(JsonUser user){
        StaticContext.setCookieIsExpire(false);
        TransferManager.getInstance().accountSwitch();
        DBUser dbUser = JZHelp.getInstance().change(user);
        DBHelp.getInstance().getUserDao().saveOrUpdateRxjava(dbUser)
                .subscribe(new io.reactivex.Observer<DBUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(DBUser user) {
                        UserInfoCache.getInstance().notifyChange(dbUser.getUserid(),null);
                    }
                    @Override
                    public void onError(Throwable error) {
                        loginDbFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 存储数据库失败
     */
    private void loginDbFail(){
    }

    /**
     * 用户存储数据库成功
     * @param dbUser 存储数据库成功的user
     */
    private void loginDbSuccess(DBUser dbUser) {
        loginSuccess(dbUser);
    }
    /**
     * 登录成功
     */
    public abstract void loginSuccess(DBUser user);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribed before super.onCreate, so the observer is in place while the base class runs
        // initView and initData.
        registerUserObserver(true);
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since ll_head_body is found during init.
        setLLBodyFitSystemWindowsFalse();
        TransferManager.getInstance().stopAllTask(true);
    }

    @Override
    public void onDestroy() {
        registerUserObserver(false);
        super.onDestroy();
    }

}
