/*
 * Reads the current user's saved posts from PostDao and PostImageDao into memory as pairs of post
 * and first image URL. Each pair is shown as a row with title, emoji-rendered content and
 * thumbnail. loadDrafts runs from the constructor and can be called again to refresh. deleteDraft
 * removes a draft from both the database and the in-memory list. Taps and long presses are passed
 * to the ItemActionListener given to setListener.
 */
package com.dortavel.circle.adapter;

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

import com.bumptech.glide.Glide;
import com.dortavel.circle.util.EmojiSpanHandler;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.UserManager;
import com.dortavel.util.ViewProperty;
import com.dortavel.dao.db.dao.PostDao;
import com.dortavel.dao.db.dao.PostImageDao;
import com.dortavel.dao.db.entity.PhotoEntity;
import com.dortavel.dao.db.entity.PostEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.text.parser.EmojiProcessor;
import com.dortavel.nimim.common.text.parser.handler.EmojiScaleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the current user's locally saved post drafts.
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.ViewHolder> {

    /**
     * Only the application context is kept; the context passed in is used just during construction
     * and by loadDrafts.
     */
    private final Context appContext;
    /**
     * Turns draft content into the emoji-bearing text shown in tvContent, using the two handlers
     * added in the constructor.
     */
    private final EmojiProcessor imageLoader;

    /**
     * Each pair holds a draft post and the URL of its first image, or null when the post has no
     * images.
     */
    private List<Pair<PostEntity, String>> drafts;
    private ItemActionListener listener;

    public DraftAdapter(Context context) {
        appContext = context.getApplicationContext();
        imageLoader = new EmojiProcessor.Builder(context)
                .addHandler(new EmojiSpanHandler())
                .addHandler(new EmojiScaleHandler(0.6f))
                .build();
        drafts = new ArrayList<>();
        loadDrafts(context);
    }

    public void loadDrafts(Context context) {
        PostDao postDao = new PostDao();
        PostImageDao postImageDao = new PostImageDao();

        List<PostEntity> allExist = postDao.getAllPosts();
        if (allExist != null) {
            // Invalid posts are cleared across every stored post before the current user's drafts
            // are read.
            postDao.clearInvalid(allExist);
        }

        try {
            drafts.clear();
            // The numeric user id is turned into a string for queryByUser.
            List<PostEntity> entities = postDao.queryByUser("" + UserManager.getInstance(context).getUserId());
            if (entities != null) {
                for (PostEntity info : entities) {
                    List<PhotoEntity> images = postImageDao.queryByPostId(info.getId()
                                                                               .intValue());
                    // A post is listed only when its image query returns a list. An empty list
                    // still adds the post, with a null URL. A post with images a and b is stored
                    // with a's URL.
                    if (images != null) {
                        drafts.add(Pair.create(info, images.isEmpty() ? null : images.get(0)
                                                                                     .getUrl()));
                    }
                }
            }

        } catch (Exception e) {}

        // This runs even when the query threw partway. The exception is dropped, and the list
        // shows the drafts added before it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.listitem_comment_draft, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder and read getAdapterPosition at click time, so the
        // reported position follows the current data; it is RecyclerView.NO_POSITION while the row
        // is being removed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long click returns false and is not consumed.
                return listener != null && listener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<PostEntity, String> pair = drafts.get(position);
        // Each view is set in both branches because holders are reused: a row recycled from a
        // titled draft must hide its title for an untitled one.
        if (!StringUtils.isEmpty(pair.first.getTitle())) {
            ButterKnife.apply(holder.tvTitle, ViewProperty.VISIBLE);
            ButterKnife.apply(holder.tvTitle, ViewProperty.TEXT, pair.first.getTitle());
        } else {
            ButterKnife.apply(holder.tvTitle, ViewProperty.GONE);
        }
        if (!StringUtils.isEmpty(pair.first.getContent())) {
            ButterKnife.apply(holder.llytContent, ViewProperty.VISIBLE);
            ButterKnife.apply(holder.tvContent, ViewProperty.VISIBLE);
            ButterKnife.apply(holder.tvContent, ViewProperty.TEXT, imageLoader.process(pair.first.getContent()));
        } else {
            // When content is empty only tvContent is hidden; llytContent keeps the visibility it
            // had from the row's last bind.
            ButterKnife.apply(holder.tvContent, ViewProperty.GONE);
        }
        // A null URL counts as empty here and hides the thumbnail.
        if (!StringUtils.isEmpty(pair.second)) {
            ButterKnife.apply(holder.ivContent, ViewProperty.VISIBLE);
            Glide.with(holder.itemView.getContext())
                 .load(pair.second)
                 .error(R.drawable.ic_default_pic)
                 .placeholder(R.drawable.ic_default_pic)
                 .into(holder.ivContent);
        } else {
            ButterKnife.apply(holder.ivContent, ViewProperty.GONE);
        }
        // The tag carries the PostEntity, so handlers can read the draft from the clicked view.
        holder.itemView.setTag(pair.first);
    }

    @Override
    public int getItemCount() {
        return drafts == null ? 0 : drafts.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new list, so changes to it leave the adapter's pairs untouched.
     */
    public List<PostEntity> getDrafts() {
        List<PostEntity> posts = new ArrayList<>();
        for (Pair<PostEntity, String> pair : drafts) {
            posts.add(pair.first);
        }
        return posts;
    }

    /**
     * For example, deleteDraft(5) with draft ids 3 and 5 deletes post 5 and its images from the
     * database, removes the second pair and notifies. An id of -1, or one not in the list, changes
     * nothing and skips the notify.
     */
    public void deleteDraft(int draftId) {
        boolean deleted = false;
        if (draftId != -1) {
            PostDao postDao = new PostDao();
            PostImageDao postImageDao = new PostImageDao();
            try {
                postDao.deleteById((long) draftId);
                postImageDao.deleteByPostId((long) draftId);
            } catch (Exception e) {}

            // The in-memory pairs are removed even when the database delete threw, since that
            // exception is dropped.
            for (Iterator<Pair<PostEntity, String>> it = drafts.iterator(); it.hasNext(); ) {
                Pair<PostEntity, String> pair = it.next();
                if (pair.first.getId().longValue() == draftId) {
                    it.remove();
                    deleted = true;
                }
            }
        }
        if (deleted) {
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.llyt_content)
        LinearLayout llytContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives row taps; the value onItemLongClick returns decides whether the long press is
     * consumed.
     */
    public interface ItemActionListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
