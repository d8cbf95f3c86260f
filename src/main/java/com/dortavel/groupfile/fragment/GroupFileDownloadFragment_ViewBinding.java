/*
 * Binds the download fragment's list and loading views from the inflated layout; both lookups are
 * required, so a missing id fails at bind time. unbind clears both fields and the target.
 */
package com.dortavel.groupfile.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

public class GroupFileDownloadFragment_ViewBinding<T extends GroupFileDownloadFragment>
        implements Unbinder {
    protected T target;

    public GroupFileDownloadFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lvDownload =
                Utils.findRequiredViewAsType(source, R.id.lv_download, "field 'lvDownload'", ListView.class);
        target.lvLoadView =
                Utils.findRequiredViewAsType(source, R.id.lv_load_view, "field 'lvLoadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.lvDownload = null;
        target.lvLoadView = null;

        this.target = null;
    }
}
