/*
 * Binds one cloud record row: it turns a RecordsDTO, an order-type string, a list position and an
 * OnItemClickListener into text, colors, drawables and visibility on the row's views, and sends
 * row clicks back to the listener. Each setter, and invalidateAll, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the lock and
 * recomputes only the values those bits affect. Click and long-click go through the two callback
 * methods, which read the current fields when the event happens.
 */
package com.iflytek.jzapp.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.generated.callback.OnClickListener;
import com.iflytek.jzapp.generated.callback.OnLongClickListener;

public class CloudItemBindingImpl extends CloudItemBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here have ids but no bound expressions. They still get binding slots 13 and
        // 14 so the base class can hold them, but the constructor never clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivFileType, 13);
        sViewsWithIds.put(R.id.ll_image_ocr, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mOnClickCallback;
    @Nullable
    private final View.OnLongClickListener mOnLongClickCallback;

    /**
     * The bits are 0x1 item data, 0x2 order type, 0x4 position, 0x8 click listener and 0x10 full
     * invalidation. executeBindings adds higher bits during a pass to record which branch of a
     * choice applies. Starting at -1 marks every bit dirty before the first pass.
     */
    private long mDirtyFlags = -1L;

    public CloudItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and its tagged or id'd views into a 15-slot array indexed by binding
        // slot. The private constructor casts that array into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CloudItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (ImageView) bindings[9]
            , (ImageView) bindings[11]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Each bound view's tag is cleared once the view has been found, so later code can use
        // those tags for its own purposes.
        this.ivAudioDuration.setTag(null);
        this.ivDelete.setTag(null);
        this.ivExpiretime.setTag(null);
        this.llCloudExpireTime.setTag(null);
        this.llImage.setTag(null);
        this.llOcr.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvExpiretime.setTag(null);
        this.tvLocation.setTag(null);
        this.tvSummary.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickCallback = new OnClickListener(this, 1);
        mOnLongClickCallback = new OnLongClickListener(this, 2);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR. 0x10 alone satisfies every mask in executeBindings
                // that contains it (0x11, 0x13 and 0x10), so a full pass follows.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the position and listener bits that no view
            // reads directly.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this binding does not hold, so callers can tell the variable was
        // ignored. A value of the wrong type fails its cast here.
        boolean variableSet = true;
        if (25 == variableId) {
            setItemData((RecordsDTO) variable);
        }
        else if (32 == variableId) {
            setOrderType((String) variable);
        }
        else if (26 == variableId) {
            setItemPosition((Integer) variable);
        }
        else if (24 == variableId) {
            setItemClick((OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its dirty bit under the lock,
     * notify property observers, then schedule a rebind. Several setters called before the pass
     * can therefore be handled by one executeBindings.
     */
    public void setItemData(@Nullable RecordsDTO ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setOrderType(@Nullable String OrderType) {
        this.mOrderType = OrderType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * No mask in executeBindings tests the position bit or the listener bit (0x4, 0x8). These two
     * values are read only by the click callbacks.
     */
    public void setItemPosition(@Nullable Integer ItemPosition) {
        this.mItemPosition = ItemPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setItemClick(@Nullable OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no local fields (its field count is 0), so
        // field changes never mark anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped out under the lock. A setter that runs during this pass sets
            // fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordsDTO itemData = mItemData;
        String orderType = mOrderType;
        String itemDataGetLocation = null;
        String itemDataGetExpireTime = null;
        String itemDataGetCloudDeleteType = null;
        String itemDataGetSummary = null;
        String itemDataGetScene = null;
        boolean itemDataIsHasOcr = false;
        boolean itemDataIsHasImage = false;
        boolean isEmptyDeleteType = false;
        boolean deleteTypeIsZero = false;
        boolean sceneEqualsValue0 = false;
        boolean sceneEqualsValue1 = false;
        int locationVisibility = 0;
        int deleteVisibility = 0;
        int summaryVisibility = 0;
        int audioDurationVisibility = 0;
        Drawable deleteDrawable = null;
        Drawable expireTimeDrawable = null;
        int tvSummaryColorValue = 0;
        int tvDurationColorValue = 0;
        int tvTitleColorValue = 0;
        int tvExpireTimeColorValue = 0;
        int tvLocationColorValue = 0;
        int tvDateColorValue = 0;
        // Values that depend only on the item are computed when the item changed or on a full
        // invalidation (mask 0x11). With a null item, every string stays null and every boolean
        // false. Location and summary are then hidden and the delete icon becomes invisible.
        if ((dirtyFlags & 0x11L) != 0) {
            if (itemData != null) {
                itemDataGetLocation = itemData.getLocation();
                itemDataIsHasOcr = itemData.isHasOcr();
                itemDataGetExpireTime = itemData.getExpireTime();
                itemDataGetCloudDeleteType = itemData.getCloudDeleteType();
                itemDataGetSummary = itemData.getSummary();
                itemDataGetScene = itemData.getScene();
                itemDataIsHasImage = itemData.isHasImage();
            }

            boolean isEmptyLocation = TextUtils.isEmpty(itemDataGetLocation);
            int timeToDay = CloudDateUtil.timeToDay(itemDataGetExpireTime);
            isEmptyDeleteType = TextUtils.isEmpty(itemDataGetCloudDeleteType);
            deleteTypeIsZero = TextUtils.equals(itemDataGetCloudDeleteType, "0");
            boolean isEmptySummary = TextUtils.isEmpty(itemDataGetSummary);
            sceneEqualsValue0 = TextUtils.equals(itemDataGetScene, "0");
            sceneEqualsValue1 = TextUtils.equals(itemDataGetScene, "1");

            // these flags select which values are read further down
            if (isEmptyDeleteType) {
                // 0x4000000000 records an empty delete type and later gates the expire-time text
                // check. 0x2000000000 records a non-empty one.
                dirtyFlags |= 0x4000000000L;
            } else {
                dirtyFlags |= 0x2000000000L;
            }
            if (sceneEqualsValue0) {
                // 0x400000000000 (scene "0") later triggers formatting the audio duration, and
                // 0x200000000000 (any other scene) formatting the file size. Only the text that
                // will be shown is computed.
                dirtyFlags |= 0x400000000000L;
            } else {
                dirtyFlags |= 0x200000000000L;
            }
            if (sceneEqualsValue1) {
                // 0x800000 (scene not "1") triggers the extra check for scene "4". When the scene
                // is "1", the OCR title is already chosen and that check is skipped.
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x800000L;
            }

            // Visibility values are the View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
            locationVisibility = isEmptyLocation ? 8 : 0;
            // records expiring within 30 days keep the regular colors
            boolean expiresWithin30Days = timeToDay <= 30;
            // An empty delete type hides the delete icon with INVISIBLE, so it keeps its space. A
            // type of "0" shows cloud_delete_unselect, and any other value shows
            // cloud_delete_select.
            deleteVisibility = isEmptyDeleteType ? 4 : 0;
            if (deleteTypeIsZero) {
                deleteDrawable = AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_unselect);
            } else {
                deleteDrawable = AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_select);
            }
            summaryVisibility = isEmptySummary ? 8 : 0;
            audioDurationVisibility = sceneEqualsValue0 ? 0 : 8;

            // A day count of 30 or less picks color_999999, cloud_item_info, cloud_item_title,
            // color_ff8e4f and ic_cloud_expiretime30. A count of 31 or more picks color_cacaca for
            // the text, color_ff5e5e for the expire time and ic_cloud_expiretime180.
            if (expiresWithin30Days) {
                tvSummaryColorValue = getColorFromResource(tvSummary, R.color.color_999999);
                expireTimeDrawable = AppCompatResources.getDrawable(ivExpiretime.getContext(), R.drawable.ic_cloud_expiretime30);
                tvDurationColorValue = getColorFromResource(tvDuration, R.color.cloud_item_info);
                tvTitleColorValue = getColorFromResource(tvTitle, R.color.cloud_item_title);
                tvExpireTimeColorValue = getColorFromResource(tvExpiretime, R.color.color_ff8e4f);
                tvLocationColorValue = getColorFromResource(tvLocation, R.color.cloud_item_info);
                tvDateColorValue = getColorFromResource(tvDate, R.color.cloud_item_info);
            } else {
                tvSummaryColorValue = getColorFromResource(tvSummary, R.color.color_cacaca);
                expireTimeDrawable = AppCompatResources.getDrawable(ivExpiretime.getContext(), R.drawable.ic_cloud_expiretime180);
                tvDurationColorValue = getColorFromResource(tvDuration, R.color.color_cacaca);
                tvTitleColorValue = getColorFromResource(tvTitle, R.color.color_cacaca);
                tvExpireTimeColorValue = getColorFromResource(tvExpiretime, R.color.color_ff5e5e);
                tvLocationColorValue = getColorFromResource(tvLocation, R.color.color_cacaca);
                tvDateColorValue = getColorFromResource(tvDate, R.color.color_cacaca);
            }
        }

        boolean isOrderZero = false;
        // The date depends on both the item and the order type (mask 0x13). Order type "0" sets
        // 0x40000 to show the update time. Any other value, including null, sets 0x20000 to show
        // the creation time.
        if ((dirtyFlags & 0x13L) != 0) {
                isOrderZero = "0".equals(orderType);
                if (isOrderZero) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
        }

        Long itemDataGetCreateTime = null;
        Long itemDataGetUpdateTime = null;
        String fileSizeText = null;
        String audioDurationText = null;
        // Mask 0x600000060000 is the OR of the four branch bits tested inside, so this block runs
        // only when at least one of those reads is needed.
        if ((dirtyFlags & 0x600000060000L) != 0) {
            if ((dirtyFlags & 0x20000L) != 0 && itemData != null) {
                itemDataGetCreateTime = itemData.getCreateTime();
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                // An empty size string counts as "0". With no item the size is null, and safeUnbox
                // turns it into 0 before formatting.
                Long itemDataGetSize = itemData != null ? Long.valueOf(TextUtils.isEmpty(itemData.getSize()) ? "0" : itemData.getSize()) : null;
                fileSizeText = FileUtils.formatSizeMBKB(ViewDataBinding.safeUnbox(itemDataGetSize));
            }
            if ((dirtyFlags & 0x40000L) != 0 && itemData != null) {
                itemDataGetUpdateTime = itemData.getUpdateTime();
            }
            if ((dirtyFlags & 0x400000000000L) != 0) {
                // With no item, a duration of 0 is formatted.
                audioDurationText = Utils.formatTime(itemData != null ? itemData.getDuration() : 0L);
            }
        }

        Drawable rootLayoutBackgroundValue = null;
        int ocrVisibility = 0;
        int imageVisibility = 0;
        if ((dirtyFlags & 0x11L) != 0) {
            // The plain item background is used when the delete type is empty or "0". Any other
            // value switches the row to cloud_list_item_delete_bg.
            boolean useItemBackground = deleteTypeIsZero || isEmptyDeleteType;
            // Image and OCR indicators appear only for scene "0" records whose flags report them.
            boolean showImage = itemDataIsHasImage && sceneEqualsValue0;
            boolean showOcr = itemDataIsHasOcr && sceneEqualsValue0;
            rootLayoutBackgroundValue = AppCompatResources.getDrawable(rootLayout.getContext(),
                    useItemBackground ? R.drawable.cloud_item_bg : R.drawable.cloud_list_item_delete_bg);
            ocrVisibility = showOcr ? 0 : 8;
            imageVisibility = showImage ? 0 : 8;
        }

        int expireTimeVisibility = 0;
        // This is needed only when the delete type is empty, because otherwise the expire-time
        // layout is hidden anyway and this value goes unused.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            expireTimeVisibility = TextUtils.isEmpty(itemDataGetExpireTime) ? 8 : 0;
        }

        boolean sceneEqualsValue4 = false;
        if ((dirtyFlags & 0x800000L) != 0) {
            // Evaluated only when the scene is not "1". When the scene is "1" this stays false,
            // but isOcrTitle is already true.
            sceneEqualsValue4 = TextUtils.equals(itemDataGetScene, "4");
        }

        String dateTextViewValue = null;
        if ((dirtyFlags & 0x13L) != 0) {
            // If only the order type changed, both times are still read from the current mItemData
            // above, so the date always follows the bound item. With no item the chosen time is
            // null and showTime receives 0.
            dateTextViewValue = CloudDateUtil.showTime(ViewDataBinding.safeUnbox(isOrderZero ? itemDataGetUpdateTime : itemDataGetCreateTime));
        }

        boolean isOcrTitle = false;
        int expireTimeLayoutVisibility = 0;
        String durationText = null;
        if ((dirtyFlags & 0x11L) != 0) {
            isOcrTitle = sceneEqualsValue1 || sceneEqualsValue4;
            // The expire-time row is visible only when the delete type is empty and an expire time
            // exists. Any non-empty delete type hides it.
            expireTimeLayoutVisibility = isEmptyDeleteType ? expireTimeVisibility : 8;
            // scene "0" shows the audio duration, every other scene the file size
            durationText = sceneEqualsValue0 ? audioDurationText : fileSizeText;
            // 0x1000000000 requests the OCR-suffixed title and 0x800000000 the plain file name.
            // Either one makes the block below read the file name (mask 0x1800000000).
            if (isOcrTitle) {
                dirtyFlags |= 0x1000000000L;
            } else {
                dirtyFlags |= 0x800000000L;
            }
        }

        String itemDataGetFileName = null;
        String ocrFileName = null;
        if ((dirtyFlags & 0x1800000000L) != 0) {
            if (itemData != null) {
                itemDataGetFileName = itemData.getFileName();
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                // For example, file name "meeting" with scene "1" or "4" gives the title
                // "meetingOCR".
                ocrFileName = itemDataGetFileName + "OCR";
            }
        }
        String tvTitleTextValue = null;
        if ((dirtyFlags & 0x11L) != 0) {
            tvTitleTextValue = isOcrTitle ? ocrFileName : itemDataGetFileName;
        }

        // All item-dependent view updates are applied together, after every value has been
        // computed.
        if ((dirtyFlags & 0x11L) != 0) {
            this.ivAudioDuration.setVisibility(audioDurationVisibility);
            ViewBindingAdapter.setBackground(this.ivDelete, deleteDrawable);
            this.ivDelete.setVisibility(deleteVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.ivExpiretime, expireTimeDrawable);
            this.llCloudExpireTime.setVisibility(expireTimeLayoutVisibility);
            this.llImage.setVisibility(imageVisibility);
            this.llOcr.setVisibility(ocrVisibility);
            ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutBackgroundValue);
            this.tvDate.setTextColor(tvDateColorValue);
            TextViewBindingAdapter.setText(this.tvDuration, durationText);
            this.tvDuration.setTextColor(tvDurationColorValue);
            this.tvExpiretime.setTextColor(tvExpireTimeColorValue);
            TextViewBindingAdapter.setText(this.tvLocation, itemDataGetLocation);
            this.tvLocation.setTextColor(tvLocationColorValue);
            this.tvLocation.setVisibility(locationVisibility);
            TextViewBindingAdapter.setText(this.tvSummary, itemDataGetSummary);
            this.tvSummary.setTextColor(tvSummaryColorValue);
            this.tvSummary.setVisibility(summaryVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, tvTitleTextValue);
            this.tvTitle.setTextColor(tvTitleColorValue);
        }
        // The listener objects never change, so they are attached only on a full invalidation, not
        // on each item change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(mOnClickCallback);
            this.rootLayout.setOnLongClickListener(mOnLongClickCallback);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.tvDate, dateTextViewValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // The fields are read at click time, so a reused row reports the item and position most
        // recently set on it. When no listener is set, the click does nothing.
        RecordsDTO localItemData = mItemData;
        Integer localItemPosition = mItemPosition;

        OnItemClickListener localItemClick = mItemClick;
        boolean localItemClickJavaLangObjectNull = (localItemClick) != (null);



        if (localItemClickJavaLangObjectNull) {
            localItemClick.onItemClick(callbackArg_0,localItemPosition,localItemData);
        }
    }
    /**
     * Returns the listener's result, which decides whether the long press is consumed. With no
     * listener it returns false.
     */
    public final boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0) {

        RecordsDTO localItemData = mItemData;
        Integer localItemPosition = mItemPosition;

        boolean result = false;
        OnItemClickListener localItemClick = mItemClick;
        boolean localItemClickJavaLangObjectNull = (localItemClick) != (null);

        if (localItemClickJavaLangObjectNull) {
            result = localItemClick.onItemLongClick(callbackArg_0,localItemPosition.intValue(),localItemData);
        }
        return result;
    }
}
