/*
 * Keeps one process-wide copy of the current user and tells listeners when it changes. The
 * singleton holds a UserObservable, which caches the user id and DBUser and fires
 * java.util.Observable events tagged with a type code. It also holds a LiveData that receives each
 * loaded user. notifyChange(uid, callback) stores the id, loads the row through the user DAO's Rx
 * stream, then pushes it to the observable, the LiveData and the optional callback. The password
 * and register paths only set the type and notify, and clearUid resets the id and type but keeps
 * the cached user.
 */
package com.iflytek.base.lib_app.jzapp.cache;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.db.DBUser;

import io.reactivex.disposables.Disposable;

import java.util.Observable;
import java.util.Observer;

/**
 * 用户信息
 *
 */

public class UserInfoCache {
    /**
     * Public, so callers may read or replace the cached user and id directly, as notifyChange
     * below does.
     */
    public UserObservable userObservable;
    /** The current user for LiveData observers (the mine page); follows every user change. */
    private final MutableLiveData<DBUser> mutableLiveData = new MutableLiveData<>();

    private UserInfoCache() {
        userObservable = new UserObservable();
    }

    public static UserInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built the first time the holder class is touched, which the
     * JVM does once under its class-init lock.
     */
    public static class InstanceHolder {
        public static final UserInfoCache instance = new UserInfoCache();
    }

    public static class UserObservable extends Observable {

        public DBUser user;
        public String uid;
        /**
         * notifyChangeRigist also uses 3, and clearUid resets this to 0.
         */
        public int type;//1表示更新   2.表示更新密码

        public UserObservable() {
        }

        /**
         * Fills uid from JZHelp only when it is empty, then reads the row only when no user is
         * cached. A missing row yields a fresh empty DBUser, which is cached too, so the result is
         * never null but may be blank until notifyChange replaces it.
         */
        public DBUser getUser() {
            if (TextUtils.isEmpty(uid)) {
                uid = JZHelp.getInstance().getUserId();
            }
            if (user == null) {
                user = DBHelp.getInstance().getUserDao().getDBUser(uid);
            }
            if (user == null) {
                user = new DBUser();
            }
            return user;
        }

        public void notifyChange(DBUser user) {
            this.user = user;
            this.type = 1;
            // A null user is stored but not broadcast, so observers never get type 1 with a null
            // user.
            if (this.user != null) {
                // postValue hands the value to the main thread, so LiveData observers get it after
                // the Observer callbacks below, and only the latest of several quick posts may be
                // delivered.
                getInstance().mutableLiveData.postValue(this.user);
                // setChanged must come first; without it notifyObservers does nothing.
                setChanged();
                notifyObservers();
            }
        }

        /**
         * Signals type 3 (registered) to observers and keeps the current user.
         */
        public void notifyChangeRigist() {
            this.type = 3;
            setChanged();
            notifyObservers();
        }

        /**
         * Sets type 2 and leaves the cached user untouched; reached through notifyChangeFindPWD.
         */
        public void notifyChange() {
            this.type = 2;
            setChanged();
            notifyObservers();
        }

        public int getType() {
            return type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public DBUser getUser() {
        return userObservable.getUser();
    }

    public void asyBuildCache(String mUid) {
        notifyChange(mUid, null);
    }

    /**
     * An empty or null id returns at once with no callback. Otherwise the id is stored first so
     * getUser will use it, then the row is loaded off the main thread and delivered on it. When no
     * row matches, the stream completes without onNext, so neither the observers nor the callback
     * fire, and errors are ignored.
     */
    public void notifyChange(String mUid, UserInfoNotifySuccess userInfoNotifySuccess) {
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        userObservable.setUid(mUid);
        // The Disposable passed to onSubscribe is not kept, so a load in flight cannot be
        // cancelled from here.
        DBHelp.getInstance().getUserDao().getDBUserRxjava(mUid).subscribe(new io.reactivex.Observer<DBUser>() {
            @Override
            public void onNext(DBUser vipInfoTextModel) {
                userObservable.user = vipInfoTextModel;
                userObservable.notifyChange(vipInfoTextModel);
                if (userInfoNotifySuccess != null)
                    userInfoNotifySuccess.success(vipInfoTextModel);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    public void notifyChangeFindPWD() {
        userObservable.notifyChange();
    }

    public void notifyChangeRigistSuccess() {
        userObservable.notifyChangeRigist();
    }

    /**
     * The LiveData of the current user; it starts with the cached user when one is loaded.
     */
    public MutableLiveData<DBUser> getMutableLiveData() {
        // Seeds only when nothing has been posted yet; because postValue is asynchronous, getValue
        // may still be null right after this returns.
        if (mutableLiveData.getValue() == null && userObservable.user != null) {
            mutableLiveData.postValue(userObservable.user);
        }
        return mutableLiveData;
    }

    /**
     * The cached user is left set, so getUser keeps returning the old user even though its uid is
     * empty.
     */
    public void clearUid() {
        userObservable.setUid(null);
        userObservable.setType(0);
    }

    /**
     * true adds and false removes; java.util.Observable ignores a duplicate add and throws
     * NullPointerException when adding null.
     */
    public void registerObservers(boolean add, Observer observer) {
        if (add) {
            userObservable.addObserver(observer);
        } else {
            userObservable.deleteObserver(observer);
        }
    }

    public interface UserInfoNotifySuccess {
        void success(DBUser vipInfoTextModel);
    }

}
