/*
 * Loads a cloud record's detail through RequestApi, pulls the image strings out of its entries and
 * passes them to an attached view, while isShowEmpty tracks whether there is anything to show. The
 * view is attached with setCloudDetailImageView and dropped in onCleared, and each use of it
 * checks for null. This lets callbacks that arrive with no view attached skip it. Sharing goes
 * through CloudModelImpl, and mShareInterface relays the share result to the same view. The detail
 * from the last successful load is kept for getDetailBiz.
 */
package com.iflytek.jzapp.cloud.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.jzapp.base.IBaseView;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:查看图片的ViewModel
 *
 */
public class CloudDetailImageViewModel extends ViewModel {
    /**
     * Set true when loading fails or no image is extracted, and false when at least one image
     * string is found.
     */
    public MutableLiveData<Boolean> isShowEmpty = new MutableLiveData<>();
    /**
     * Null before setCloudDetailImageView is called and after onCleared.
     */
    private CloudDetailImageView cloudDetailImageView;

    /**
     * Shows loading first, and both the error and the success callbacks call complete on the view
     * to end it.
     */
    public void getCloudDetail(String bizUid) {
        if (cloudDetailImageView != null) {
            cloudDetailImageView.showLoading();
        }
        RequestApi.getInstance().getCloudV1Info(bizUid)
                .subscribe(new BaseRxObserver<ResultV1<CloudDetailData>>() {
                    // A failed request is shown the same way as a detail with no images.
                    @Override
                    public void onError(ResponeThrowable throwable) {
                        // 加载失败
                        isShowEmpty.setValue(true);
                        if (cloudDetailImageView != null) {
                            cloudDetailImageView.complete();
                        }
                    }

                    @Override
                    public void onSuccess(ResultV1<CloudDetailData> result) {
                        if (cloudDetailImageView != null) {
                            cloudDetailImageView.complete();
                        }
                        // Collects image strings in entry order. For example, entries whose
                        // inserts are a plain string, {image: "a"} and {image: "b"} give [a, b]. A
                        // non-Map insert is skipped.
                        ArrayList<String> imageList = new ArrayList<>();
                        CloudDetailData cloudDetailData = result.getData();
                        if (cloudDetailData != null) {
                            // Only replaced when the response carries data, so a success with null
                            // data keeps the earlier detail for getDetailBiz.
                            mCloudDetailData = cloudDetailData;
                            List<CloudDetailData.DataDTO> list = cloudDetailData.getData();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    Object object = list.get(i).getInsert();
                                    if (object != null) {
                                        if (object instanceof Map) {
                                            try {
                                                // A non-String value under "image" throws
                                                // ClassCastException and is skipped. A missing key
                                                // is skipped as well.
                                                String image = (String) ((Map) object).get("image");
                                                if (image != null) {
                                                    imageList.add(image);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The empty state follows the extracted images, not the entry count, so a
                        // detail whose entries hold no images still shows empty.
                        if (imageList.size() > 0) {
                            isShowEmpty.setValue(false);
                        } else {
                            isShowEmpty.setValue(true);
                        }
                        if (cloudDetailImageView != null) {
                            // Passed even when empty, so the view can clear earlier images.
                            cloudDetailImageView.setImageList(imageList);
                        }
                    }
                });
    }

    /**
     * Null until a load succeeds with non-null data.
     */
    private CloudDetailData mCloudDetailData;

    @Override
    public void onCleared() {
        super.onCleared();
        // After this, callbacks from requests still in flight find no view and skip their view
        // calls.
        if (cloudDetailImageView != null) {
            cloudDetailImageView = null;
        }
    }


    public void setCloudDetailImageView(CloudDetailImageView cloudDetailImageView) {
        this.cloudDetailImageView = cloudDetailImageView;
    }

    /**
     * Callback the ViewModel drives. showLoading, complete and showError are the IBaseView calls
     * used here, and setImageList and share deliver results.
     */
    public interface CloudDetailImageView extends IBaseView {
        void setImageList(List<String> imageList);

        void share(ShareBiz shareBiz);
    }


    /**
     * Each callback does nothing when no view is attached. error shows the message on the view,
     * and success hands the ShareBiz to the view's share.
     */
    private final DataInterface<ShareBiz> mShareInterface = new DataInterface<ShareBiz>() {

        @Override
        public void complete() {
            if (cloudDetailImageView != null) {
                cloudDetailImageView.complete();
            }
        }

        @Override
        public void error(String msg) {
            if (cloudDetailImageView != null) {
                cloudDetailImageView.showError(msg);
            }
        }

        @Override
        public void success(ShareBiz soundBiz) {
            if (cloudDetailImageView != null) {
                cloudDetailImageView.share(soundBiz);
            }
        }
    };

    /**
     * Shows loading, then asks CloudModelImpl to share id. The result comes back through
     * mShareInterface.
     */
    public void share(String id) {
        if (cloudDetailImageView != null) {
            cloudDetailImageView.showLoading();
        }
        CloudModelImpl.getInstance().share(id, mShareInterface);
    }

    /**
     * Null until a load succeeds with data. It keeps the last such detail even after a later
     * request fails.
     */
    public CloudDetailData getDetailBiz() {
        return mCloudDetailData;
    }
}
