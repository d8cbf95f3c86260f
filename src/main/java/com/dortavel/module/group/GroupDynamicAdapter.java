/*
 * Binds a list of group dynamic entities to a RecyclerView, picking a holder class per entity and
 * routing every holder action through one shared forwarder. getItemViewType gives type 1 for a
 * null entity or ActionType 0 and type 2 otherwise. onCreateViewHolder builds a LinkViewHolder for
 * type 2 and an ImageViewHolder for anything else, both from the same listitem_group_dynamic
 * layout. Every holder gets itemListener, which reads the listener field at call time, so
 * setListener works whether it is called before or after holders exist.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.module.group.dynamic.GroupDynamicViewHolder;
import com.dortavel.module.group.dynamic.ImageViewHolder;
import com.dortavel.module.group.dynamic.LinkViewHolder;

import java.util.List;

public class GroupDynamicAdapter extends RecyclerView.Adapter<GroupDynamicViewHolder> {

    private List<GroupDynamicEntity> entities;
    private Context context;
    GroupDynamicActionListener listener;
    /**
     * Created with this adapter as its target; this one instance is shared by all holders.
     */
    private GroupDynamicViewHolder.DynamicActionListener itemListener = new GroupDynamicListenerForwarder(this);

    public GroupDynamicAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the list reference as a whole and redraws every row; a null list gives zero items.
     */
    public void setEntities(List<GroupDynamicEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public GroupDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_group_dynamic, parent, false);
        GroupDynamicViewHolder holder;
        switch (viewType){
            case 2:
                holder = new LinkViewHolder(view, context);
                break;
            default:
                holder = new ImageViewHolder(view, context);
                break;
        }
        holder.setActionListener(itemListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupDynamicViewHolder holder, int position) {
        GroupDynamicEntity entity = entities.get(position);
        // A null entry still gets a holder (type 1) but is left unbound, so it keeps whatever a
        // recycled holder last showed.
        if (entity == null){
            return;
        }

        holder.bind(entity);
    }

    public void setListener(GroupDynamicActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        GroupDynamicEntity entity = entities.get(position);
        if (entity == null){
            return 1;
        }
        switch (entity.ActionType){
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    public interface GroupDynamicActionListener {
        void onResend(int baseId);

        void onPraiseChanged(int dynamicId, boolean isPraise);

        void onDelete(int dynamicId);

        void onLongPress(int baseId);
    }
}
