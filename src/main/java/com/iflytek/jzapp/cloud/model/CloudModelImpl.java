/*
 * Implements the cloud-record model as a single shared instance that turns each request from
 * `RequestApi` into RxJava chains and reports results to `DataInterface` callbacks. Every terminal
 * callback calls `complete()` first and then `success` or `error`. Two operations chain requests
 * one after another: delete, then the device list, then the first cloud page; and device list,
 * then the first cloud page. Each stage reports to its own callback. `getCloudDetail` also
 * downloads the record's attached text files inside its `flatMap` and checks them as JSON before
 * the result reaches the caller on the Android main thread. The only shared mutable state is the
 * subscription of the latest device-and-list refresh, which `closeRefresh` can dispose.
 */
package com.iflytek.jzapp.cloud.model;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.Result;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudClassify;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailItem;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailObject;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxFunction;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import scheduler.android.AndroidSchedulers;

import okhttp3.ResponseBody;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class CloudModelImpl implements CloudModel {
    /**
     * Set in `onSubscribe` of `getDeviceAndCloudList`, so it always points at the most recent
     * refresh; each new call overwrites the previous handle without disposing it.
     */
    private Disposable refreshDisposable;
    /**
     * Set to true by `closeRefresh()`; nothing in this class sets it back to false.
     */
    private boolean closeRefresh = false;

    /**
     * Private so that the only instance is the one built by `CloudModelImplHolder`.
     */
    private CloudModelImpl() {
    }

    /**
     * Reads the body as UTF-8, one line at a time, and concatenates the lines with no separator,
     * writing "=" for each empty line. For example, "a\n\nb" gives "a=b". `hasNext()` looks for a
     * token rather than a line, so blank lines after the last non-blank content are dropped.
     * Returns null when the body is null.
     */
    private String readTxt(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body != null) {
            InputStream inputStream = body.byteStream();
            Scanner scanner = new Scanner(inputStream, "UTF-8");// 获取一个Scanner类,字符集为UTF-8
            StringBuilder sbuf = new StringBuilder(); // StringBuilder是一种可变的字符序列，它的长度和内容可以更改。
            while (scanner.hasNext()) { // 判断扫描器有没有下一个内容
                String str = scanner.nextLine();
                if (str.equals("")) {
                    Logger.e("获取的txt内容：", "出现空白行,追加=");
                    str = "=";
                }
                sbuf.append(str); // 追加
            }
            // Closing the scanner also closes the body's stream; the body itself is then closed to
            // release the response.
            scanner.close();
            body.close();
            return sbuf.toString();
        }
        return null;
    }

    /**
     * Disposing the stored refresh subscription stops its remaining stages and callbacks from
     * running. The field is cleared so a later call does not dispose it twice.
     */
    public void closeRefresh() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        closeRefresh = true;
    }

    /**
     * Runs three requests one after another and reports each stage to its own callback. Deletion
     * goes to `deleteInterface`, the device list to `devicesInterface`, and the refreshed first
     * page to `cloudInterface`. Unlike `deleteCloudFile`, it does not remove local
     * transfer-database rows, and it does not store its subscription in `refreshDisposable`.
     */
    public void deleteAndRefreshCloudFile(List<String> besModelIds,
                                          String triggerType,
                                          String orderType,
                                          DataInterface<Void> deleteInterface,
                                          DataInterface<CloudClassify> devicesInterface,
                                          DataInterface<CloudDataV1<RecordsDTO>> cloudInterface) {
        RequestApi.getInstance().deleteCloudFile(besModelIds)
                .flatMap(new BaseRxFunction<ResultV1<Void>, ObservableSource<ResultV1<CloudClassify>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        deleteInterface.error(e.getMessage());
                    }

                    @Override
                    public ObservableSource<ResultV1<CloudClassify>> onApply(ResultV1<Void> result) {
                        // The device list is requested only once the deletion has produced a
                        // result; the deletion result itself is handed to `deleteInterface` in
                        // `onSuccess`.
                        return RequestApi.getInstance().getDeviceList();
                    }

                    @Override
                    public void onSuccess(ResultV1<Void> result) {
                        deleteInterface.success(result.getData());
                    }
                })
                .flatMap(new BaseRxFunction<ResultV1<CloudClassify>, ObservableSource<ResultV1<CloudDataV1<RecordsDTO>>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        devicesInterface.error(e.getMessage());
                    }

                    @Override
                    public ObservableSource<ResultV1<CloudDataV1<RecordsDTO>>> onApply(ResultV1<CloudClassify> result) {
                        // Always reloads page 1 with no search string and `PAGE_ROW` (20) rows,
                        // whatever page the caller had shown.
                        return RequestApi.getInstance().getCloudList(triggerType, orderType, null, 1, PAGE_ROW);
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudClassify> result) {
                        devicesInterface.success(result.getData());
                    }
                })
                .subscribe(new BaseRxObserver<ResultV1<CloudDataV1<RecordsDTO>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        // Only this last stage calls `complete()`; the earlier stages report to
                        // their callbacks without it.
                        cloudInterface.complete();
                        cloudInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudDataV1<RecordsDTO>> result) {
                        cloudInterface.complete();
                        cloudInterface.success(result.getData());
                    }
                });
    }


    @Override
    public void deleteCloudFile(List<String> besModelIds, List<String> besModelFilenames, DataInterface<Void> dataInterface) {
        RequestApi.getInstance().deleteCloudFile(besModelIds)
                .subscribe(new BaseRxObserver<ResultV1<Void>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<Void> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                        // Each index is handled in its own try block, so a failure on one file
                        // name, including an index missing from `besModelFilenames`, is logged and
                        // the loop moves on to the next.
                        for (int i = 0; i < besModelIds.size(); i++) {
                            try {
                                Logger.e("开始删除订单" + besModelIds.get(i));
                                Logger.e("开始删除订单" + besModelFilenames.get(i));
                                // Logs the value returned by `deleteOrderInfoByFileName` for the
                                // current user and this file name.
                                Logger.e(TransferDbHelper.getInstance(BaseApplication.getContext())
                                        .deleteOrderInfoByFileName(JZHelp.getInstance().getUserId(), besModelFilenames.get(i)) + "");
                            } catch (Exception e) {
                                Logger.e(e.getMessage());
                            }
                            Logger.e("结束删除订单");
                        }
                    }
                });
    }

    /**
     * The `isObjecId` flag selects which server lookup `id` is passed to. The `flatMap` then
     * enriches the returned `DetailBiz` in place before it is delivered.
     */
    @Override
    public void getCloudDetail(final boolean isObjecId, final String id,
                               final DataInterface<DetailBiz> dataInterface) {
        Observable<Result<DetailBiz>> detailByObjId;
        if (isObjecId)
            detailByObjId = RequestApi.getInstance().getCloudDetailByObjId(id);
        else
            detailByObjId = RequestApi.getInstance().getCloudDetail(id);
        // `observeOn` comes after the `flatMap`, so the blocking downloads in `onApply` run before
        // the switch and only the final callbacks move to the main thread.
        detailByObjId
                .flatMap(new BaseRxFunction<Result<DetailBiz>, ObservableSource<Result<DetailBiz>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        // Only for lookups by object id: an error whose `scode` is "200003" also
                        // deletes the current user's local order row for that object id.
                        if (isObjecId && "200003".equals(e.getScode())) {
                            TransferDbHelper.getInstance(BaseApplication.getContext())
                                    .deleteOrderInfoByObjectId(JZHelp.getInstance().getUserId(), id);
                        }
                    }

                    // Mutates the `DetailBiz` inside `t` and re-emits the same `Result`, so the
                    // subscriber receives the augmented list.
                    @Override
                    public ObservableSource<Result<DetailBiz>> onApply(Result<DetailBiz> t) {
                        DetailBiz detailData = t.getBiz();
                        DetailObject detailObject = detailData.getObject();
                        Long multiId = detailObject.getMultiId();
                        // A record with a positive `multiId` and non-empty `data` text gets that
                        // text appended to its item list as an extra `DetailItem`. A null or zero
                        // `multiId` skips this step.
                        if (multiId != null && multiId > 0 && detailData.getData() != null && !TextUtils.isEmpty(detailData.getData().getText())) {
                            detailData.getList().add(new DetailItem(detailData.getData().getText()));
                        }
                        String isTxt = detailObject.getIsTxt();
                        String displayType = detailObject.getDisplayType();
                        // The literal "1" equals `TXT_CHAIN`; only records in this mode have their
                        // attached text files fetched and validated here.
                        if ("1".equals(isTxt)) {
                            String jsonText = null, otherText = null, jsonUrl = null, otherUrl = null;
                            // Items with a null extension type are skipped. If several items share
                            // a type, the last one wins: with two JSON items ("7"), the second
                            // item's URL is used.
                            for (DetailItem detailItem : detailData.getList()) {
                                String extensionType = detailItem.getExtensionType();
                                if (extensionType == null) {
                                    continue;
                                }
                                switch (extensionType) {
                                    case EXTENSION_TYPE_JSON:
                                        jsonUrl = detailItem.getAccessUrl();
                                        break;
                                    case EXTENSION_TYPE_OTHER:
                                        otherUrl = detailItem.getAccessUrl();
                                        break;
                                }
                            }
                            // Both downloads run synchronously with `execute()` on the thread
                            // running the `flatMap`. If the JSON download throws, the other
                            // download is skipped as well and both texts stay null.
                            try {
                                //获取json文本内容
                                if (jsonUrl != null) {
                                    Response<ResponseBody> response = RequestApi.getInstance().getResponse(jsonUrl).execute();
                                    jsonText = readTxt(response);
                                }
                                //获取其他格式的文本内容
                                if (otherUrl != null) {
                                    Response<ResponseBody> response = RequestApi.getInstance().getResponse(otherUrl).execute();
                                    otherText = readTxt(response);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //验证文本格式，结构有没有问题
                            if ((DISPLAY_TYPE_TRANSLATION.equals(displayType) && !Utils.isJson(jsonText) && !Utils.isJson(otherText))
                                    || (!DISPLAY_TYPE_TRANSLATION.equals(displayType) && !Utils.isJson(jsonText))) {
                                detailObject.setIsTxt("2");
                            } else {
                                // The appended item takes the other-format text first and the JSON
                                // text second.
                                detailData.getList().add(new DetailItem(otherText, jsonText));
                            }
                        } else if ("0".equals(isTxt)) {
                        }
                        return Observable.just(t);
                    }

                    @Override
                    public void onSuccess(Result<DetailBiz> result) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRxObserver<Result<DetailBiz>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Result<DetailBiz> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getBiz());
                    }

                });
    }

    /**
     * Overload that takes an explicit page size and is not part of `CloudModel`; the interface
     * version below delegates to it with `PAGE_ROW`.
     */
    public void getCloudList(String triggerType,
                             String orderType,
                             String searchString,
                             int pageNum,
                             int pageRow,
                             final DataInterface<CloudDataV1<RecordsDTO>> dataInterface) {
        RequestApi.getInstance().getCloudList(triggerType, orderType, searchString, pageNum, pageRow)
                .subscribe(new BaseRxObserver<ResultV1<CloudDataV1<RecordsDTO>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudDataV1<RecordsDTO>> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                    }
                });
    }

    @Override
    public void getCloudSize(final DataInterface<CloudSize> dataInterface) {
        RequestApi.getInstance().getCloudSpaceSize()
                .subscribe(new BaseRxObserver<ResultV1<CloudSize>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudSize> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                    }
                });
    }

    /**
     * The device list is fetched first, and the cloud list then always starts at page 1. A
     * `pageRow` of 0 becomes `PAGE_ROW`, so 0 gives 20 rows while 50 stays 50; any other value,
     * including a negative one, is passed through unchanged.
     */
    @Override
    public void getDeviceAndCloudList(String triggerType,
                                      final String orderType,
                                      final String searchString,
                                      final int pageRow,
                                      DataInterface<CloudClassify> deviceDataInterface,
                                      final DataInterface<CloudDataV1<RecordsDTO>> dataInterface) {
        RequestApi.getInstance().getDeviceList()
                .flatMap(new BaseRxFunction<ResultV1<CloudClassify>, ObservableSource<ResultV1<CloudDataV1<RecordsDTO>>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        deviceDataInterface.complete();
                        deviceDataInterface.error(e.getMessage());
                    }

                    @Override
                    public ObservableSource<ResultV1<CloudDataV1<RecordsDTO>>> onApply(ResultV1<CloudClassify> devices) {
                        // The device result is not used when building the list request; it reaches
                        // `deviceDataInterface` only through `onSuccess`.
                        return RequestApi.getInstance().getCloudList(triggerType, orderType, searchString, 1, pageRow == 0 ? PAGE_ROW : pageRow);
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudClassify> result) {
                        deviceDataInterface.complete();
                        CloudClassify data = result.getData();
                        deviceDataInterface.success(data);


                    }
                })
                .subscribe(new BaseRxObserver<ResultV1<CloudDataV1<RecordsDTO>>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    // `super` is called first to keep the base observer's own subscription
                    // handling. The handle is then kept so that `closeRefresh()` can cancel this
                    // chain.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        refreshDisposable = d;
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudDataV1<RecordsDTO>> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                    }
                });

    }

    /**
     * This endpoint returns the `Result` wrapper, so the payload is read with `getBiz()` rather
     * than the `getData()` used for `ResultV1`.
     */
    @Override
    public void saveEditDetail(DetailData detailData, final DataInterface<Void> dataInterface) {
        RequestApi.getInstance().saveEditDetail(detailData)
                .subscribe(new BaseRxObserver<Result<Void>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Result<Void> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getBiz());
                    }
                });
    }

    /**
     * Uses the `shareV1` endpoint and logs the returned share data before the callbacks run.
     */
    @Override
    public void share(String besModelId, final DataInterface<ShareBiz> dataInterface) {
        RequestApi.getInstance().shareV1(besModelId)
                .subscribe(new BaseRxObserver<ResultV1<ShareBiz>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<ShareBiz> result) {
                        Logger.e(result.getData().toString());
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                    }
                });
    }

    /**
     * Sends the trigger type, record id and new name to the server; nothing is changed locally
     * here.
     */
    @Override
    public void updateCloudFileName(String triggerType, String besModelId, String name, final DataInterface<Void> dataInterface) {
        RequestApi.getInstance().updateCloudFileName(triggerType, besModelId, name)
                .subscribe(new BaseRxObserver<ResultV1<Void>>() {
                    @Override
                    public void onError(ResponeThrowable e) {
                        dataInterface.complete();
                        dataInterface.error(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultV1<Void> result) {
                        dataInterface.complete();
                        dataInterface.success(result.getData());
                    }
                });
    }

    /**
     * Interface entry point: pages default to `PAGE_ROW` (20) rows.
     */
    @Override
    public void getCloudList(String triggerType, String orderType, String searchString, int pageNum, DataInterface<CloudDataV1<RecordsDTO>> dataInterface) {
        getCloudList(triggerType, orderType, searchString, pageNum, PAGE_ROW, dataInterface);
    }

    /**
     * Holder idiom: `INSTANCE` is built when this class is first initialized, which happens on the
     * first `getInstance()` call. Class initialization runs only once, so concurrent first calls
     * still produce one instance.
     */
    public static class CloudModelImplHolder {
        private static final CloudModelImpl INSTANCE = new CloudModelImpl();

        private CloudModelImplHolder() {
        }

        public static CloudModelImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Shortcut to the holder's instance, which is the only way to obtain this class outside
     * itself.
     */
    public static CloudModelImpl getInstance() {
        return CloudModelImpl.CloudModelImplHolder.getInstance();
    }
}
