/*
 * Renders post rows in the home feed for items of WENWEN type. convert first fills the plain text
 * fields. It then builds the title as a SpannableStringBuilder whose bracketed labels are covered
 * by inline icons. bindImages shows one of four image layouts chosen by IconType, and bindClick
 * attaches a WenwenClickListener. sourceId and showQuestion belong to the delegate, so they are
 * shared by every row it binds.
 */
package com.dortavel.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.Space;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataWenwen;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class HomeWenwenDelegate implements ItemViewDelegate<HomeData> {
    /**
     * WenwenClickListener reads this through its owner reference when the row is tapped, not at
     * bind time, so a later change reaches rows that are already bound.
     */
    int sourceId = 0;
    /**
     * While false, buildSubjectText drops any label that contains the question marker.
     */
    private boolean showQuestion = false;
    @Override
    public boolean isForViewType(HomeData homeData, int position) {
        return homeData.getType() == HomeData.ITEMTYPE.WENWEN.ordinal();
    }

    @Override
    public void convert(ViewHolder holder, HomeData data, int position) {
        HomeDataWenwen wenwenData = (HomeDataWenwen) data;
        TextView nameView = holder.getView(R.id.tv_name);
        TextView timeView = holder.getView(R.id.tv_time);
        TextView titleView = holder.getView(R.id.tv_title);
        TextView browseCountView = holder.getView(R.id.tv_recount);
        TextView replyCountView = holder.getView(R.id.tv_commcount);
        TextView topicNameView = holder.getView(R.id.tv_topic_name);
        ImageView isHotView = holder.getView(R.id.iv_hot);
        ImageView isTopicView = holder.getView(R.id.iv_user_daren);
        View lineView = holder.getView(R.id.view_divider);
        nameView.setText(wenwenData.UserName);
        timeView.setText(DateUtils.formatDateString(wenwenData.PostTime));
        browseCountView.setText("浏览 " + wenwenData.BrowseCount);
        isHotView.setVisibility(wenwenData.IsHot ? View.VISIBLE : View.GONE);
        // Topic name is shown only when TagName is non-empty.
        replyCountView.setText("评论 " + wenwenData.ReplyCount);
        topicNameView.setText(TextUtils.isEmpty(wenwenData.TagName) ? "" : "#" + wenwenData.TagName + "#");
        // isLast hides the divider under the final row. INVISIBLE rather than GONE keeps the row
        // height unchanged.
        lineView.setVisibility(wenwenData.isLast ? View.INVISIBLE : View.VISIBLE);
        // The label markers are plain text here, and buildSubjectText later covers each one with
        // an icon. For SubjectType 0 with both HasImage and IsChoice true, the label becomes "[精]
        // [图] ". Types 1 and 2 get "[问] ", and any other type gets no label.
        String subjectLable = "";
        if (wenwenData.SubjectType == 0) {
            subjectLable = wenwenData.HasImage ? subjectLable + "[图] " : subjectLable + "";
            subjectLable = wenwenData.IsChoice ? "[精] " + subjectLable : subjectLable;
        } else if (wenwenData.SubjectType == 1 || wenwenData.SubjectType == 2) {
            subjectLable += "[问] ";
        }
        titleView.setText(buildSubjectText(holder.getConvertView().getContext(), subjectLable, wenwenData.Subject));
        isTopicView.setVisibility(TextUtils.isEmpty(wenwenData.TalentName) ? View.GONE : View.VISIBLE);
        bindImages(holder, wenwenData);
        bindClick(holder, wenwenData);
    }

    private void bindClick(ViewHolder holder, HomeDataWenwen wenwenData) {
        final Context context = holder.getConvertView().getContext();
        holder.getConvertView().setOnClickListener(new WenwenClickListener(this, wenwenData, context));
    }

    /**
     * Each branch sets all four containers explicitly because a recycled view may still show the
     * previous row's layout. An IconType matching none of the four ordinals leaves the
     * visibilities as they were. BIGPIC and ONEPIC read IconUrlList index 0, and THREEPIC reads
     * indices 0 to 2, so the list needs that many entries or get throws.
     */
    private void bindImages(ViewHolder holder, HomeDataWenwen wenwenData) {
        ImageView imageSingleView = holder.getView(R.id.iv_pic_single);
        Space space = holder.getView(R.id.space);
        LinearLayout threePicLayout = holder.getView(R.id.llyt_three_pics);
        ImageView bigPicView = holder.getView(R.id.iv_big_pic);
        TextView titleView = holder.getView(R.id.tv_title);
        // Reset to one line on every bind, since only the single-picture branch raises it to two
        // and a recycled view would otherwise keep two.
        titleView.setMinLines(1);
        if (wenwenData.IconType == HomeDataWenwen.WenWenType.TEXT.ordinal()) {
            imageSingleView.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            threePicLayout.setVisibility(View.GONE);
            bigPicView.setVisibility(View.GONE);
        } else if (wenwenData.IconType == HomeDataWenwen.WenWenType.BIGPIC.ordinal()) {
            imageSingleView.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            threePicLayout.setVisibility(View.GONE);
            bigPicView.setVisibility(View.VISIBLE);
            Glide.with(holder.getConvertView().getContext()).load(wenwenData.IconUrlList.get(0)).error(R.drawable.bg_default_circle_chooice).placeholder(R.drawable.bg_img_default).into(bigPicView);
        } else if (wenwenData.IconType == HomeDataWenwen.WenWenType.ONEPIC.ordinal()) {
            imageSingleView.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
            threePicLayout.setVisibility(View.GONE);
            bigPicView.setVisibility(View.GONE);
            titleView.setMinLines(2);
            Glide.with(holder.getConvertView().getContext()).load(wenwenData.IconUrlList.get(0)).error(R.drawable.bg_img_default).placeholder(R.drawable.bg_img_default).into(imageSingleView);
        } else if (wenwenData.IconType == HomeDataWenwen.WenWenType.THREEPIC.ordinal()) {
            imageSingleView.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            threePicLayout.setVisibility(View.VISIBLE);
            bigPicView.setVisibility(View.GONE);
            ImageView imageOneView = holder.getView(R.id.iv_pic_one);
            ImageView imageTwoView = holder.getView(R.id.iv_pic_two);
            ImageView imageThreeView = holder.getView(R.id.iv_pic_three);
            Glide.with(holder.getConvertView().getContext()).load(wenwenData.IconUrlList.get(0)).error(R.drawable.bg_img_default).placeholder(R.drawable.bg_img_default).into(imageOneView);
            Glide.with(holder.getConvertView().getContext()).load(wenwenData.IconUrlList.get(1)).error(R.drawable.bg_img_default).placeholder(R.drawable.bg_img_default).into(imageTwoView);
            Glide.with(holder.getConvertView().getContext()).load(wenwenData.IconUrlList.get(2)).error(R.drawable.bg_img_default).placeholder(R.drawable.bg_img_default).into(imageThreeView);
        }
    }

    /**
     * The label is appended first at offset zero, so indexOf on the label gives valid span offsets
     * in the builder, and the subject follows after it. Each marker gets an ImageSpan over its
     * three characters, so the icon replaces the text. Example: with the label "[精] [图] ", the
     * perfect icon covers 0 to 3 and the image icon covers 4 to 7.
     */
    private SpannableStringBuilder buildSubjectText(Context context, String lable, String subject) {
        // With showQuestion false, a label containing the question marker is cleared entirely, so
        // titles for SubjectType 1 and 2 show only the subject.
        lable = (showQuestion || !lable.contains("[问]")) ? lable : "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(lable);
        if (lable.contains("[精]")) {
            Bitmap jingTag = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_perfect));
            builder.setSpan(new ImageSpan(context, jingTag, ImageSpan.ALIGN_BASELINE), lable.indexOf("[精]"), lable.indexOf("[精]") + "[精]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (lable.contains("[图]")) {
            Bitmap tupianTag = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_has_image));
            builder.setSpan(new ImageSpan(context, tupianTag, ImageSpan.ALIGN_BASELINE), lable.indexOf("[图]"), lable.indexOf("[图]") + "[图]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (lable.contains("[问]")) {
            Bitmap wenTag = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_community_wen_tag));
            builder.setSpan(new ImageSpan(context, wenTag, ImageSpan.ALIGN_BASELINE), lable.indexOf("[问]"), lable.indexOf("[问]") + "[问]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        builder.append(subject);
        return builder;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_wenwen;
    }
}
