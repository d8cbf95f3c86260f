/*
 * Binds one circle post to a shared card layout and forwards taps to a CircleActionListener. The
 * constructor looks up the common views once. bind fills the photo, name, time, text and counts,
 * sets the like, comment and report click handlers, then calls bindContent so a subclass fills the
 * image or video area. Each handler captures the circle and position given to that bind call.
 * Static bigImageUrls gathers the full-size image URLs for the image viewer.
 */
package com.dortavel.dongcircle.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A circle post card (layout listitem_dongcircle): the poster's photo and name, the post time,
 * the text, likes and comments. Taps go to the CircleActionListener; the subclasses show what the
 * post carries besides its text.
 */
public abstract class DongViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed for the holder's lifetime; bind changes only what the views show and their click
     * handlers.
     */
    protected final Context context;
    protected final CircleActionListener listener;
    protected final FilletImageView photoImage;
    protected final FontTextView nameText;
    protected final FontTextView timeText;
    protected final FontTextView contentText;
    protected final ImageView zanImage;
    protected final FontTextView zanText;
    protected final FontTextView commentText;
    protected final FontTextView reportText;

    public DongViewHolder(View itemView, Context context, CircleActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        // Views are looked up once here rather than on each bind, because holders are reused for
        // many rows.
        photoImage = (FilletImageView) itemView.findViewById(R.id.imgv_userphoto);
        nameText = (FontTextView) itemView.findViewById(R.id.tv_username);
        timeText = (FontTextView) itemView.findViewById(R.id.tv_time);
        contentText = (FontTextView) itemView.findViewById(R.id.tv_content);
        zanImage = (ImageView) itemView.findViewById(R.id.imgv_zan);
        zanText = (FontTextView) itemView.findViewById(R.id.tv_zan);
        commentText = (FontTextView) itemView.findViewById(R.id.tv_comment);
        reportText = (FontTextView) itemView.findViewById(R.id.tv_report);
    }

    /**
     * Shows circle as the card at position; the poster's photo comes from photoLoader's cache when
     * the post carries none.
     */
    public void bind(final DongDongCircleEntity circle, UserPhotoLoader photoLoader, ImageHelper imageHelper,
                     final int position, boolean showTime) {
        String photo = circle.userPhoto;
        // Uses the post's own photo URL first; only when it is empty does it ask photoLoader for
        // one cached by user id and type.
        if (TextUtils.isEmpty(photo) && photoLoader != null) {
            photo = photoLoader.getUserPhotoUrl(circle.UserId, circle.UserType);
        }
        imageHelper.display(photoImage, photo, 1);
        nameText.setText(circle.Nickname);
        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // PostTime is taken as milliseconds since the epoch; 0 or less shows an empty time instead
        // of the 1970 date.
        timeText.setText(circle.PostTime > 0 ? DateUtils.formatDate("yyyy-MM-dd HH:mm", new Date(circle.PostTime)) : "");
        contentText.setText(circle.ContentText);
        // Counts of zero show the label instead of a number.
        zanText.setText(circle.ZanCount <= 0 ? "赞" : String.valueOf(circle.ZanCount));
        commentText.setText(circle.CommentCount <= 0 ? "评论" : String.valueOf(circle.CommentCount));
        // IsZan chooses the pressed or normal like icon.
        zanImage.setBackgroundResource(circle.IsZan ? R.drawable.ic_zan_press : R.drawable.ic_zan_nor);

        // One handler is shared by the like count and the like icon, so tapping either one likes
        // the post.
        View.OnClickListener zanClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // circle and position are the ones from this bind; rebinding the holder replaces
                // the handler.
                listener.onZan(v, circle.CircleId, circle.ArticleId, position);
            }
        };
        zanText.setOnClickListener(zanClick);
        zanImage.setOnClickListener(zanClick);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComment(v, circle.CircleId, circle.ArticleId, position);
            }
        });
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReport(v, circle.CircleId, circle.ArticleId, position);
            }
        });
        // Runs last, so a subclass can change views after the shared fields are set.
        bindContent(circle, imageHelper, position);
    }

    /** Shows what the post carries besides its text. */
    protected abstract void bindContent(DongDongCircleEntity circle, ImageHelper imageHelper, int position);

    /** The big-image URLs of circle's images, in order. */
    public static List<String> bigImageUrls(DongDongCircleEntity circle) {
        // A null ImageList gives an empty list; the order matches ImageList, so index i here is
        // image i of the post.
        List<String> urls = new ArrayList<>();
        if (circle.ImageList != null) {
            for (DongCircleImageEntity image : circle.ImageList) {
                urls.add(image.ImgBigUrl);
            }
        }
        return urls;
    }

    /**
     * itemView is the whole card.
     */
    public View getContentView() {
        return itemView;
    }

    public FontTextView getZanTextView() {
        return zanText;
    }

    public FontTextView getCommentTextView() {
        return commentText;
    }

    public ImageView getZanImageView() {
        return zanImage;
    }
}
