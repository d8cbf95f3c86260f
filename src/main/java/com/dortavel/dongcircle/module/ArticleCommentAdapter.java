/*
 * Shows an article's comments in a RecyclerView. A section tag appears only above a row whose tag
 * differs from the row before. A reply shows the name and text of the comment it answers. The like
 * count is shown even when zero. setData swaps in a new list and redraws every row. Row and like
 * taps are sent by position to an optional AdapterListener set with setAdapterListener.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.dongcircle.entity.ArticleCommentsListEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;

/**
 * The comments of an article: the section's tag above the first comment of each section (hot,
 * all), the commenter's name, the comment, the comment it answers, its time and its likes. A tap on a
 * comment or on its like goes to the AdapterListener.
 */
public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.CommentHolder> {

    /**
     * Both callbacks get the adapter position that was captured when the row was bound.
     */
    public interface AdapterListener {
        void onCommentClick(int position);

        void onPraiseClick(int position);
    }

    private final Context context;
    private ArrayList<ArticleCommentsListEntity> comments;
    private AdapterListener listener;

    /** The comments carry no user id, so photoLoader (the screen's) has no photo to give here. */
    public ArticleCommentAdapter(Context context, ArrayList<ArticleCommentsListEntity> comments, UserPhotoLoader photoLoader) {
        this.context = context;
        // The list is kept as given, not copied; changes the caller makes later show up at the
        // next redraw.
        this.comments = comments;
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(ArrayList<ArticleCommentsListEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /** The section tag of the comment at position ("" when there is none). */
    public String getTagName(int position) {
        // Out-of-range positions and null tags both give "", so callers can compare neighbours
        // without checking bounds.
        if (position < 0 || position >= comments.size() || comments.get(position).tagName == null) {
            return "";
        }
        return comments.get(position).tagName;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.listitem_article_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, final int position) {
        ArticleCommentsListEntity comment = comments.get(position);
        // Tags "hot", "hot", "all" show the tag on rows 0 and 2; null and "" count as the same
        // tag.
        boolean firstOfTag = position == 0 || !getTagName(position).equals(getTagName(position - 1));
        holder.tagView.setVisibility(firstOfTag ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a reused holder never shows the tag of another row.
        holder.tagView.setText(comment.tagName);
        holder.nameView.setText(comment.NickName);
        holder.contentView.setText(comment.CommentContent);
        if (comment.BeCommentData != null) {
            holder.replyView.setVisibility(View.VISIBLE);
            // Shows the answered comment as "NickName: CommentContent".
            holder.replyView.setText(comment.BeCommentData.NickName + ": " + comment.BeCommentData.CommentContent);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }
        holder.timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.PostDate));
        // Zero is shown as "0", unlike the post cards, which show a label.
        holder.zanView.setText(String.valueOf(comment.ZanCount));
        holder.zanView.setSelected(comment.IsZan);
        // isShowEmpty shows the spacer view below the row.
        holder.spaceView.setVisibility(comment.isShowEmpty ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, taps do nothing.
                if (listener != null) {
                    listener.onCommentClick(position);
                }
            }
        });
        holder.zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(position);
                }
            }
        });
    }

    /**
     * Caches the row's views so each bind needs no lookups.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView tagView, nameView, contentView, replyView, timeView, zanView;
        final View spaceView;

        CommentHolder(View view) {
            super(view);
            tagView = (TextView) view.findViewById(R.id.tv_tag_name);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            replyView = (TextView) view.findViewById(R.id.tv_reply);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            zanView = (TextView) view.findViewById(R.id.tv_zan);
            spaceView = view.findViewById(R.id.view_space);
        }
    }
}
