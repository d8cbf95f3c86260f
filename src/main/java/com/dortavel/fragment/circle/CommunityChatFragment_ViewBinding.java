/*
 * Fills CommunityChatFragment's two view fields from the inflated root by id, failing at once if a
 * view is missing or has the wrong type; unbind clears them again.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class CommunityChatFragment_ViewBinding implements Unbinder {

    private CommunityChatFragment target;

    /**
     * ButterKnife.bind in the fragment creates this object and returns it as the Unbinder.
     */
    public CommunityChatFragment_ViewBinding(CommunityChatFragment target, View source) {
        this.target = target;

        target.proView = Utils.findRequiredViewAsType(source, R.id.pro_view, "field 'proView'", LoadingView.class);
        target.rlcyPost = Utils.findRequiredViewAsType(source, R.id.rlcy_post, "field 'rlcyPost'", XRecyclerView.class);
    }

    /**
     * A second call throws, because the first call sets target to null.
     */
    @Override
    public void unbind() {
        CommunityChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proView = null;
        target.rlcyPost = null;
    }
}
