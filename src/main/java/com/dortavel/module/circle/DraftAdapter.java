/*
 * Lists the current broker user's locally stored post drafts. loadDrafts searches the post store
 * by user id, pairs each record with the value of its first stored image (or null when it has
 * none), and refreshes the list; the constructor runs it once. bindHolder shows or hides the
 * title, the processed content text and the image for each row, and tags the row with its record.
 * deleteDraft removes a draft from both stores and from the in-memory list.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.circle.util.AtMentionRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {

    private final Context appContext;
    /**
     * Each pair holds a draft record and its first image value, or null when the record has no
     * images.
     */
    private List<Pair<PostRecord, String>> pairs;
    private final TextProcessor textParser;
    public void loadDrafts(Context context){

        PostQuery queryService = new PostQuery();
        PostImageService imageQuery = new PostImageService();

        // This result goes only to updateAll. The rows shown come from the search below.
        List<PostRecord> list = queryService.loadAll();
        if(list!=null){
            queryService.updateAll(list);
        }
        try {
            // Search and image-lookup exceptions are swallowed. The list then holds only the pairs
            // added before the failure, and the view is still refreshed.
            pairs.clear();
            // The search key is the user id as a string, so user id 17 searches for "17".
            List<PostRecord> cacheList = queryService.search("" + BrokerHelper.getBrokerInfo(context).getUserId());
            if (cacheList != null){
                for (PostRecord record : cacheList){
                    List<SettingRecord> imageList = imageQuery.findByPostId(record.getId().intValue());
                    // A record whose image lookup returns null is left out; an empty image list
                    // still adds the record, with null as its image.
                    if(imageList!=null){
                        pairs.add( Pair.create(record, imageList.isEmpty()? null: imageList.get(0).getValue()) );
                    }
                }
            }
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Listeners are attached once for each holder, not on each bind, and they get the holder so
     * they can work out its current row when clicked.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_draft, parent, false);
        ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new DraftClickListener(this, holder));
        v.setOnLongClickListener(new DraftLongClickListener(this,holder));
        return holder;
    }

    public DraftAdapter(Context context) {
        appContext = context.getApplicationContext();
        // Content text goes through the at-mention renderer and an image-span interceptor before
        // it is displayed.
        textParser = new TextProcessor.Builder(context)
                .addInterceptor(new AtMentionRenderer())
                .addInterceptor(new ImageSpanInterceptor(0.6f))
                .build();
        pairs = new ArrayList<>();
        // Loading happens in the constructor, so rows exist before the first layout; the store
        // reads run on the calling thread.
        loadDrafts(context);
    }

    public void bindHolder(ViewHolder holder, int position) {

        Pair<PostRecord,String> pair = pairs.get(position);
        // A blank title hides the title view with GONE, so it takes no space.
        if(!StringUtils.isBlank(pair.first.getTitle())){
            ButterKnife.apply(holder.tvTitle, ButterKnifeActions.showAction);
            ButterKnife.apply(holder.tvTitle, ButterKnifeActions.textSetter, pair.first.getTitle());
        } else {
            ButterKnife.apply(holder.tvTitle, ButterKnifeActions.goneAction);
        }

        // llytContent is only ever made visible here; blank content hides tvContent but does not
        // change the container.
        if(!StringUtils.isBlank(pair.first.getContent())){
            ButterKnife.apply(holder.llytContent, ButterKnifeActions.showAction);
            ButterKnife.apply(holder.tvContent, ButterKnifeActions.showAction);
            ButterKnife.apply(holder.tvContent, ButterKnifeActions.textSetter, textParser.process(pair.first.getContent()));
        } else {
            ButterKnife.apply(holder.tvContent, ButterKnifeActions.goneAction);
        }

        // The default picture shows both while the image loads and if loading fails.
        if(!StringUtils.isBlank(pair.second)){
            ButterKnife.apply(holder.ivContent, ButterKnifeActions.showAction);
            com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(pair.second)
                    .error(R.drawable.ic_default_pic)
                    .placeholder(R.drawable.ic_default_pic)
                    .into(holder.ivContent);
        } else {
            ButterKnife.apply(holder.ivContent, ButterKnifeActions.goneAction);
        }

        // Tagging the row with its record lets listeners find the draft without a position lookup.
        holder.itemView.setTag(pair.first);
    }

    @Override
    public int getItemCount() //getItemCount
    {
        // The null check keeps this at zero even if pairs is not yet assigned.
        return pairs == null ? 0 : pairs.size();
    }

    //region onItemClickListener related
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    /**
     * Receives taps and long presses with the row view, its holder and its position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
    //endregion

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.llyt_content)
        LinearLayout llytContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Builds a new list of the records in display order, so changing it does not change the
     * adapter.
     */
    public List<PostRecord> getDrafts(){
        List<PostRecord> drafts = new ArrayList<>();
        for(Pair<PostRecord, String> pair : pairs){
            drafts.add(pair.first);
        }
        return drafts;
    }

    /**
     * An id of -1 does nothing. Store errors are swallowed, but the matching row is still removed
     * from memory, and the view is refreshed only if a row matched.
     */
    public void deleteDraft(int draftId){
        boolean deleted = false;
        if( draftId != -1 ){
            PostQuery queryService = new PostQuery();
            PostImageService imageQuery = new PostImageService();

            long dId = draftId;
            try {
                queryService.deleteByKey(dId);
                // Images are deleted by the same key as the post record.
                imageQuery.deleteByKey(dId);
            } catch (Exception e) {
            }
            for(Iterator<Pair<PostRecord, String>> iterator = pairs.iterator(); iterator.hasNext();){
                Pair<PostRecord,String> pair = iterator.next();
                // getId() returns a Long that is unboxed for this comparison, so the ids are
                // compared by value; draftId 5 matches a record with id 5.
                if( pair.first.getId() == dId ){
                    deleted = true;
                    iterator.remove();
                }
            }
        }

        if(deleted){
            notifyDataSetChanged();
        }
    }
}
