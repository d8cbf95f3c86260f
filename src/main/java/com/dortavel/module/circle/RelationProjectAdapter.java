/*
 * RecyclerView adapter that lists related projects by name. One shared click listener is attached
 * to each created view, and the bound position is kept in the view's tag so
 * RelationProjectClickListener can pass it to the registered RelationProjectItemListener.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.RelationProjectListEntity;

import java.util.ArrayList;

public class RelationProjectAdapter extends RecyclerView.Adapter<RelationProjectAdapter.RelationProjectViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<RelationProjectListEntity> items = new ArrayList<>();
    private Context context;

    public RelationProjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RelationProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_community_bottom, parent, false);
        view.setOnClickListener(itemClickListener);
        return new RelationProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RelationProjectViewHolder holder, int i) {
        // Rewritten on each bind so a recycled view reports the position it now shows.
        holder.itemView.setTag(i);
        holder.nameView.setText(items.get(i).ProjectName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RelationProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public RelationProjectViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
        }
    }

    /**
     * Keeps the caller's list itself instead of copying; the list held before is emptied first
     * unless it is the same instance, so a caller still holding that earlier list sees it cleared.
     */
    public void setItems(ArrayList<RelationProjectListEntity> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    RelationProjectItemListener listener;

    public void setOnItemClickListener(RelationProjectItemListener listener) {
        this.listener = listener;
    }

    /**
     * One instance for every row; it reads listener at click time, so the listener may be set
     * after views exist.
     */
    private View.OnClickListener itemClickListener = new RelationProjectClickListener(this);

    public interface RelationProjectItemListener {
        void onItemClick(View view, int position);
    }
}
