/*
 * Looks up each view of the publish screen inside a root view, stores it in the matching field of
 * the target activity, and attaches click, focus, text-change and grid-item listeners that forward
 * every event to the target's handler methods. Views that receive listeners are also kept in this
 * object's own fields, together with the two text watchers, so that unbind can detach exactly
 * those listeners later. The constructor does all binding in one pass and unbind undoes it. Unbind
 * may run only once; after it, the target no longer refers to any bound view.
 */
package com.dortavel.circle.ui;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

public class YeWenPublishActivity_ViewBinding<T extends YeWenPublishActivity> implements Unbinder {
    /**
     * The activity whose fields are filled and whose handlers receive events. It is set to null at
     * the end of unbind, which is how a second unbind call is detected.
     */
    protected T target;
    /**
     * Views kept only so unbind can clear the listeners attached to them. Views bound without
     * listeners, such as the title text, get no field here.
     */
    private View viewIvBack;
    private View viewTvAction;
    private View viewActvTitle;
    /**
     * Held so unbind can pass the same instance to removeTextChangedListener, which removes a
     * watcher by reference; a new watcher instance would not match.
     */
    private TextWatcher actvTitleTextWatcher;
    private View viewIvClean;
    private View viewLlytTag;
    private View viewEtContent;
    private TextWatcher etContentTextWatcher;
    private View viewIvTakePhotos;
    private View viewGvImages;
    private View viewLlytLocation;
    private View viewLlytInvite;
    private View viewLlytFace;
    private View viewLlytPic;
    private View viewLlytAt;

