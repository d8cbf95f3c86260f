/*
 * Holder for link dynamics. The constructor replaces contentLayout's children with an inflated
 * link card. After the shared fields are filled, bind shows the link image and title and makes the
 * content area open LinkUrl.
 */
package com.dortavel.module.group.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicEntity;

public class LinkViewHolder extends GroupDynamicViewHolder {

    private final ImageView linkImage;
    private final TextView linkTitle;

    public LinkViewHolder(View itemView, Context context) {
        super(itemView, context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_link, null);
        LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.llyt_comment_link);
        linkImage = (ImageView) view.findViewById(R.id.imgv_img);
        linkTitle = (TextView) view.findViewById(R.id.tv_comment_title);
        // Clears the base layout's children so the link card is the only content, and adds it at
        // full width with wrap-content height because it was inflated without a parent.
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams linkLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, linkLayoutParams);
    }

    @Override
    public void bind(GroupDynamicEntity entityObject) {
        super.bind(entityObject);
        // ActionType 2 or 3 shows a fixed local drawable; every other type loads LinkImageUrl with
        // a placeholder.
        if (entityObject.ActionType == 2 || entityObject.ActionType == 3) {
            linkImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wenwen));
        } else {
            com.bumptech.glide.Glide.with(context).load(entityObject.LinkImageUrl).placeholder(R.drawable.bg_default_img).into(linkImage);
        }
        linkTitle.setText(entityObject.LinkTitle);
        // The listener is set on contentLayout, the container that holds the card, so a tap
        // anywhere in it opens the link.
        contentLayout.setOnClickListener(new LinkClickListener(this, entityObject));

    }
}
