/*
 * Binds the location picker's views into the target activity's fields and forwards click,
 * editor-action, text and list-item events to its handlers; unbind removes those listeners and
 * clears the fields. Views carrying listeners are kept in fields, together with the search
 * watcher, because unbind needs the same objects to detach them. Unbind may run only once.
 */
package com.dortavel.circle.ui;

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

public class YeWenPublishLocationActivity_ViewBinding<T extends YeWenPublishLocationActivity> implements Unbinder {
    protected T target;
    private View viewIvBack;
    private View viewLlytTvSearch;
    private View viewEtSearch;
    private TextWatcher etSearchTextWatcher;
    private View viewLvLocationList;

    /**
     * Every lookup throws if the view is missing or is of the wrong type, and the error names the
     * field or method from the description string.
     */
    public YeWenPublishLocationActivity_ViewBinding(final T target, View source) {
        View view;
        this.target = target;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The action text and title are bound without listeners, so no view field is kept for
        // them.
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_tv_search, "field 'llytTvSearch' and method 'onClickView'");
        target.llytTvSearch = Utils.castView(view, R.id.llyt_tv_search, "field 'llytTvSearch'", LinearLayout.class);
        this.viewLlytTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The search box gets an editor-action listener and a text watcher, but no click listener.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        this.viewEtSearch = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The activity's return value decides whether the editor action is consumed.
                // castParam narrows the TextView to the EditText the handler expects and throws if
                // it is another type.
                return target.onEditorAction((EditText) Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0), actionId, event);
            }
        });
        // Only afterTextChanged forwards, so the activity's onTextChanged receives the text once
        // per edit, after the edit is applied; the other two callbacks do nothing.
        this.etSearchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                target.onTextChanged((CharSequence) Utils.castParam(s, "afterTextChanged", 0, "onTextChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        ((TextView) view).addTextChangedListener(this.etSearchTextWatcher);
        target.llytEtSearch = Utils.findRequiredViewAsType(source, R.id.llyt_et_search, "field 'llytEtSearch'", LinearLayout.class);
        // Only the raw row position reaches onItemClick; the parent, row view and id are dropped.
        view = Utils.findRequiredView(source, R.id.lv_location_list, "field 'lvLocationList' and method 'onItemClick'");
        target.lvLocationList = Utils.castView(view, R.id.lv_location_list, "field 'lvLocationList'", PullToRefreshListView.class);
        this.viewLvLocationList = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
        target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        // A second call fails here, because target is cleared at the end of the first.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.llytTvSearch = null;
        target.etSearch = null;
        target.llytEtSearch = null;
        target.lvLocationList = null;
        target.loadView = null;
        // Listeners are removed before each reference is dropped, since the anonymous listeners
        // hold the target.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewLlytTvSearch.setOnClickListener(null);
        this.viewLlytTvSearch = null;
        ((TextView) this.viewEtSearch).setOnEditorActionListener(null);
        ((TextView) this.viewEtSearch).removeTextChangedListener(this.etSearchTextWatcher);
        // The watcher is removed by reference, which is why the same instance was stored in the
        // constructor.
        this.etSearchTextWatcher = null;
        this.viewEtSearch = null;
        ((AdapterView) this.viewLvLocationList).setOnItemClickListener(null);
        this.viewLvLocationList = null;
        this.target = null;
    }
}
