/*
 * Lists invite search results in a RecyclerView. For each position, a DelegateManager holding the
 * header, user and SearchInviteAdapter2 delegates chooses the view type, creates the holder and
 * binds it. Every holder gets a SearchInviteClickListener when created, which forwards taps to the
 * ItemClickListener set here. The item list must not be null, since getItemCount calls size on it.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.module.delegate.DelegateManager;
import com.dortavel.search.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchInviteAdapter extends RecyclerView.Adapter {
    ItemClickListener listener;
    private SearchInviteHeaderDelegate headerDelegate;
    private SearchInviteDelegate userDelegate;
    private SearchInviteAdapter2 extraDelegate;
    private DelegateManager<List<SearchInviteUser>> delegateManager;
    private ArrayList<SearchInviteUser> items;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SearchInviteAdapter(Context context, ArrayList<SearchInviteUser> searchInviteUsers) {
        super();
        headerDelegate = new SearchInviteHeaderDelegate(context);
        userDelegate = new SearchInviteDelegate(context);
        extraDelegate = new SearchInviteAdapter2(context);
        delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(headerDelegate);
        delegateManager.addDelegate(userDelegate);
        delegateManager.addDelegate(extraDelegate);
        // The caller's list is kept by reference, so later changes to it show only after a notify
        // call.
        items = searchInviteUsers;
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = delegateManager.onCreateViewHolder(parent, viewType);
        attachClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegateManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        delegateManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called once per holder from onCreateViewHolder, so rebinding a recycled holder never adds a
     * second listener.
     */
    protected void attachClickListener(RecyclerView.ViewHolder viewHolder) {

        viewHolder.itemView.setOnClickListener(new SearchInviteClickListener(this, viewHolder));
    }

    public SearchInviteUser getItemAt(int position) {
        return getItem(true, position);
    }

    /**
     * With withHeader, one header slot comes first: with five items, position 3 returns
     * items.get(2), while position 0 or 6 returns null. Without it, position 5 returns null. A
     * null list also gives null.
     */
    public SearchInviteUser getItem(boolean withHeader, int position) {
        ArrayList<SearchInviteUser> items = getItems();
        SearchInviteUser item = null;
        if (items != null) {
            int itemCount = items.size();
            if (withHeader) {
                if (position > 0 && itemCount > position - 1) {
                    item = items.get(position - 1);
                }
            } else if (itemCount > position) {
                item = items.get(position);
            }
        }
        return item;
    }

    public ArrayList<SearchInviteUser> getItems() {
        return this.items;
    }
}
