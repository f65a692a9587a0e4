/*
 * Generic RecyclerView adapter base that holds the items of type T in tList, with helpers to edit
 * that list, a stored selected index, a selection listener slot and an empty click handler for
 * subclasses. Stable ids are switched on and built from each item's hashCode. The list helpers
 * change tList directly and never notify the RecyclerView, so callers must call a notify method
 * after editing.
 */
package com.calteria.vpnxyz.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    /**
     * Only the one-argument constructor sets this, and the two-argument constructor leaves it
     * null.
     */
    protected DisplayMetrics displayMetrics;
    protected Context context;
    protected OnItemSelectedListener onItemSelectedListener;
    protected List<T> tList;
    /**
     * Starts at 0 as an int default, so the first item counts as selected until setCheckIdx(-1) is
     * called.
     */
    protected int checkIdx;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tList = new ArrayList<>();
        this.displayMetrics = context.getResources().getDisplayMetrics();
        setHasStableIds(true);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        // Keeps the caller's list itself, so later edits on either side are shared.
        this.tList = data;
        this.inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode widens to long, and items that are equal by hashCode share an id.
        return getPosition(position).hashCode();
    }

    public int getCheckIdx() {
        return checkIdx;
    }

    public void setCheckIdx(int checkIdx) {
        this.checkIdx = checkIdx;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * @return 返回当前适配器数据
     */
    public List<T> gettList() {
        // Returns the live list that the adapter draws from.
        return tList;
    }

    /**
     * 追加数据
     *
     * @param t 实体类
     */
    public boolean add(T t) {
        return tList.add(t);
    }

    /**
     * 添加多条数据
     *
     * @param collection 集合
     */
    public boolean addAll(Collection<T> collection) {
        // A null collection leaves the list unchanged and reports false.
        if (collection == null) {
            return false;
        }
        return tList.addAll(collection);
    }

    /**
     * 移除某条数据
     *
     * @param t 实体类
     */
    public boolean remove(T t) {
        return tList.remove(t);
    }

    /**
     * 移除下标数据
     *
     * @param index 对应下标
     */
    public T remove(int index) {
        // List.remove(int) throws for an index outside the list.
        return tList.remove(index);
    }

    public boolean contains(T t) {
        return tList.contains(t);
    }

    public T setPosition(int idx, T t) {
        return tList.set(idx, t);
    }

    public void clear() {
        tList.clear();
    }

    /**
     * 获取对应下标的数据
     *
     * @param ps 下标
     * @return 对应下标的数据，越界时为 null
     */
    public T getPosition(int ps) {
        // Indexes at or past the count give null, e.g. with 3 items getPosition(3) returns null.
        if (ps < getItemCount()) {
            return tList.get(ps);
        }
        return null;
    }

    /**
     * 获取选中的数据
     *
     * @return 选中的数据，未选中时为 null
     */
    public T getCheckedPosition() {
        // -1 marks "nothing selected".
        if (checkIdx == -1) {
            return null;
        }

        return getPosition(checkIdx);
    }

    @Override
    public int getItemCount() {
        // A null list, which the two-argument constructor allows, counts as empty.
        return tList == null ? 0 : tList.size();
    }

    /**
     * Empty so that subclasses that register the adapter as a click listener can override it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Carries the adapter and a position. The base class stores the listener but never calls it.
     */
    public interface OnItemSelectedListener {
        void itemSelected(RecyclerView.Adapter<?> adapter, int position);
    }
}