    /**
     * The target must declare every field and handler named here. A view id missing from source,
     * or a view of another type, makes the Utils lookups throw, and the quoted description names
     * the field or method involved.
     */
    public YeWenPublishActivity_ViewBinding(final T target, View source) {
        View view;
        this.target = target;
        // findRequiredView fails instead of returning null, so later lines use view without a null
        // check. The view is fetched untyped first because it is both cast into a field and given
        // a listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.viewIvBack = view;
        // The debouncing listener is Butter Knife's click wrapper that drops a second click
        // arriving before the first has been dispatched, so a quick double tap calls onClickView
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Views bound with findRequiredViewAsType only get a typed field and no listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        this.viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The title box takes four bindings on the same view object: click, focus change, and
        // before- and after-text-change.
        view = Utils.findRequiredView(source, R.id.actv_title, "field 'actvTitle', method 'onClickView', method 'onFocusChanged', method 'onBeforeTitleChanged', and method 'onAfterTitleChanged'");
        target.actvTitle = Utils.castView(view, R.id.actv_title, "field 'actvTitle'", AutoCompleteTextView.class);
        this.viewActvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChanged(v, hasFocus);
            }
        });
        // Only two of the three TextWatcher callbacks forward: beforeTextChanged passes the text
        // as it is before the edit, and afterTextChanged passes the edited text. onTextChanged
        // stays empty because no handler is bound to it.
        this.actvTitleTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // castParam checks that the Editable can be handed to onAfterTitleChanged as a
                // CharSequence, and throws with both method names in its message if not.
                target.onAfterTitleChanged((CharSequence) Utils.castParam(s, "afterTextChanged", 0, "onAfterTitleChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                target.onBeforeTitleChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        ((TextView) view).addTextChangedListener(this.actvTitleTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickView'");
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        this.viewIvClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llytTag' and method 'onClickView'");
        target.llytTag = Utils.castView(view, R.id.llyt_tag, "field 'llytTag'", LinearLayout.class);
        this.viewLlytTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent', method 'onClickView', method 'onFocusChanged', and method 'onAfterContentChanged'");
        target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
        this.viewEtContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The content editor shares onFocusChanged with the title box, so that handler tells the
        // two apart by its View argument.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChanged(v, hasFocus);
            }
        });
        // Unlike the title watcher, nothing is forwarded before the change; only the finished
        // content text goes to onAfterContentChanged.
        this.etContentTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                target.onAfterContentChanged((CharSequence) Utils.castParam(s, "afterTextChanged", 0, "onAfterContentChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        ((TextView) view).addTextChangedListener(this.etContentTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'ivTakePhotos' and method 'onClickView'");
        target.ivTakePhotos = Utils.castView(view, R.id.iv_take_photos, "field 'ivTakePhotos'", ImageView.class);
        this.viewIvTakePhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The image grid uses an item-click listener rather than a click listener. Only the tapped
        // position reaches the target; the parent, item view and row id are dropped.
        view = Utils.findRequiredView(source, R.id.gv_images, "field 'gvImages' and method 'onItemClickOnGvImages'");
        target.gvImages = Utils.castView(view, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
        this.viewGvImages = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClickOnGvImages(position);
            }
        });
        target.tvImgTip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tvImgTip'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_location, "field 'llytLocation' and method 'onClickView'");
        target.llytLocation = Utils.castView(view, R.id.llyt_location, "field 'llytLocation'", LinearLayout.class);
        this.viewLlytLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvLocationNotice = Utils.findRequiredViewAsType(source, R.id.tv_location_notice, "field 'tvLocationNotice'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_invite, "field 'llytInvite' and method 'onClickView'");
        target.llytInvite = Utils.castView(view, R.id.llyt_invite, "field 'llytInvite'", LinearLayout.class);
        this.viewLlytInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvInviteNotice = Utils.findRequiredViewAsType(source, R.id.tv_invite_notice, "field 'tvInviteNotice'", TextView.class);
        target.tvInviteUsername = Utils.findRequiredViewAsType(source, R.id.tv_invite_username, "field 'tvInviteUsername'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llytFace' and method 'onClickView'");
        target.llytFace = Utils.castView(view, R.id.llyt_face, "field 'llytFace'", LinearLayout.class);
        this.viewLlytFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llytPic' and method 'onClickView'");
        target.llytPic = Utils.castView(view, R.id.llyt_pic, "field 'llytPic'", LinearLayout.class);
        this.viewLlytPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llytAt' and method 'onClickView'");
        target.llytAt = Utils.castView(view, R.id.llyt_at, "field 'llytAt'", LinearLayout.class);
        this.viewLlytAt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.fvFace = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fvFace'", EmoticonPickerView.class);
        target.tvTagTip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tvTagTip'", TextView.class);
        target.tflyTagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tflyTagflow'", TagFlowLayout.class);
        // Resources come from the root view, so the string is resolved for that view's current
        // configuration, such as its locale.
        Resources res = source.getResources();
        target.mCameraString = res.getString(R.string.system_donot_allow_taking_pictures);
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and every field clear use one reference.
        T target = this.target;
        if (target == null) {
            // A second unbind ends here before any field is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target's fields first stops the activity from holding views of a layout
        // that is being torn down.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.actvTitle = null;
        target.ivClean = null;
        target.llytTag = null;
        target.textView = null;
        target.etContent = null;
        target.ivTakePhotos = null;
        target.gvImages = null;
        target.tvImgTip = null;
        target.llytLocation = null;
        target.tvLocationNotice = null;
        target.tvLocation = null;
        target.llytInvite = null;
        target.tvInviteNotice = null;
        target.tvInviteUsername = null;
        target.llytFace = null;
        target.llytPic = null;
        target.llytAt = null;
        target.fvFace = null;
        target.tvTagTip = null;
        target.tflyTagflow = null;
        // Each listener is detached before its view reference is dropped, because afterwards the
        // view could no longer be reached. The anonymous listeners hold the target, so leaving
        // them attached would keep it reachable from the views.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewTvAction.setOnClickListener(null);
        this.viewTvAction = null;
        // The title box loses all three of its listener kinds here: click, focus and the stored
        // text watcher.
        this.viewActvTitle.setOnClickListener(null);
        this.viewActvTitle.setOnFocusChangeListener(null);
        ((TextView) this.viewActvTitle).removeTextChangedListener(this.actvTitleTextWatcher);
        this.actvTitleTextWatcher = null;
        this.viewActvTitle = null;
        this.viewIvClean.setOnClickListener(null);
        this.viewIvClean = null;
        this.viewLlytTag.setOnClickListener(null);
        this.viewLlytTag = null;
        this.viewEtContent.setOnClickListener(null);
        this.viewEtContent.setOnFocusChangeListener(null);
        ((TextView) this.viewEtContent).removeTextChangedListener(this.etContentTextWatcher);
        this.etContentTextWatcher = null;
        this.viewEtContent = null;
        this.viewIvTakePhotos.setOnClickListener(null);
        this.viewIvTakePhotos = null;
        ((AdapterView) this.viewGvImages).setOnItemClickListener(null);
        this.viewGvImages = null;
        this.viewLlytLocation.setOnClickListener(null);
        this.viewLlytLocation = null;
        this.viewLlytInvite.setOnClickListener(null);
        this.viewLlytInvite = null;
        this.viewLlytFace.setOnClickListener(null);
        this.viewLlytFace = null;
        this.viewLlytPic.setOnClickListener(null);
        this.viewLlytPic = null;
        this.viewLlytAt.setOnClickListener(null);
        this.viewLlytAt = null;
        // Clearing target last marks this binding as used up for the check at the start of unbind.
        this.target = null;
    }
}
