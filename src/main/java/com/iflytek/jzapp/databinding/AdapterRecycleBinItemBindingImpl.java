/*
 * Binds one recycle-bin list row to a RecordsDTO. executeBindings turns the record's scene, delete
 * type, expiry, size or duration, location, summary and file name into texts, colours, drawables
 * and visibilities on the row's views. Each setter stores its value, marks a dirty bit and asks
 * for a rebind. executeBindings takes and clears those bits under the object lock, and recomputes
 * the whole row from the record whenever the record bit or the full-invalidate bit is set. Taps
 * and long presses on the row root go through two callback objects back into this class, which
 * read the current position, record and listener fields at that moment and forward them.
 */
package com.iflytek.jzapp.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.Utils;

/**
 * Dirty bits in mDirtyFlags are 0x1 for the record, 0x4 for the position, 0x8 for the listener and
 * 0x10 for a full invalidate. The much higher bits exist only in the local copy inside
 * executeBindings, where they record which branch each condition took.
 */
public class AdapterRecycleBinItemBindingImpl extends AdapterRecycleBinItemBinding implements com.iflytek.jzapp.generated.callback.OnLongClickListener.Listener, com.iflytek.jzapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have no binding expression to slots 12 to 14 of the bindings array. Slots 0
     * to 11 hold the views that do have expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivFileType, 12);
        sViewsWithIds.put(R.id.ll_image_ocr, 13);
        sViewsWithIds.put(R.id.tv_expiretime, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback27;
    /**
     * Both callbacks are built once in the constructor with source ids 1 and 2, and are attached
     * to the root in executeBindings when the full-invalidate bit is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback26;

    public AdapterRecycleBinItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 15 must exceed the highest slot index used, which is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AdapterRecycleBinItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the parent constructor's view parameters. Passing a
        // slot to the wrong position would bind the wrong widget or fail the cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag each view carried so mapBindings could find it.
        this.ivAudioDuration.setTag(null);
        this.ivDelete.setTag(null);
        this.ivExpiretime.setTag(null);
        this.llCloudExpireTime.setTag(null);
        this.llImage.setTag(null);
        this.llOcr.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvLocation.setTag(null);
        this.tvSummary.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback27 = new com.iflytek.jzapp.generated.callback.OnLongClickListener(this, 2);
        mCallback26 = new com.iflytek.jzapp.generated.callback.OnClickListener(this, 1);
        // Only 0x10 is set here, but it also passes every 0x11 test, so the first pass renders
        // every field and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x10 already forces a full pass and makes any
                // other pending bit redundant.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is pending, including the position and listener bits that
            // no rendering step reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 25 for the record, 32 for the order type, 26 for the position and 24
        // for the listener. Any other id returns false.
        if (25 == variableId) {
            setItemData((com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO) variable);
        }
        else if (32 == variableId) {
            setOrderType((java.lang.String) variable);
        }
        else if (26 == variableId) {
            setItemPosition((java.lang.Integer) variable);
        }
        else if (24 == variableId) {
            setItemClick((com.iflytek.jzapp.cloud.listener.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemData(@Nullable com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO ItemData) {
        // The field is written before the bit is set, so a rebind queued by requestRebind reads
        // the new record.
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * The position and listener bits, 0x4 and 0x8, are not tested in executeBindings. These values
     * take effect because the click callbacks read the fields at tap time.
     */
    public void setItemPosition(@Nullable java.lang.Integer ItemPosition) {
        this.mItemPosition = ItemPosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setItemClick(@Nullable com.iflytek.jzapp.cloud.listener.OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count passed up is 0), so no field
     * change ever asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setOrderType(@Nullable java.lang.String OrderType) {
        this.mOrderType = OrderType;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a setter that runs during this pass sets
        // them on the field for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final RecordsDTO itemData = mItemData;

        // Starts as GONE and changes only when the delete type is empty.
        int expireTimeLayoutVisibility = View.GONE;
        boolean titleWithOcr = false;
        int summaryVisibility;
        String itemDataSummary;
        int summaryColor;
        int titleColor;
        int dateColor;
        Drawable expireTimeDrawable;
        String itemDataExpireTime;
        boolean itemDataIsHasImage;
        boolean sceneIsOne;
        boolean itemDataIsHasOcr;
        boolean cloudDeleteTypeIsEmpty;
        boolean sceneIsZero;
        Drawable deleteDrawable;
        int audioDurationVisibility;
        int deleteVisibility;
        int durationColor;
        boolean cloudDeleteTypeIsZero;
        String itemDataScene;
        int locationColor;
        int locationVisibility;
        String itemDataLocation;

        // Recomputes every row value only when the record changed or everything was invalidated.
        if ((dirtyFlags & 0x11L) != 0) {
                String itemDataCloudDeleteType;
                if (itemData != null) {
                    // read itemData.location
                    itemDataLocation = itemData.getLocation();
                    // read itemData.isHasOcr
                    itemDataIsHasOcr = itemData.isHasOcr();
                    // read itemData.expireTime
                    itemDataExpireTime = itemData.getExpireTime();
                    // read itemData.cloudDeleteType
                    itemDataCloudDeleteType = itemData.getCloudDeleteType();
                    // read itemData.summary
                    itemDataSummary = itemData.getSummary();
                    // read itemData.scene
                    itemDataScene = itemData.getScene();
                    // read itemData.isHasImage
                    itemDataIsHasImage = itemData.isHasImage();
                }
                else {
                    // A null record renders like a record whose every field is empty or false.
                    // Location and summary are gone, the delete icon is invisible and the normal
                    // background is used.
                    itemDataScene = null;
                    itemDataLocation = null;
                    itemDataExpireTime = null;
                    itemDataCloudDeleteType = null;
                    itemDataSummary = null;
                    itemDataIsHasOcr = false;
                    itemDataIsHasImage = false;
                }

                // These ORs touch only the local copy. Some later blocks test these bits, for
                // example the size text is computed only when the scene is not "0", so each value
                // is computed only for the branch that needs it.
                if((dirtyFlags & 0x11L) != 0) {
                    if(itemDataIsHasOcr) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(itemDataIsHasImage) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read TextUtils.isEmpty(itemData.location)
                    boolean itemDataLocationIsEmpty = TextUtils.isEmpty(itemDataLocation);
                    // read CloudDateUtil.timeToDay(itemData.expireTime)
                    int daysToExpire = CloudDateUtil.timeToDay(itemDataExpireTime);
                    // read TextUtils.isEmpty(itemData.cloudDeleteType)
                    cloudDeleteTypeIsEmpty = TextUtils.isEmpty(itemDataCloudDeleteType);
                    // read TextUtils.equals(itemData.cloudDeleteType,"0")
                    cloudDeleteTypeIsZero = TextUtils.equals(itemDataCloudDeleteType, "0");
                    // read TextUtils.isEmpty(itemData.summary)
                    boolean itemDataSummaryIsEmpty = TextUtils.isEmpty(itemDataSummary);
                    // read TextUtils.equals(itemData.scene,"0")
                    sceneIsZero = TextUtils.equals(itemDataScene, "0");
                    // read TextUtils.equals(itemData.scene,"1")
                    sceneIsOne = TextUtils.equals(itemDataScene, "1");

                if((dirtyFlags & 0x11L) != 0) {
                    if(itemDataLocationIsEmpty) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    // The 0x4000000000 bit set for an empty delete type later gates reading
                    // whether the expire time is empty.
                    if(cloudDeleteTypeIsEmpty) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(cloudDeleteTypeIsZero) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(itemDataSummaryIsEmpty) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    // Scene "0" sets 0x10000000000, which later selects the formatted duration.
                    // Any other scene sets 0x8000000000, which selects the file size text instead.
                    if(sceneIsZero) {
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    // A scene other than "1" sets 0x200000, so the check for scene "4" runs only
                    // in that case.
                    if(sceneIsOne) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                    // read TextUtils.isEmpty(itemData.location) ? View.GONE : View.VISIBLE
                    locationVisibility = (itemDataLocationIsEmpty) ? (View.GONE) : (View.VISIBLE);
                    // read CloudDateUtil.timeToDay(itemData.expireTime) <= 30
                    boolean expiresWithinThirtyDays = (daysToExpire) <= (30);
                    // read TextUtils.isEmpty(itemData.cloudDeleteType) ? View.INVISIBLE : View.VISIBLE
                    deleteVisibility = (cloudDeleteTypeIsEmpty) ? (View.INVISIBLE) : (View.VISIBLE);

                    // read TextUtils.equals(itemData.cloudDeleteType,"0") ? AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_unselect) : AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_select)
                    deleteDrawable = (cloudDeleteTypeIsZero) ? (AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_unselect)) : (AppCompatResources.getDrawable(ivDelete.getContext(), R.drawable.cloud_delete_select));

                    // read TextUtils.isEmpty(itemData.summary) ? View.GONE : View.VISIBLE
                    summaryVisibility = (itemDataSummaryIsEmpty) ? (View.GONE) : (View.VISIBLE);

                    // read TextUtils.equals(itemData.scene,"0") ? View.VISIBLE : View.GONE
                    audioDurationVisibility = (sceneIsZero) ? (View.VISIBLE) : (View.GONE);
                if((dirtyFlags & 0x11L) != 0) {
                    // Sets marker bits for the 30-day split that no later block tests.
                    if(expiresWithinThirtyDays) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x1000000000000L;
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlags |= 0x2000000000000L;
                    }
                }

                    // items expiring within 30 days keep their regular colours, the rest are greyed out
                    if (expiresWithinThirtyDays) {
                        // For example, 30 days counts as within the range and keeps the regular
                        // colours, while 45 days gives color_cacaca on the title, summary,
                        // duration, location and date.
                        summaryColor = getColorFromResource(tvSummary, R.color.color_999999);
                    } else {
                        summaryColor = getColorFromResource(tvSummary, R.color.color_cacaca);
                    }
                    // The same split picks the icon: ic_cloud_expiretime30 for 30 days or fewer,
                    // ic_cloud_expiretime180 otherwise.
                    expireTimeDrawable = AppCompatResources.getDrawable(ivExpiretime.getContext(), expiresWithinThirtyDays ? R.drawable.ic_cloud_expiretime30 : R.drawable.ic_cloud_expiretime180);
                    if (expiresWithinThirtyDays) {
                        durationColor = getColorFromResource(tvDuration, R.color.cloud_item_info);
                    } else {
                        durationColor = getColorFromResource(tvDuration, R.color.color_cacaca);
                    }
                    if (expiresWithinThirtyDays) {
                        titleColor = getColorFromResource(tvTitle, R.color.cloud_item_title);
                    } else {
                        titleColor = getColorFromResource(tvTitle, R.color.color_cacaca);
                    }
                    if (expiresWithinThirtyDays) {
                        locationColor = getColorFromResource(tvLocation, R.color.cloud_item_info);
                    } else {
                        locationColor = getColorFromResource(tvLocation, R.color.color_cacaca);
                    }
                    if (expiresWithinThirtyDays) {
                        dateColor = getColorFromResource(tvDate, R.color.cloud_item_info);
                    } else {
                        dateColor = getColorFromResource(tvDate, R.color.color_cacaca);
                    }
        }
        else {
            // These defaults never reach the views, because the block that writes to them uses the
            // same 0x11 test.
            itemDataLocation = null;
            expireTimeDrawable = null;
            deleteDrawable = null;
            itemDataScene = null;
            itemDataExpireTime = null;
            itemDataSummary = null;
            durationColor = 0;
            locationColor = 0;
            dateColor = 0;
            deleteVisibility = 0;
            locationVisibility = 0;
            audioDurationVisibility = 0;
            cloudDeleteTypeIsEmpty = false;
            cloudDeleteTypeIsZero = false;
            titleColor = 0;
            sceneIsZero = false;
            sceneIsOne = false;
            summaryVisibility = 0;
            summaryColor = 0;
            itemDataIsHasOcr = false;
            itemDataIsHasImage = false;
        }

        String itemDataSize;
        boolean itemDataSizeIsEmpty;
        String formatTimeItemDataDuration;
        // The scene markers exist only after a full pass, so size and duration are computed only
        // then.
        if ((dirtyFlags & 0x18000000000L) != 0) {
            if ((dirtyFlags & 0x8000000000L) != 0) {
                // The size is read only for scenes other than "0", where tvDuration shows a file
                // size.
                if (itemData != null) {
                    // read itemData.size
                    itemDataSize = itemData.getSize();
                }
                else {
                    itemDataSize = null;
                }
                // read TextUtils.isEmpty(itemData.size)
                itemDataSizeIsEmpty = TextUtils.isEmpty(itemDataSize);
                if((dirtyFlags & 0x8000000000L) != 0) {
                    if(itemDataSizeIsEmpty) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
            }
            else {
                itemDataSize = null;
                itemDataSizeIsEmpty = false;
            }
            // read Utils.formatTime(itemData.duration)
            formatTimeItemDataDuration = ((dirtyFlags & 0x10000000000L) != 0) ? Utils.formatTime(itemData != null ? itemData.getDuration() : 0L) : null;
        }
        else {
            formatTimeItemDataDuration = null;
            itemDataSize = null;
            itemDataSizeIsEmpty = false;
        }

        int ocrVisibility;
        Drawable rootBackground;
        int imageVisibility;
        if ((dirtyFlags & 0x11L) != 0) {
                // The normal background is used when the delete type is "0" or empty. For example,
                // a delete type of "1" gets cloud_list_item_delete_bg.
                boolean showNormalBackground = cloudDeleteTypeIsZero ? true : cloudDeleteTypeIsEmpty;
                // The image and OCR rows show only for scene "0", and only when hasImage or hasOcr
                // is true respectively.
                boolean showImage = itemDataIsHasImage ? sceneIsZero : false;
                boolean showOcr = itemDataIsHasOcr ? sceneIsZero : false;
                if((dirtyFlags & 0x11L) != 0) {
                    if(showNormalBackground) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(showImage) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(showOcr) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                if (showNormalBackground) {
                    // read AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.cloud_item_bg)
                    rootBackground = AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.cloud_item_bg);
                } else {
                    // read AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.cloud_list_item_delete_bg)
                    rootBackground = AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.cloud_list_item_delete_bg);
                }
                ocrVisibility = (showOcr) ? (View.VISIBLE) : (View.GONE);
                imageVisibility = (showImage) ? (View.VISIBLE) : (View.GONE);
        }
        else {
            rootBackground = null;
            ocrVisibility = 0;
            imageVisibility = 0;
        }

        int expireTimeVisibility;
        // This bit was set only when the delete type is empty, so the expire text's emptiness is
        // checked only then.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            // read TextUtils.isEmpty(itemData.expireTime)
            boolean itemDataExpireTimeIsEmpty = TextUtils.isEmpty(itemDataExpireTime);
            if((dirtyFlags & 0x4000000000L) != 0) {
                if(itemDataExpireTimeIsEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            expireTimeVisibility = (itemDataExpireTimeIsEmpty) ? (View.GONE) : (View.VISIBLE);
        }
        else {
            expireTimeVisibility = 0;
        }

        boolean sceneIsFour;
        // Scene "4" is checked only when the scene is not "1". The override below then makes the
        // OCR title apply to scene "1" or "4"; scene "0" gives false.
        if ((dirtyFlags & 0x200000L) != 0) {
            // read TextUtils.equals(itemData.scene,"4")
            sceneIsFour = TextUtils.equals(itemDataScene, "4");
        }
        else {
            sceneIsFour = false;
        }

        if ((dirtyFlags & 0x11L) != 0) {
            if (sceneIsOne) {
                sceneIsFour = true;
            }
            if (cloudDeleteTypeIsEmpty) {
                // The expiry row shows only when the delete type is empty and the expire time is
                // non-empty. Otherwise it keeps the GONE set at the start.
                expireTimeLayoutVisibility = expireTimeVisibility;
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(sceneIsFour) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            titleWithOcr = sceneIsFour;
        }
        else {
            expireTimeLayoutVisibility = 0;
        }

        String itemDataFileName;
        String itemDataFileNameOcr;
        // One of the two title markers is set in every full pass, so the file name is read each
        // time.
        if ((dirtyFlags & 0x600000000L) != 0) {
            if (itemData != null) {
                // read itemData.fileName
                itemDataFileName = itemData.getFileName();
            }
            else {
                itemDataFileName = null;
            }
            // read itemData.fileName + "OCR"
            itemDataFileNameOcr = ((dirtyFlags & 0x400000000L) != 0) ? itemDataFileName + "OCR" : null;
        }
        else {
            itemDataFileName = null;
            itemDataFileNameOcr = null;
        }

        // read FileUtils.formatSizeMBKB(TextUtils.isEmpty(itemData.size) ? "0" : itemData.size)
        String durationText = ((dirtyFlags & 0x8000000000L) != 0) ? FileUtils.formatSizeMBKB(safeUnbox(Long.valueOf(itemDataSizeIsEmpty ? "0" : itemDataSize))) : null;
        String titleText;
        if ((dirtyFlags & 0x11L) != 0) {
            titleText = titleWithOcr ? itemDataFileNameOcr : itemDataFileName;
            // Scene "0" overwrites the size text with the formatted duration.
            if (sceneIsZero) {
                durationText = formatTimeItemDataDuration;
            }
        }
        else {
            titleText = null;
            durationText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {
            this.ivAudioDuration.setVisibility(audioDurationVisibility);
            ViewBindingAdapter.setBackground(this.ivDelete, deleteDrawable);
            this.ivDelete.setVisibility(deleteVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.ivExpiretime, expireTimeDrawable);
            this.llCloudExpireTime.setVisibility(expireTimeLayoutVisibility);
            this.llImage.setVisibility(imageVisibility);
            this.llOcr.setVisibility(ocrVisibility);
            ViewBindingAdapter.setBackground(this.mboundView0, rootBackground);
            this.tvDate.setTextColor(dateColor);
            TextViewBindingAdapter.setText(this.tvDuration, durationText);
            this.tvDuration.setTextColor(durationColor);
            TextViewBindingAdapter.setText(this.tvLocation, itemDataLocation);
            this.tvLocation.setTextColor(locationColor);
            this.tvLocation.setVisibility(locationVisibility);
            TextViewBindingAdapter.setText(this.tvSummary, itemDataSummary);
            this.tvSummary.setTextColor(summaryColor);
            this.tvSummary.setVisibility(summaryVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, titleText);
            this.tvTitle.setTextColor(titleColor);
        }
        // Listeners are attached only on a full invalidate. setItemClick does not re-attach them,
        // and does not need to, because the callbacks read mItemClick when a tap arrives.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback26);
            this.mboundView0.setOnLongClickListener(mCallback27);
        }
    }

    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        RecordsDTO itemData = mItemData;
        // The position is null if it was never set. Without a listener the method returns false,
        // so the long press is not consumed; otherwise the listener's result decides.
        java.lang.Integer itemPosition = mItemPosition;
        OnItemClickListener itemClick = mItemClick;
        boolean itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {
            return itemClick.onItemLongClick(callbackArg_0, itemPosition, itemData);
        }
        return false;
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO itemData = mItemData;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;
        // Without a listener the tap does nothing. Otherwise the listener receives the view, the
        // position (possibly null) and the record.
        java.lang.Integer itemPosition = mItemPosition;
        com.iflytek.jzapp.cloud.listener.OnItemClickListener itemClick = mItemClick;

        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {
            itemClick.onItemClick(callbackArg_0, itemPosition, itemData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
