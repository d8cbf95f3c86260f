/*
 * Connects YeWenPublishLocationActivity's annotated fields and handlers to its layout. The
 * constructor looks up each required view under source, stores it in the activity's field, and
 * attaches listeners that forward clicks, editor actions, text changes and item clicks to the
 * activity's methods. Views that carry listeners are also kept here, so unbind can detach those
 * listeners after the activity's fields have been nulled. unbind may run only once.
 */
package com.dortavel.dongdongbroker.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

public class YeWenPublishLocationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null state is what detects a second unbind.
     */
    private YeWenPublishLocationActivity target;

    /**
     * Saved separately from target's fields so unbind can still reach these views.
     */
    private View viewIvBack;
    private View viewLlytTvSearch;
    private View viewEtSearch;
    private TextWatcher viewEtSearchTextWatcher;
    private View viewLvLocationList;

    public YeWenPublishLocationActivity_ViewBinding(YeWenPublishLocationActivity target) {
        // Searches the whole window's decor view, so any id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public YeWenPublishLocationActivity_ViewBinding(final YeWenPublishLocationActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails with the given description naming the field and handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_tv_search, "field 'llytTvSearch' and method 'onClickView'");
        target.llytTvSearch = Utils.castView(view, R.id.llyt_tv_search, "field 'llytTvSearch'", LinearLayout.class);
        viewLlytTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        viewEtSearch = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener receives a TextView; castParam converts it to the EditText the
                // activity's handler declares.
                return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId, event);
            }
        });
        // Only afterTextChanged forwards, so the activity sees the full text once per edit.
        viewEtSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onTextChanged(Utils.castParam(s, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
        target.llytEtSearch = Utils.findRequiredViewAsType(source, R.id.llyt_et_search, "field 'llytEtSearch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lv_location_list, "field 'lvLocationList' and method 'onItemClick'");
        target.lvLocationList = Utils.castView(view, R.id.lv_location_list, "field 'lvLocationList'", PullToRefreshListView.class);
        viewLvLocationList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only position is passed on; header offsets are resolved by the activity through
                // the list's adapter.
                target.onItemClick(position);
            }
        });
        target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        YeWenPublishLocationActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.llytTvSearch = null;
        target.etSearch = null;
        target.llytEtSearch = null;
        target.lvLocationList = null;
        target.loadView = null;

        // Listeners are removed via the saved views because the activity's fields were already
        // cleared.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlytTvSearch.setOnClickListener(null);
        viewLlytTvSearch = null;
        ((TextView) viewEtSearch).setOnEditorActionListener(null);
        ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
        // The same watcher instance was needed to remove it, so it is dropped only afterwards.
        viewEtSearchTextWatcher = null;
        viewEtSearch = null;
        ((AdapterView<?>) viewLvLocationList).setOnItemClickListener(null);
        viewLvLocationList = null;
    }
}
