/*
 * Drives a RecyclerView from a list in which each item is drawn by the registered ItemViewDelegate
 * that claims it. getItemViewType gets that delegate's key from the ItemViewDelegateManager.
 * createHolder looks the delegate up by that key, inflates its layout and attaches the click
 * forwarders. Binding routes the item back through the manager to the delegate's convert.
 * Delegates need to be added before any rows are created, because createHolder reads the
 * delegate's layout.
 */
package com.dortavel.module.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.common.util.CollectionUtils;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ItemViewDelegateManager;
import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {
    /**
     * One listener serves both clicks and long presses. The forwarders read it when each event
     * fires, so it can be set or replaced after holders exist.
     */
    protected OnRecyclerItemClickListener onItemClickListener;
    protected List<T> datas;
    protected ItemViewDelegateManager<T> itemViewDelegateManager;
    protected Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MultiItemTypeAdapter() {
        this.datas = new ArrayList<>();
        itemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.datas = new ArrayList<>();
        this.context = context;
        // The caller's list is kept by reference, so replaceDatas and addDatas change that same
        // list object.
        this.datas = datas;
        itemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {

        if (!useItemDelegateManager())
            return super.getItemViewType(position);
        // The key returned here is the viewType that createHolder later receives and uses to look
        // the delegate up again.
        return itemViewDelegateManager.getItemViewType(datas.get(position), position);
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate itemViewDelegate = itemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        // An adapter built with the no-arg constructor takes the parent's context on its first
        // holder and keeps it for later holders.
        if (context == null)
            context = parent.getContext();
        ViewHolder holder = ViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder, holder.getConvertView());
        // Listeners are attached once per holder, not on each bind, and they read the position
        // only when an event fires.
        bindListeners(parent, holder, viewType);
        return holder;
    }

    public void convert(ViewHolder holder, T t) {
        // Passes the holder's current adapter position rather than the position bindViewHolder was
        // called with.
        this.itemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());
    }

    protected void bindListeners(ViewGroup parent, final ViewHolder holder, int viewType) {
        // Subclasses return false from isEnabled for view types whose rows should get no click or
        // long-click forwarding.
        if (!isEnabled(viewType)) return;
        holder.getConvertView().setOnClickListener(new ItemClickListener(MultiItemTypeAdapter.this, holder));
        holder.getConvertView().setOnLongClickListener(new ItemLongClickListener(MultiItemTypeAdapter.this, holder));
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    /**
     * Hook for subclasses, called once for each new holder before its listeners are attached.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }


    public void bindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live list, so any direct change needs a matching notify call.
     */
    public List<T> getDatas() {
        return datas;
    }

    public void replaceDatas(List<? extends T> list) {
        // The list is cleared in place first, so input that CollectionUtils.isEmpty reports as
        // empty leaves the adapter empty, and the list is still refreshed.
        datas.clear();
        if (!CollectionUtils.isEmpty(list)) datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<? extends T> list) {
        if (CollectionUtils.isEmpty(list)) return;
        int oldSize = datas.size();
        datas.addAll(list);
        // Example: 5 existing rows plus a list of 3 notifies an insertion of 3 rows starting at
        // position 5.
        notifyItemRangeInserted(oldSize, list.size());
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // Returns this so calls can be chained. The delegate's key is the number of delegates that
        // were registered before it.
        itemViewDelegateManager.addItemViewDelegate(itemViewDelegate);
        return this;
    }


    protected boolean useItemDelegateManager() {
        return itemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnRecyclerItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder t, int position);
    }
}
