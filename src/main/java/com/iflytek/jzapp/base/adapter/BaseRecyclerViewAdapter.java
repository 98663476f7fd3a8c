/*
 * Keeps a list of items for a RecyclerView and pairs each change to that list with the matching
 * adapter notification, so subclasses only supply view creation and binding. Item ids are the
 * positions themselves, and the nested holder caches child view lookups by id.
 */
package com.iflytek.jzapp.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T>
        extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder>{

    /**
     * Created empty in the constructor and handed out directly by getItems, so edits made through
     * that reference send no notification.
     */
    private List<T> mItems;
    public Context mContext;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<T>();
    }

    public void addItem(T t){
        // Items already present by equals are skipped; the new row is the last index, e.g. three
        // items after the add gives position 2.
        if(!mItems.contains(t)){
            mItems.add(t);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addItemAnim(T t){
        mItems.add(t);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addItems(List<T> tList){
        if(mItems != null){
            mItems.addAll(tList);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(mItems != null) mItems.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position){
        if(mItems == null) return null;
        if(position < mItems.size())return mItems.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        if(mItems == null) return 0;
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void removeItem(T t){
        int index = mItems.indexOf(t);
        if(index >= 0){
            mItems.remove(t);
            notifyItemRemoved(index);
        }
    }

    public void removeItem(int position){
        // Removing by position refreshes the whole list instead of animating one row.
        mItems.remove(position);
        notifyDataSetChanged();
    }

    public void removeItemAnim(int position){
        removeItemNoNotify(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so every row from position onward is rebound
        // with its new index.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void removeItemNoNotify(int position){
        mItems.remove(position);
    }

    public void setItems(List<T> tList){
        if(mItems != null){
            mItems.clear();
            mItems.addAll(tList);
        }
        notifyDataSetChanged();
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder{
        public SparseArray<View> viewCache = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The first lookup of an id searches the item view and caches it; a null result is looked
         * up again next time, and the cast is unchecked, so the caller's target type must match
         * the view.
         */
        public <T extends View> T findView(int id){
            View view = viewCache.get(id);
            if(view == null){
                view = itemView.findViewById(id);
                viewCache.put(id, view);
            }
            return (T) view;
        }

    }

}
