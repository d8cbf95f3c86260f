/*
 * Feeds a RecyclerView with a mixed list of SubjectListEntity rows: community posts in four
 * layouts, plus search rows for users, section titles and circles, and a trailing footer.
 * getItemViewType turns each entity's IconType into a view type, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder then hands the position to that holder's bind,
 * which stores it as the row tag and fills the views from items. onClick reads the tag back,
 * routes to a page through ToastUtil, and then notifies the optional OnItemClickListener. Photo
 * sizes are worked out once from the screen width when the adapter is constructed.
 */
package com.dortavel.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.bumptech.glide.i;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;

/**
 * Description :社区帖子adapter
 */
public class CommunityPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The backing list. Every constructor creates it, and after that it is only cleared or
     * extended in place. The reference never changes, and getItems hands out this same object.
     */
    private ArrayList<SubjectListEntity> items;
    /**
     * When true, every post layout hides the author name together with the talent badge.
     */
    private boolean hideUserName = false;
    /**
     * Passed on to the detail pages that onClick opens. It comes from the constructor's theme
     * argument or from setSource.
     */
    private int source;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Pixel sizes derived from the screen width in each constructor. The first constructor's
     * comment has a worked example.
     */
    private int screenWidth, smallPhotoWidth, photoHeight, smallPhotoHeight;
    /**
     * Defaults to true. When false, buildSpannableText drops any prefix that contains the [问]
     * marker.
     */
    private boolean showAskTag = true;
    /**
     * Set only by the second constructor. onClick checks it for null before calling it.
     */
    private OnItemClickListener itemClickListener;

    /**
     * The cast requires context to be an Activity, otherwise construction throws
     * ClassCastException. Worked example for a 1080 px screen: smallPhotoWidth = 1080 / 3 = 360,
     * photoHeight = 1080 * 13 / 50 = 280 (integer division drops the .8), and smallPhotoHeight =
     * 360 * 3 / 4 = 270.
     */
    public CommunityPostAdapter(Context context, int theme) {
        items = new ArrayList<SubjectListEntity>();
        source = theme;
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth((Activity) context);
        smallPhotoWidth = screenWidth / 3;
        photoHeight = screenWidth * 13 / 50;
        smallPhotoHeight = smallPhotoWidth * 3 / 4;
    }
    /**
     * Same setup as the first constructor, plus a listener that onClick calls after handling any
     * click on a non-null entity.
     */
    public CommunityPostAdapter(Context context, int theme,OnItemClickListener itemClickListener) {
        this.source = theme;
        items = new ArrayList<SubjectListEntity>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth((Activity) context);
        smallPhotoWidth = screenWidth / 3;
        photoHeight = screenWidth * 13 / 50;
        smallPhotoHeight = smallPhotoWidth * 3 / 4;
        this.itemClickListener = itemClickListener;
    }
    /**
     * Same setup as the first constructor, but lets the caller hide author names. No click
     * listener is stored, so clicks only navigate.
     */
    public CommunityPostAdapter(Context context, boolean hideUser, int theme) {
        hideUserName = hideUser;
        source = theme;
        items = new ArrayList<SubjectListEntity>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth((Activity) context);
        smallPhotoWidth = screenWidth / 3;
        photoHeight = screenWidth * 13 / 50;
        smallPhotoHeight = smallPhotoWidth * 3 / 4;
    }

    /**
     * Maps view types to a layout and holder. Types 1 to 4 are the post layouts, and 1001 to 1004
     * are the search user, search title, circle and footer rows. Any other value falls back to the
     * one-photo layout, and that includes the 0 that getItemViewType returns for an unknown
     * IconType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_post_one, null);
                vh = new OneViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_post_two, null);
                vh = new TwoViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_post_three, null);
                vh = new ThreeViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_post_four, null);
                vh = new FourViewHolder(view);
                break;
            case 1001:
                view = inflater.inflate(R.layout.listitem_search_user_new, null);
                vh = new SearchUserViewHolder(view);
                break;
            case 1002:
                view = inflater.inflate(R.layout.listitem_search_user_title, null);
                vh = new SearchTitleViewHolder(view);
                break;
            case 1003:
                view = inflater.inflate(R.layout.listitem_circle_search_tag, null);
                vh = new SearchTagCircleViewHolder(view);
                break;
            case 1004:
                view = inflater.inflate(R.layout.listemitem_store_publish_last, parent, false);
                vh = new PublishLastViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_post_one, null);
                vh = new OneViewHolder(view);
        }
        // Every row gets this adapter as its click listener, including title and footer rows.
        // onClick depends on each bind having stored the row's position as its tag.
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * Translates the entity's IconType into a view type. Post codes are shifted: IconType 0
     * becomes 3 (the layout without a photo), 1 stays 1, 2 stays 2, and 3 becomes 4 (three
     * photos). Codes 1001 to 1004 pass through unchanged. Any other IconType leaves itemType at 0,
     * which onCreateViewHolder then treats as a one-photo row.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        switch (items.get(position).IconType) {
            case 0:
                itemType = 3;
                break;
            case 1:
                itemType = 1;
                break;
            case 2:
                itemType = 2;
                break;
            case 3:
                itemType = 4;
                break;
            case 1001:
                itemType = 1001;
                break;
            case 1002:
                itemType = 1002;
                break;
            case 1003:
                itemType = 1003;
                break;
            case 1004:
                itemType = 1004;
                break;
            default:
        }
        return itemType;
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Each holder created in
     * onCreateViewHolder needs a branch here, or its row is never filled or tagged, and onClick
     * could not read its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).bind(position);
        } else if (holder instanceof TwoViewHolder) {
            ((TwoViewHolder) holder).bind(position);
        } else if (holder instanceof ThreeViewHolder) {
            ((ThreeViewHolder) holder).bind(position);
        } else if (holder instanceof FourViewHolder) {
            ((FourViewHolder) holder).bind(position);
        } else if (holder instanceof SearchUserViewHolder) {
            ((SearchUserViewHolder) holder).bind(position);
        } else if (holder instanceof SearchTitleViewHolder) {
            ((SearchTitleViewHolder) holder).bind(position);
        } else if (holder instanceof SearchTagCircleViewHolder) {
            ((SearchTagCircleViewHolder) holder).bind(position);
        } else if (holder instanceof PublishLastViewHolder) {
            ((PublishLastViewHolder) holder).bind(position);
        }
    }

    /**
     * items is assigned in each constructor, so the count is the list size.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Reads the position that bind stored as the row tag; the Integer cast relies on that tag
     * being set. The view type is recomputed from IconType, so routing follows the same mapping as
     * getItemViewType.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        SubjectListEntity entity = items.get(position);
        if (entity != null) {
            switch (getItemViewType(position)) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Post rows route on SubjectType: 1 goes to openQuestionDetail with Id,
                    // CommunityId and source; 0 to openPostDetail; 2 to openCommunityQuestion; 3
                    // to openSubjectDetail. Any other type falls back to openWebPage, but only
                    // when LinkUrl is non-empty; otherwise nothing is opened.
                    if(entity.SubjectType == 1)
                        ToastUtil.openQuestionDetail(context, entity.Id, entity.CommunityId, source);
                    else if(entity.SubjectType == 0){
                        ToastUtil.openPostDetail(context,0,source,entity.Id);
                    }else if(entity.SubjectType == 2){
                        ToastUtil.openCommunityQuestion(context, entity.Id, entity.CommunityId);
                    }else if(entity.SubjectType == 3) {
                        ToastUtil.openSubjectDetail(context, entity.Id, source);
                    }else if(!StringUtils.isEmpty(entity.LinkUrl)){
                        ToastUtil.openWebPage(context,entity.LinkUrl);
                    }
                    break;
                // User search rows open the page for entity.UserId.
                case 1001:
                    if (entity.IconType == 1001) {
                        ToastUtil.openUserPage(context, entity.UserId);
                    }
                    break;
                // Circle rows open entity.CommunityId. Title (1002) and footer (1004) rows open
                // nothing, but they still reach the listener call below.
                case 1003:
                    if (entity.IconType == 1003) {
                        ToastUtil.openCommunity(context, entity.CommunityId);
                    }
                    break;
                default:
            }
            // Runs after routing for every non-null entity, whatever its row type. It passes
            // neither the position nor the entity.
            if(itemClickListener != null)
                itemClickListener.onItemClick();
        }
    }

    /**
     * Builds post text as the marker prefix followed by content. prefix is appended at index 0, so
     * each marker's index in prefix is also its index in the builder, and each marker's three
     * characters are covered by an icon span. Example: SubjectType 0 with IsChoice and HasImage
     * gives "[精] [图] ". Here [精] spans 0 to 3, [图] spans 4 to 7, and content starts at 8. prefix
     * must not be null, because contains is called on it.
     */
    private SpannableStringBuilder buildSpannableText(Context context, String prefix, String content) {
        // With showAskTag false, the whole prefix is emptied whenever it contains [问], not just
        // that marker.
        if (!showAskTag && prefix.contains("[问]"))
            prefix = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        // indexOf finds only the first occurrence, so a marker repeated in prefix gets an icon
        // only once.
        if (prefix.contains("[精]")) {
            Bitmap b = BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_perfect));    //图片
            ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, prefix.indexOf("[精]"), prefix.indexOf("[精]") + "[精]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (prefix.contains("[图]")) {
            Bitmap b = BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_has_image));   //图片
            ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, prefix.indexOf("[图]"), prefix.indexOf("[图]") + "[图]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (prefix.contains("[问]")) {
            Bitmap b = BitmapUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));   //图片
            ImageSpan span = new ImageSpan(context, b, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, prefix.indexOf("[问]"), prefix.indexOf("[问]") + "[问]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // content is appended after every span is set, so the spans stay within the prefix.
        builder.append(content);
        return builder;
    }

    /**
     * Read only by buildSpannableText. Rows already on screen keep their text until they are bound
     * again.
     */
    public void setShowAskTag(boolean showAskTag) {
        this.showAskTag = showAskTag;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, and a
     * null argument simply empties the adapter. The full notifyDataSetChanged rebinds every row,
     * which also refreshes the position tags that onClick reads.
     */
    public void setItems(ArrayList<SubjectListEntity> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing entries. A null argument adds nothing but still triggers a full
     * rebind.
     */
    public void addItems(ArrayList<SubjectListEntity> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is rebound. The new value only affects pages opened by later clicks.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it appear only once the
     * caller notifies the adapter.
     */
    public ArrayList<SubjectListEntity> getItems() {
        return items;
    }

    /**
     * Post row with one photo, used for view type 1 (IconType 1) and for unknown types.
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

        public OneViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Every visibility is set in both branches because holders are reused for different rows.
         * Setting only one side would carry a shown or hidden view over from the previous post.
         */
        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            // Hiding the name also hides the badge, whatever TalentName holds. When shown, the
            // badge appears only if TalentName is non-empty.
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isEmpty(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtil.formatTime(entity.PostTime));
            // Concatenating with "" turns each count into a string before setText.
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Only the first entry of IconUrlList is read, so entities with IconType 1 must carry
            // at least one URL.
            i.b(context)
                    .a(entity.IconUrlList.get(0))
                    .c(R.drawable.ic_defalut_circle_post)
                    .a(R.drawable.ic_defalut_circle_post)
                    .a(ivPhonto);
            if (!StringUtils.isEmpty(entity.Prefix)) {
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
            if (!StringUtils.isEmpty(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                // A tag is shown wrapped in hash signs, so TagName "x" is displayed as "#x#".
                tvCommunityHouseStyle.setText("#"+entity.TagName+"#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }
            // Prefix markers for SubjectType 0: HasImage adds "[图] ", then IsChoice puts "[精] " in
            // front, giving "[精] [图] " when both hold. SubjectType 1 or 2 gets "[问] ", and any
            // other type gets no marker.
            String prefix = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage)
                    prefix += "[图] " + "";
                if (entity.IsChoice)
                    prefix = "[精] " + prefix;
            }else if(entity.SubjectType == 1 || entity.SubjectType == 2){
                prefix = "[问] ";
            }
            tvDetails.setText(buildSpannableText(context, prefix, entity.Subject));
            // The divider is hidden on the entity flagged IsLast and shown on every other row.
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Post row with a single wide photo, for view type 2 (IconType 2).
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

        public TwoViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            // The cast assumes ivPhoto sits in a RelativeLayout. The photo is resized on every
            // bind to full screen width by photoHeight, for example 1080 by 280 px.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
            param.height = photoHeight;
            param.width = screenWidth;
            ivPhoto.setLayoutParams(param);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isEmpty(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtil.formatTime(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Only the first IconUrlList entry is used, so IconType 2 entities need at least one
            // URL.
            i.b(context)
                    .a(entity.IconUrlList.get(0))
                    .c(R.drawable.bg_adv)
                    .a(R.drawable.bg_adv)
                    .a(ivPhoto);
            if (!StringUtils.isEmpty(entity.Prefix)) {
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
            if (!StringUtils.isEmpty(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#"+entity.TagName+"#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }
            // Same marker rules as in OneViewHolder.bind, so the text reads the same in every post
            // layout.
            String prefix = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage)
                    prefix += "[图] " + "";
                if (entity.IsChoice)
                    prefix = "[精] " + prefix;
            }else if(entity.SubjectType == 1 || entity.SubjectType == 2){
                prefix = "[问] ";
            }
            tvDetails.setText(buildSpannableText(context, prefix, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Post row without a photo, for view type 3 (IconType 0). It never reads IconUrlList, so an
     * entity with no URLs is fine here.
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

        public ThreeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isEmpty(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtil.formatTime(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            if (!StringUtils.isEmpty(entity.Prefix)) {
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
            if (!StringUtils.isEmpty(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#"+entity.TagName+"#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }
            String prefix = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage)
                    prefix += "[图] " + "";
                if (entity.IsChoice)
                    prefix = "[精] " + prefix;
            }else if(entity.SubjectType == 1 || entity.SubjectType == 2){
                prefix = "[问] ";
            }
            tvDetails.setText(buildSpannableText(context, prefix, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Post row with three photos side by side, for view type 4 (IconType 3).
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

        public FourViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            // A single LayoutParams object, cast as LinearLayout params, is resized and set on all
            // three photos. They share that instance and always match in size: smallPhotoWidth by
            // smallPhotoHeight, for example 360 by 270 px on a 1080 px screen.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivPhotoOne.getLayoutParams();
            param.height = smallPhotoHeight;
            param.width = smallPhotoWidth;
            ivPhotoOne.setLayoutParams(param);
            ivPhotoTwo.setLayoutParams(param);
            ivPhotoThree.setLayoutParams(param);
            if (hideUserName) {
                tvUserName.setVisibility(View.GONE);
                ivUserDaren.setVisibility(View.GONE);
            } else {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(entity.UserName);
                if (StringUtils.isEmpty(entity.TalentName)) {
                    ivUserDaren.setVisibility(View.GONE);
                } else {
                    ivUserDaren.setVisibility(View.VISIBLE);
                }
            }
            tvTime.setText(DateUtil.formatTime(entity.PostTime));
            tvCommunityBroseNumber.setText(entity.BrowseCount + "");
            tvCommunityCommentNumber.setText(entity.ReplyCount + "");
            // Reads IconUrlList entries 0, 1 and 2, so IconType 3 entities must carry at least
            // three URLs. Any further URLs are ignored.
            i.b(context)
                    .a(entity.IconUrlList.get(0))
                    .c(R.drawable.ic_defalut_circle_post)
                    .a(R.drawable.ic_defalut_circle_post)
                    .a(ivPhotoOne);
            i.b(context)
                    .a(entity.IconUrlList.get(1))
                    .c(R.drawable.ic_defalut_circle_post)
                    .a(R.drawable.ic_defalut_circle_post)
                    .a(ivPhotoTwo);
            i.b(context)
                    .a(entity.IconUrlList.get(2))
                    .c(R.drawable.ic_defalut_circle_post)
                    .a(R.drawable.ic_defalut_circle_post)
                    .a(ivPhotoThree);
            if (!StringUtils.isEmpty(entity.Prefix)) {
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
            if (!StringUtils.isEmpty(entity.TagName)) {
                tvCommunityHouseStyle.setVisibility(View.VISIBLE);
                tvCommunityHouseStyle.setText("#"+entity.TagName+"#");
            } else {
                tvCommunityHouseStyle.setVisibility(View.GONE);
            }
            String prefix = "";
            if (entity.SubjectType == 0) {
                if (entity.HasImage)
                    prefix += "[图] " + "";
                if (entity.IsChoice)
                    prefix = "[精] " + prefix;
            }else if(entity.SubjectType == 1 || entity.SubjectType == 2){
                prefix = "[问] ";
            }
            tvDetails.setText(buildSpannableText(context, prefix, entity.Subject));
            iv_line.setVisibility(entity.IsLast ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Search result row for a user (view type 1001). A click opens the page for UserId.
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

        public SearchUserViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            i.b(context)
                    .a(entity.UserFace)
                    .a(ivHead);
            tvName.setText(entity.UserName);
            // FansCount is concatenated with a fixed label, which also converts it to a string.
            tvFansCount.setText(entity.FansCount + " 粉丝");
            // A fresh state from newState must be filled before bindState. The talent flag comes
            // from IsTalent, the broker flag is set only when UserType equals 2, and the VIP flag
            // comes from IsVip.
            UserLableView.UserLabelState config = viewUserlable.newState();
            config.isDongka = entity.IsTalent;
            config.isBroker = entity.UserType == 2;
            config.isVip = entity.IsVip;
            viewUserlable.bindState(config);
            tvDes.setText(entity.UserDesc);
        }
    }

    /**
     * Section header row inside search results (view type 1002). Clicking it opens nothing but
     * still notifies the listener.
     */
    class SearchTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public SearchTitleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            tvTitle.setText(entity.Title);
        }
    }

    /**
     * Search result row for a circle (view type 1003). A click opens the circle by CommunityId.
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

        public SearchTagCircleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int p) {
            itemView.setTag(p);
            SubjectListEntity entity = items.get(p);
            i.b(context)
                    .a(entity.ImageUrl)
                    .c(R.drawable.bg_default_img)
                    .a(ivPic);
            tvTitle.setText(entity.CommunityName);
            tvDescription.setText(entity.Description);
            // The description view is hidden when the text is null or empty, so no blank line is
            // left.
            tvDescription.setVisibility(TextUtils.isEmpty(entity.Description) ? View.GONE : View.VISIBLE);
            // The resource string is formatted with TopicCount and then AttentionCount, both
            // converted with String.valueOf first.
            tvTopicandattention.setText(String.format(context.getResources().getString(R.string.circle_topic_and_attention), String.valueOf(entity.TopicCount), String.valueOf(entity.AttentionCount)));
        }
    }

    /**
     * Footer row (1004) with no bound views; bind only stores the position as the tag.
     */
    class PublishLastViewHolder extends RecyclerView.ViewHolder {

        public PublishLastViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * The tag is still set because onCreateViewHolder attaches the click listener to this row
         * too, and onClick casts the tag to an Integer.
         */
        public void bind(int p){
            itemView.setTag(p);
        }
    }
    /**
     * Called with no arguments after onClick has handled a non-null entity. Receivers learn only
     * that some row was clicked, not which one.
     */
    public interface OnItemClickListener{
        void onItemClick();
    }
}
