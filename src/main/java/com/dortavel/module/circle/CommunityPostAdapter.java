/*
 * Drives a RecyclerView list of community entries in which each SubjectListEntity's IconType
 * selects one of eight row layouts: text-only or photo posts, plus search-result user, title and
 * circle rows and a footer row. refreshSubjects and appendSubjects fill the shared subjects list.
 * getItemViewType maps icon types to layout codes, onCreateViewHolder inflates the matching holder
 * and registers this adapter as its click listener, and each holder's bindData fills its views and
 * stores the row position as the view tag. onClick reads that tag back to pick a destination
 * screen, then notifies the optional history listener. Photo sizes are derived once from the
 * screen width.
 */
package com.dortavel.module.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance acts as both the adapter and the click listener for every row.
 */
public class CommunityPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Backing list owned by the adapter. It is filled by refreshSubjects and appendSubjects, read
     * by position in bindData and onClick, and returned live by getSubjects.
     */
    private ArrayList<SubjectListEntity> subjects;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The screen width in pixels and the three photo sizes below are assigned only in the
     * constructors, so they keep the values measured at construction.
     */
    private int screenWidth;
    private int photoGridHeight;
    private int photoWidth;
    private int singlePhotoHeight;
    private boolean hideUserName = false;// 是否隐藏用户名
    private boolean showQuestionTag = true;// 是否显示问号
    /**
     * Passed to the detail screens that onClick opens for subject types 0, 1 and 3; setSource
     * changes it for later clicks.
     */
    private int source;
    /**
     * Optional; when it is null, onClick skips the history callback.
     */
    private OnHistorySaveListener historyListener;

    /**
     * The cast requires context to be an Activity, otherwise a ClassCastException is thrown.
     * Worked example on a 1080 px wide screen: photoWidth = 360, singlePhotoHeight = 1080*13/50 =
     * 280 (integer division drops the .8), photoGridHeight = 360*3/4 = 270.
     */
    public CommunityPostAdapter(Context context, int source) {
        subjects = new ArrayList<>();
        this.source = source;
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth((Activity) context);
        photoWidth = screenWidth / 3;
        singlePhotoHeight = screenWidth * 13 / 50;
        photoGridHeight = photoWidth * 3 / 4;
    }

    /**
     * Same sizing as the first constructor, plus a listener that onClick calls after each tap that
     * passes its guards.
     */
    public CommunityPostAdapter(Context context, int source, OnHistorySaveListener listener) {
        this.source = source;
        subjects = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth((Activity) context);
        photoWidth = screenWidth / 3;
        singlePhotoHeight = screenWidth * 13 / 50;
        photoGridHeight = photoWidth * 3 / 4;
        historyListener = listener;
    }

    /**
     * Same sizing; passing true for hideUserName makes every post row hide the author name and the
     * talent badge.
     */
    public CommunityPostAdapter(Context context, boolean hideUserName, int source) {
        this.hideUserName = hideUserName;
        this.source = source;
        subjects = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth((Activity) context);
        photoWidth = screenWidth / 3;
        singlePhotoHeight = screenWidth * 13 / 50;
        photoGridHeight = photoWidth * 3 / 4;
    }

    /**
     * Each inflated root gets this adapter as its click listener once. Because a recycled holder
     * later shows other positions, onClick identifies the row by the position tag set in bindData,
     * not by the holder. Any unknown view type, including 0 from getItemViewType, falls to the
     * single-photo layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_post_one, parent, false);
                holder = new OneViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_post_two, parent, false);
                holder = new TwoViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_post_three, parent, false);
                holder = new ThreeViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_post_four, parent, false);
                holder = new FourViewHolder(view);
                break;
            case 1001:
                view = inflater.inflate(R.layout.listitem_search_user_new, parent, false);
                holder = new SearchUserViewHolder(view);
                break;
            case 1002:
                view = inflater.inflate(R.layout.listitem_search_user_title, parent, false);
                holder = new SearchTitleViewHolder(view);
                break;
            case 1003:
                view = inflater.inflate(R.layout.listitem_circle_search_tag, parent, false);
                holder = new SearchTagCircleViewHolder(view);
                break;
            case 1004:
                view = inflater.inflate(R.layout.listemitem_store_publish_last, parent, false);
                holder = new PublishLastViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_post_one, parent, false);
                holder = new OneViewHolder(view);
                break;
        }

        view.setOnClickListener(this);
        return holder;
    }


    /**
     * Icon types 0 to 3 are renumbered: 0 becomes 3 (no photo), 1 stays 1 (one photo), 2 stays 2
     * (wide photo), and 3 becomes 4 (three photos). Codes 1001 to 1004 pass through unchanged, and
     * any other value becomes 0.
     */
    @Override
    public int getItemViewType(int position) {
        // maps the entity's icon type to a view type
        int iconType = subjects.get(position).IconType;
        int viewType;
        switch (iconType) {
            case 0:
                viewType = 3;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 4;
                break;
            case 1001:
                viewType = 1001;
                break;
            case 1002:
                viewType = 1002;
                break;
            case 1003:
                viewType = 1003;
                break;
            case 1004:
                viewType = 1004;
                break;
            default:
                viewType = 0;
        }
        return viewType;
    }

    /**
     * Dispatch is by holder class rather than by view type. The holder classes are unrelated, so
     * the order of the branches does not change the result; PublishLastViewHolder only stores its
     * tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneHolder = (OneViewHolder) holder;
            oneHolder.bindData(position);
        } else if (holder instanceof TwoViewHolder) {
            TwoViewHolder twoHolder = (TwoViewHolder) holder;
            twoHolder.bindData(position);
        } else if (holder instanceof ThreeViewHolder) {
            ThreeViewHolder threeHolder = (ThreeViewHolder) holder;
            threeHolder.bindData(position);
        } else if (holder instanceof FourViewHolder) {
            FourViewHolder foorHolder = (FourViewHolder) holder;
            foorHolder.bindData(position);
        } else if (holder instanceof SearchUserViewHolder) {
            SearchUserViewHolder searchUserViewHolder = (SearchUserViewHolder) holder;
            searchUserViewHolder.bindData(position);
        } else if (holder instanceof SearchTitleViewHolder) {
            SearchTitleViewHolder searchTitleViewHolder = (SearchTitleViewHolder) holder;
            searchTitleViewHolder.bindData(position);
        } else if (holder instanceof SearchTagCircleViewHolder) {
            SearchTagCircleViewHolder searchTagCircleViewHolder = (SearchTagCircleViewHolder) holder;
            searchTagCircleViewHolder.bindData(position);
        } else if (holder instanceof PublishLastViewHolder) {
            PublishLastViewHolder lastViewHolder = (PublishLastViewHolder) holder;
            lastViewHolder.bindData(position);
        }

    }

    @Override
    public int getItemCount() {
        // subjects is created in every constructor, so in practice this returns its size, and 0
        // when it is empty.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public void onClick(View v) {
        // Returns early on an empty list, in which case even the history callback is skipped.
        if (subjects == null || subjects.size() == 0)
            return;
        // Unboxes the Integer tag written by bindData, so the row must have been bound before it
        // is clicked.
        int position = (int) v.getTag();
        SubjectListEntity entity = subjects.get(position);
        if (entity == null) {
            return;
        }
        // Re-derives the view type so that clicks follow the same mapping as the layout choice.
        // For post rows, SubjectType values 1, 0, 2 and 3 each open a different detail screen; any
        // other value opens LinkUrl in a browser, and only when LinkUrl is not blank.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (entity.SubjectType == 1) {
                    ActivityNavigator.startYewenQuestionDetails(context, entity.Id, entity.CommunityId, source);
                } else if (entity.SubjectType == 0) {
                    ActivityNavigator.startCommentDetailMvpDefault(context, 0, source, entity.Id);
                } else if (entity.SubjectType == 2) {
                    ActivityNavigator.startYewenAnswerDetails(context, entity.Id, entity.CommunityId);
                } else if (entity.SubjectType == 3) {
                    ActivityNavigator.startCommentDetail(context, entity.Id, source);
                } else {
                    if (!StringUtils.isBlank(entity.LinkUrl)) {
                        ActivityNavigator.startBrowser(context, entity.LinkUrl);
                    }
                }
                break;
            // User rows open by UserId and circle rows by CommunityId. Title rows (1002), footer
            // rows (1004) and view type 0 navigate nowhere.
            case 1001:
                if (entity.IconType == 1001) {
                    ActivityNavigator.launchWithHelper(context, entity.UserId);
                }
                break;
            case 1003:
                if (entity.IconType == 1003) {
                    ActivityNavigator.startCommunityHome(context, entity.CommunityId);
                }
                break;
            case 1004:
                break;
        }
        // Runs for every click that gets past the early returns, including clicks that opened
        // nothing.
        if (historyListener != null) {
            historyListener.saveHistory();
        }
    }

    /**
     * Builds the row text as tagStr followed by subject, and covers the first [精], [图] and [问]
     * marker in tagStr with an icon image span. The span offsets come from tagStr because it sits
     * at the very start of the builder. Example: "[精] [图] " gives spans over 0..3 and 4..7, and
     * the trailing spaces remain as gaps before the subject.
     */
    private SpannableStringBuilder buildSubjectText(Context context, String tagStr, String subject) {
        // With question tags turned off, the whole prefix is dropped, not just the marker. The
        // holders build [问] only on its own, so no other marker is lost.
        if (!showQuestionTag && tagStr.contains("[问]")) {
            tagStr = "";// 不显示话题问
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(tagStr);
        if (tagStr.contains("[精]")) {
            // The three marker characters stay in the text and the ImageSpan draws the icon in
            // their place. indexOf covers only the first occurrence, and the drawable is converted
            // on every call.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_perfect);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            ImageSpan imgSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(imgSpan, tagStr.indexOf("[精]"), tagStr.indexOf("[精]") + "[精]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (tagStr.contains("[图]")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_has_image);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            ImageSpan imgSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(imgSpan, tagStr.indexOf("[图]"), tagStr.indexOf("[图]") + "[图]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (tagStr.contains("[问]")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_community_wen_tag);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            ImageSpan imgSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(imgSpan, tagStr.indexOf("[问]"), tagStr.indexOf("[问]") + "[问]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Appended after the spans are set, so the subject text itself gets no span.
        spannableStringBuilder.append(subject);
        return spannableStringBuilder;
    }

    /**
     * Single-photo post row, used for view type 1 (icon type 1) and as the fallback for unknown
     * types.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_top_prefix)
        TextView tvTopPrefix;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_daren)
        ImageView ivUserDaren;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_phonto)
        ImageView ivPhonto;
        @BindView(R.id.tv_details)
        TextView tvDetails;
        @BindView(R.id.iv_community_ishot)
        ImageView ivCommunityIshot;
        @BindView(R.id.tv_community_brose_number)
        TextView tvCommunityBroseNumber;
        @BindView(R.id.tv_community_comment_number)
        TextView tvCommunityCommentNumber;
        @BindView(R.id.tv_community_house_style)
        TextView tvCommunityHouseStyle;
        @BindView(R.id.iv_line)
        View iv_line;

        public OneViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields; if any of them is missing from the
            // layout, it throws here.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every visibility is set in both branches because holders are reused; otherwise a view
         * hidden for a previous entity would stay hidden.
         */
        public void bindData(int position) {
            // onClick reads this tag to find the entity again.
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                // The badge shows only when TalentName is not blank.
                if (StringUtils.isBlank(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtils.formatDateString(entity.PostTime));
            // Concatenating with an empty string turns the count into its decimal text.
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Needs IconUrlList to hold at least one URL. The same default image is shown while
            // loading and when loading fails.
            Glide.with(context).load(entity.IconUrlList.get(0)).placeholder(R.drawable.ic_defalut_circle_post).error(R.drawable.ic_defalut_circle_post).into(ivPhonto);
            if (!StringUtils.isBlank(entity.Prefix)) {
                tvTopPrefix.setVisibility(View.VISIBLE);
                tvTopPrefix.setText(entity.Prefix);
            } else {
                tvTopPrefix.setVisibility(View.GONE);
            }
            if (entity.IsHot) {
                ivCommunityIshot.setVisibility(View.VISIBLE);
            } else {
                ivCommunityIshot.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                // The tag is shown wrapped in hashes, e.g. TagName "abc" becomes "#abc#".
                tvCommunityHouseStyle.setText("#" + entity.TagName + "#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }
            // Only SubjectType 0 gets [精] and [图], and [精] is prepended so it always comes first:
            // HasImage and IsChoice together give "[精] [图] ". Types 1 and 2 get "[问] "; any other
            // type gets no prefix.
            String tagStr = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage) {
                    tagStr = tagStr + "[图]" + " ";
                }
                if (entity.IsChoice) {
                    tagStr = "[精]" + " " + tagStr;
                }
            } else if (entity.SubjectType == 1 || entity.SubjectType == 2) {
                tagStr = "[问]" + " ";
            }
            tvDetails.setText(buildSubjectText(context, tagStr, entity.Subject));
            // The divider is hidden on the entry flagged IsLast.
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Wide single-photo post row for view type 2 (icon type 2).
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_top_prefix)
        TextView tvTopPrefix;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_daren)
        ImageView ivUserDaren;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_details)
        TextView tvDetails;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.iv_community_ishot)
        ImageView ivCommunityIshot;
        @BindView(R.id.tv_community_brose_number)
        TextView tvCommunityBroseNumber;
        @BindView(R.id.tv_community_comment_number)
        TextView tvCommunityCommentNumber;
        @BindView(R.id.tv_community_house_style)
        TextView tvCommunityHouseStyle;
        @BindView(R.id.iv_line)
        View iv_line;

        public TwoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            // The cast assumes the photo's parent in item_post_two is a RelativeLayout. The size
            // is reapplied on every bind: 1080 x 280 on a 1080 px screen.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
            params.height = singlePhotoHeight;
            params.width = screenWidth;
            ivPhoto.setLayoutParams(params);

            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isBlank(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtils.formatDateString(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Uses a different placeholder than the other photo rows, and needs at least one URL
            // in IconUrlList.
            Glide.with(context).load(entity.IconUrlList.get(0)).placeholder(R.drawable.bg_adv).error(R.drawable.bg_adv).into(ivPhoto);
            if (!StringUtils.isBlank(entity.Prefix)) {
                tvTopPrefix.setVisibility(View.VISIBLE);
                tvTopPrefix.setText(entity.Prefix);
            } else {
                tvTopPrefix.setVisibility(View.GONE);
            }
            if (entity.IsHot) {
                ivCommunityIshot.setVisibility(View.VISIBLE);
            } else {
                ivCommunityIshot.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#" + entity.TagName + "#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }

            // Same prefix rule as OneViewHolder: "[精] [图] " for SubjectType 0 with both flags,
            // "[问] " for types 1 and 2.
            String tagStr = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage) {
                    tagStr = tagStr + "[图]" + " ";
                }
                if (entity.IsChoice) {
                    tagStr = "[精]" + " " + tagStr;
                }
            } else if (entity.SubjectType == 1 || entity.SubjectType == 2) {
                tagStr = "[问]" + " ";
            }

            tvDetails.setText(buildSubjectText(context, tagStr, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Text-only post row for view type 3 (icon type 0); it loads no image.
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_top_prefix)
        TextView tvTopPrefix;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_daren)
        ImageView ivUserDaren;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_details)
        TextView tvDetails;

        @BindView(R.id.iv_community_ishot)
        ImageView ivCommunityIshot;
        @BindView(R.id.tv_community_brose_number)
        TextView tvCommunityBroseNumber;
        @BindView(R.id.tv_community_comment_number)
        TextView tvCommunityCommentNumber;
        @BindView(R.id.tv_community_house_style)
        TextView tvCommunityHouseStyle;
        @BindView(R.id.iv_line)
        View iv_line;


        public ThreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Follows the same steps as the photo rows, except that no photo is loaded.
         */
        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isBlank(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtils.formatDateString(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            if (!StringUtils.isBlank(entity.Prefix)) {
                tvTopPrefix.setVisibility(View.VISIBLE);
                tvTopPrefix.setText(entity.Prefix);
            } else {
                tvTopPrefix.setVisibility(View.GONE);
            }
            if (entity.IsHot) {
                ivCommunityIshot.setVisibility(View.VISIBLE);
            } else {
                ivCommunityIshot.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#" + entity.TagName + "#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }

            String tagStr = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage) {
                    tagStr = tagStr + "[图]" + " ";
                }
                if (entity.IsChoice) {
                    tagStr = "[精]" + " " + tagStr;
                }
            } else if (entity.SubjectType == 1 || entity.SubjectType == 2) {
                tagStr = "[问]" + " ";
            }
            tvDetails.setText(buildSubjectText(context, tagStr, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Three-photo post row for view type 4 (icon type 3).
     */
    class FourViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_top_prefix)
        TextView tvTopPrefix;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_daren)
        ImageView ivUserDaren;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_details)
        TextView tvDetails;
        @BindView(R.id.iv_photo_one)
        ImageView ivPhotoOne;
        @BindView(R.id.iv_photo_two)
        ImageView ivPhotoTwo;
        @BindView(R.id.iv_photo_three)
        ImageView ivPhotoThree;
        @BindView(R.id.iv_community_ishot)
        ImageView ivCommunityIshot;
        @BindView(R.id.tv_community_brose_number)
        TextView tvCommunityBroseNumber;
        @BindView(R.id.tv_community_comment_number)
        TextView tvCommunityCommentNumber;
        @BindView(R.id.tv_community_house_style)
        TextView tvCommunityHouseStyle;
        @BindView(R.id.iv_line)
        View iv_line;


        public FourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            // One LayoutParams object, cast as LinearLayout params, is set on all three photos so
            // they share the size photoWidth x photoGridHeight, e.g. 360 x 270 on a 1080 px
            // screen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPhotoOne.getLayoutParams();
            params.height = photoGridHeight;
            params.width = photoWidth;
            ivPhotoOne.setLayoutParams(params);

            ivPhotoTwo.setLayoutParams(params);

            ivPhotoThree.setLayoutParams(params);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isBlank(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtils.formatDateString(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Requires IconUrlList to hold at least three URLs; the slots are filled in list
            // order.
            Glide.with(context).load(entity.IconUrlList.get(0)).placeholder(R.drawable.ic_defalut_circle_post).error(R.drawable.ic_defalut_circle_post).into(ivPhotoOne);
            Glide.with(context).load(entity.IconUrlList.get(1)).placeholder(R.drawable.ic_defalut_circle_post).error(R.drawable.ic_defalut_circle_post).into(ivPhotoTwo);
            Glide.with(context).load(entity.IconUrlList.get(2)).placeholder(R.drawable.ic_defalut_circle_post).error(R.drawable.ic_defalut_circle_post).into(ivPhotoThree);
            if (!StringUtils.isBlank(entity.Prefix)) {
                tvTopPrefix.setVisibility(View.VISIBLE);
                tvTopPrefix.setText(entity.Prefix);
            } else {
                tvTopPrefix.setVisibility(View.GONE);
            }
            if (entity.IsHot) {
                ivCommunityIshot.setVisibility(View.VISIBLE);
            } else {
                ivCommunityIshot.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#" + entity.TagName + "#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }

            String tagStr = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage) {
                    tagStr = tagStr + "[图]" + " ";
                }
                if (entity.IsChoice) {
                    tagStr = "[精]" + " " + tagStr;
                }
            } else if (entity.SubjectType == 1 || entity.SubjectType == 2) {
                tagStr = "[问]" + " ";
            }
            tvDetails.setText(buildSubjectText(context, tagStr, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Search-result user row (type 1001); clicking it opens the user's page by UserId.
     */
    class SearchUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        FilletImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_fans_count)
        TextView tvFansCount;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.view_userlable)
        UserLableView viewUserlable;

        public SearchUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            Glide.with(context).load(entity.UserFace).into(ivHead);
            tvName.setText(entity.UserName);
            // Shows the count followed by a fixed suffix label.
            tvFansCount.setText(entity.FansCount + " 粉丝");
            // The label flags are isDongka from IsTalent, isBroker when UserType equals 2, and
            // isVip from IsVip; bindState applies all three together.
            UserLableView.UserLabelState labelState = viewUserlable.newState();
            labelState.isDongka = entity.IsTalent;
            labelState.isBroker = entity.UserType == 2;
            labelState.isVip = entity.IsVip;
            viewUserlable.bindState(labelState);
            tvDes.setText(entity.UserDesc);
        }
    }

    /**
     * Section heading row (type 1002). Clicking it opens nothing but still triggers the history
     * callback.
     */
    class SearchTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public SearchTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            tvTitle.setText(entity.Title);
        }
    }

    /**
     * Circle search-result row (type 1003); clicking it opens the circle by CommunityId.
     */
    class SearchTagCircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_topicandattention)
        TextView tvTopicandattention;

        public SearchTagCircleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int position) {
            itemView.setTag(position);
            SubjectListEntity entity = subjects.get(position);
            Glide.with(context).load(entity.ImageUrl).placeholder(R.drawable.bg_default_img).into(ivPic);
            tvTitle.setText(entity.CommunityName);
            tvDescription.setText(entity.Description);
            // Hidden when Description is null or empty.
            tvDescription.setVisibility(TextUtils.isEmpty(entity.Description) ? View.GONE : View.VISIBLE);
            // Fills the circle_topic_and_attention format with TopicCount, then AttentionCount,
            // both as strings, in that order.
            tvTopicandattention.setText(String.format(context.getResources().getString
                            (R.string.circle_topic_and_attention), String.valueOf(entity.TopicCount),
                    String.valueOf(entity.AttentionCount)));
        }
    }


    /**
     * Footer row (1004) with no data to bind; only the position is stored as the tag.
     */
    class PublishLastViewHolder extends RecyclerView.ViewHolder {

        /**
         * No ButterKnife.bind call, because this holder has no bound views.
         */
        public PublishLastViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * For this row, onClick navigates nowhere but still calls saveHistory.
         */
        public void bindData(int position) {
            itemView.setTag(position);

        }
    }


    /**
     * Affects only rows bound afterwards; no notify is issued, so rows already on screen keep
     * their text until they are rebound.
     */
    public void setShowQuestionTag(boolean showQuestionTag) {
        this.showQuestionTag = showQuestionTag;
    }

    /**
     * Replaces all content, and null leaves the list empty. The elements are copied into the
     * adapter's own list, so later structural changes to data do not show.
     */
    public void refreshSubjects(List<SubjectListEntity> data) {
        subjects.clear();
        if (data != null) {
            subjects.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the new entries after the existing ones, so earlier positions stay the same.
     * notifyDataSetChanged still rebinds every row, not only the new ones.
     */
    public void appendSubjects(List<SubjectListEntity> data) {
        if (data != null) {
            subjects.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Only affects clicks made after this call.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Returns the live backing list; changes made to it show only after a notify call on the
     * adapter.
     */
    public ArrayList<SubjectListEntity> getSubjects() {
        return subjects;
    }

    /**
     * onClick calls this after each tap that passes its early returns.
     */
    public interface OnHistorySaveListener {
        void saveHistory();
    }


}
