/*
 * Looks up the seven view fields of a RewardAndPraiseAdapter.UserViewHolder by id in its row and
 * clears them on unbind, which may run only once. findRequiredViewAsType throws when an id is
 * missing or the view has another class, so the row layout must contain all seven with these
 * types.
 */
package com.dortavel.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.nimim.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

public class RewardAndPraiseAdapter$UserViewHolder_ViewBinding<T extends RewardAndPraiseAdapter.UserViewHolder> implements Unbinder {
    protected T target;

    public RewardAndPraiseAdapter$UserViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // imgv_header is resolved through the imported com.dortavel.nimim.R, while the other six
        // ids come from com.dortavel.dongdongbroker.R; every one of them must name a view present
        // in the inflated row.
        target.imgvHeader = Utils.findRequiredViewAsType(source, R.id.imgv_header, "field 'imgvHeader'", FilletImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_name, "field 'tvName'", TextView.class);
        target.viewUserlable = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.view_userlable, "field 'viewUserlable'", UserLableView.class);
        target.tvFollowerCount = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_des, "field 'tvDes'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, com.dortavel.dongdongbroker.R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so a second call throws here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgvHeader = null;
        target.tvName = null;
        target.viewUserlable = null;
        target.tvFollowerCount = null;
        target.tvDes = null;
        target.ivIcon = null;
        target.tvCount = null;

        this.target = null;
    }
}
