/*
 * Holds the views of the adapter_select_img_item layout for a list item and creates that holder by
 * inflating the layout or by wrapping a view that is already inflated. The overloads without a
 * component pass DataBindingUtil's default component on to the overloads that take one. Those
 * overloads cast the ViewDataBinding they get back to this type. The layout declares no variables,
 * so callers use the four final view fields directly.
 */
package com.iflytek.jzapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.jzapp.R;

//language:java
public abstract class AdapterSelectImgItemBinding extends ViewDataBinding {
  //Variable region
  @NonNull
  public final SimpleDraweeView ivImg;

  /**
   * Declared as a TextView even though its name starts with iv; code that reaches it must treat it
   * as a TextView.
   */
  @NonNull
  public final TextView ivShadow;

  @NonNull
  public final TextView tvSignNum;

  @NonNull
  public final View vCheck;

  //Constructor region
  public AdapterSelectImgItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView ivImg, TextView ivShadow, TextView tvSignNum,
      View vCheck) {
    // _localFieldCount is the number of observable fields the subclass watches; the superclass
    // sizes its listener storage from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.ivShadow = ivShadow;
    this.tvSignNum = tvSignNum;
    this.vCheck = vCheck;
  }

  //Inflate and bind region
  public static AdapterSelectImgItemBinding bind(@NonNull View view) {
    // The view must be the root of adapter_select_img_item, because the two-argument overload
    // binds it against that layout id.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterSelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static AdapterSelectImgItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only if the layout id resolves to a binding of this class.
    return (AdapterSelectImgItemBinding) bind(bindingComponent, view, R.layout.adapter_select_img_item);
  }

  @Deprecated
  @NonNull
  public static AdapterSelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot keep their LayoutInflater meaning: root supplies layout params, and
    // the view is added to root only when attachToRoot is true.
    return (AdapterSelectImgItemBinding) inflateInternal(inflater, R.layout.adapter_select_img_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AdapterSelectImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static AdapterSelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attaching, so the returned root view has no parent and no
    // layout params from a container.
    return (AdapterSelectImgItemBinding) inflateInternal(inflater, R.layout.adapter_select_img_item, null, false, bindingComponent);
  }
}
