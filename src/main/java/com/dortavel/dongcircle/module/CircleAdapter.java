/*
 * Feeds a RecyclerView from a list of circle posts that it keeps as given. The constructor and
 * each setData turn a null list into an empty one. onBindViewHolder fills a reused CircleHolder
 * from one post and attaches new click handlers that capture that post. The keyword from the
 * two-argument setData colours matches through highlight on every bind until it is replaced.
 * Likes, comments, image taps and long presses are not acted on here; each goes to the
 * CircleActionListener with the row's position at the moment of the tap.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.holder.DongViewHolder;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts of the dong circle in a RecyclerView: the poster's photo and name, the text (with a
 * search keyword coloured), the linked house source, the post time, likes and comments. Taps go
 * to the screen's CircleActionListener; the screen's UserPhotoLoader holds the posters' photos.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final CircleActionListener listener;
    private final UserPhotoLoader photoLoader;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after
     * refreshView; it is never null once constructed.
     */
    private List<DongDongCircleEntity> circles;
    /**
     * A null or empty keyword means no highlighting; only the two-argument setData changes it, so
     * the other setters keep the last keyword.
     */
    private String keyword;

    public CircleAdapter(Context context, List<DongDongCircleEntity> circles, CircleActionListener listener,
                         UserPhotoLoader photoLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.photoLoader = photoLoader;
        this.circles = circles != null ? circles : new ArrayList<DongDongCircleEntity>();
    }

    public void setData(List<DongDongCircleEntity> circles) {
        this.circles = circles != null ? circles : new ArrayList<DongDongCircleEntity>();
        notifyDataSetChanged();
    }

    /** Shows circles with each occurrence of keyword in the text coloured. */
    public void setData(List<DongDongCircleEntity> circles, String keyword) {
        this.keyword = keyword;
        setData(circles);
    }

    /**
     * Same as setData(circles), so the current keyword stays.
     */
    public void updateData(List<DongDongCircleEntity> circles) {
        setData(circles);
    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each post's ContentType becomes its view type; onCreateViewHolder inflates the same row
        // layout for every type, and the long press hands this value back to the listener.
        return circles.get(position).ContentType;
    }

    @Override
    public CircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleHolder(inflater.inflate(R.layout.listitem_dong_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(final CircleHolder holder, int position) {
        final DongDongCircleEntity circle = circles.get(position);
        String photo = circle.userPhoto;
        // A post without its own photo URL asks the loader by user id and type; without a loader
        // the empty value goes to Glide as it is.
        if (TextUtils.isEmpty(photo) && photoLoader != null) {
            photo = photoLoader.getUserPhotoUrl(circle.UserId, circle.UserType);
        }
        Glide.with(context).load(photo).placeholder(R.drawable.ic_user_default_head).into(holder.headImage);
        holder.nameText.setText(circle.Nickname);
        holder.contentText.setText(highlight(circle.ContentText));
        // A post that links a house source shows its project and description.
        if (circle.SourceId > 0 && !TextUtils.isEmpty(circle.ProjectName)) {
            holder.projectText.setVisibility(View.VISIBLE);
            // The description follows after one space only when present, so name A with
            // description B reads "A B" and A alone reads "A".
            holder.projectText.setText(circle.ProjectName + (TextUtils.isEmpty(circle.ProjectDesc) ? "" : " " + circle.ProjectDesc));
        } else {
            // Hiding is needed because rows are reused and would otherwise keep the previous
            // post's project.
            holder.projectText.setVisibility(View.GONE);
        }
        // A time of 0 or less clears the field for the same reason; otherwise the millisecond
        // value is formatted to the minute.
        holder.timeText.setText(circle.PostTime > 0 ? DateUtils.formatDate("yyyy-MM-dd HH:mm", new java.util.Date(circle.PostTime)) : "");
        holder.zanText.setText(String.valueOf(circle.ZanCount));
        // Selected state mirrors whether the user has liked the post; a tap does not flip it here,
        // so it changes only on a later bind.
        holder.zanText.setSelected(circle.IsZan);
        holder.commentText.setText(String.valueOf(circle.CommentCount));

        // A post with images opens them from its text.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urls = DongViewHolder.bigImageUrls(circle);
                if (!urls.isEmpty()) {
                    // The position is read at tap time, not bind time, so moves since binding are
                    // followed; the gallery opens at the first image.
                    listener.onShowImages(v, holder.getAdapterPosition(), urls, 0);
                }
            }
        });
        holder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Types 1 and 2 like and unlike a circle post, 3 and 4 an article.
                int type = circle.ArticleId > 0 ? (circle.IsZan ? 4 : 3) : (circle.IsZan ? 2 : 1);
                // The id matches the type: an article's id for 3 and 4, the circle id for 1 and 2.
                // For example, ArticleId 0, CircleId 57, not yet liked gives praiseCircle(57, 1,
                // position).
                int id = circle.ArticleId > 0 ? circle.ArticleId : circle.CircleId;
                // onZan gets both ids and runs before praiseCircle; neither IsZan nor ZanCount is
                // changed here.
                listener.onZan(v, circle.CircleId, circle.ArticleId, position);
                listener.praiseCircle(id, type, position);
            }
        });
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComment(v, circle.CircleId, circle.ArticleId, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a post still stored on the device (not yet sent) has a database id.
                if (circle.databaseId <= 0) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
                // Passes the stored row id and the ContentType view type; returning true consumes
                // the press.
                listener.onItemLongClick(circle.databaseId, holder.getItemViewType());
                return true;
            }
        });
    }

    /**
     * Colours every non-overlapping match from left to right. With keyword "ab", "abab" gets spans
     * 0–2 and 2–4, while with "aa" the text "aaa" gets only 0–2, because the search resumes after
     * each match. A null text becomes empty, and with no keyword the plain string comes back
     * without spans.
     */
    private CharSequence highlight(String text) {
        text = text == null ? "" : text;
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match needs a new span object, because setting one object again would only move
            // it to the new range.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a reused row does no
     * findViewById.
     */
    static class CircleHolder extends RecyclerView.ViewHolder {
        final ImageView headImage;
        final TextView nameText;
        final TextView contentText;
        final TextView projectText;
        final TextView timeText;
        final TextView zanText;
        final TextView commentText;

        CircleHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            projectText = (TextView) itemView.findViewById(R.id.tv_project);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            zanText = (TextView) itemView.findViewById(R.id.tv_zan_count);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
