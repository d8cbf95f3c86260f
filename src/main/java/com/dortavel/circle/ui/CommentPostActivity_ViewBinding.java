/*
 * Wires CommentPostActivity to its inflated layout. The constructor looks up each required view
 * under source, type-checks it and assigns it to the activity's matching field. It also attaches
 * listeners: clicks go to onClickView, focus changes and finished edits of the two edit texts go
 * to onFocusChanged and onAfterTitleChanged or onAfterContentChanged, and image-grid taps go to
 * onItemClickOnGvImages. Each view that gets a listener is also kept in a private field, so unbind
 * can detach it after nulling the activity's fields. One string resource is copied into
 * mCameraString, and unbind may run only once.
 */
package com.dortavel.circle.ui;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.HeightBasedGridView;

/**
 * T lets a subclass of CommentPostActivity be bound by this same code, since every field and
 * handler is reached through the target reference.
 */
public class CommentPostActivity_ViewBinding<T extends CommentPostActivity> implements Unbinder {
    /**
     * Activity whose fields were filled; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * Each view that received a listener is remembered here, apart from the activity's field, so
     * unbind can still remove the listener after the activity field has been set to null.
     */
    private View viewIvBack;
    private View viewTvTitle;
    private View viewTvAction;
    private View viewEtTitle;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the very object that
     * was added.
     */
    private TextWatcher etTitleTextWatcher;
    private View viewLlytTag;
    private View viewEtContent;
    private TextWatcher etContentTextWatcher;
    private View viewIvTakePhotos;
    private View viewGvImages;
    private View viewLlytFace;
    private View viewLlytPic;
    private View viewLlytAt;
    private View viewIvClean;

    /**
     * Runs every lookup in layout order; if any id is missing or has the wrong class,
     * ButterKnife's Utils throws, and the quoted description names the field and methods in the
     * message, so later bindings are never made.
     */
    public CommentPostActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws instead of returning null, so every field assigned below is
        // non-null once the constructor completes.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        // castView checks that the view really is an ImageView before assignment and reports the
        // field name on mismatch.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.viewIvBack = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until a reset, posted after the current click, has run, so a double tap calls
        // onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClickView'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        this.viewTvTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        this.viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Views with no handler are looked up and cast in one call and are not stored privately,
        // since unbind has nothing to detach from them.
        target.scrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'scrollViewContainer'", ScrollView.class);
        // The title edit text carries three listeners, for click, focus and text changes, and all
        // three are undone in unbind.
        view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle', method 'onClickView', method 'onFocusChanged', and method 'onAfterTitleChanged'");
        target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", EditText.class);
        this.viewEtTitle = view;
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
        // Only afterTextChanged forwards anything; the two other callbacks exist because the
        // interface requires them, so the activity hears about each edit only after it has been
        // applied to the Editable.
        this.etTitleTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // castParam casts the Editable to the parameter type of onAfterTitleChanged and
                // throws, naming both methods, if the types do not fit.
                target.onAfterTitleChanged(Utils.castParam(s, "afterTextChanged", 0, "onAfterTitleChanged", 0));
            }
        };
        ((TextView) view).addTextChangedListener(this.etTitleTextWatcher);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llytTag' and method 'onClickView'");
        target.llytTag = Utils.castView(view, R.id.llyt_tag, "field 'llytTag'", LinearLayout.class);
        this.viewLlytTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTagTip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tvTagTip'", TextView.class);
        // Bound like etTitle with the same click and focus handlers, but finished edits go to
        // onAfterContentChanged, so the activity can tell the two fields apart.
        view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent', method 'onClickView', method 'onFocusChanged', and method 'onAfterContentChanged'");
        target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
        this.viewEtContent = view;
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
        this.etContentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onAfterContentChanged(Utils.castParam(s, "afterTextChanged", 0, "onAfterContentChanged", 0));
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
        // The image grid gets an item-click listener rather than a click listener; the cast to
        // AdapterView is needed because setOnItemClickListener is defined there.
        view = Utils.findRequiredView(source, R.id.gv_images, "field 'gvImages' and method 'onItemClickOnGvImages'");
        target.gvImages = Utils.castView(view, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
        this.viewGvImages = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the tapped position reaches the activity; the parent, item view and row id
                // are dropped.
                target.onItemClickOnGvImages(position);
            }
        });
        target.tvImgTip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tvImgTip'", TextView.class);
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
        // The emoticon picker and tag flow are plain view references with no listener attached
        // here.
        target.fvFace = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fvFace'", EmoticonPickerView.class);
        target.tflyTagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tflyTagflow'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickView'");
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        this.viewIvClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.llytTitle = Utils.findRequiredViewAsType(source, R.id.llyt_title, "field 'llytTitle'", LinearLayout.class);
        // The field name ivDivider differs from its id iv_content_divider, so search by the id
        // when editing the layout.
        target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_content_divider, "field 'ivDivider'", ImageView.class);
        // The string is read once from the source view's resources and stored, so it reflects the
        // configuration at bind time.
        Resources res = source.getResources();
        target.mCameraString = res.getString(R.string.system_donot_allow_taking_pictures);
    }

    /**
     * Call at most once; afterwards the activity's view fields are null and none of the bound
     * views calls back into the activity.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Fields are cleared first; the listener removal below goes through the private copies, so
        // it does not depend on these fields.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAction = null;
        target.scrollViewContainer = null;
        target.etTitle = null;
        target.ivLine = null;
        target.llytTag = null;
        target.tvTagTip = null;
        target.etContent = null;
        target.ivTakePhotos = null;
        target.gvImages = null;
        target.tvImgTip = null;
        target.llytFace = null;
        target.llytPic = null;
        target.llytAt = null;
        target.fvFace = null;
        target.tflyTagflow = null;
        target.ivClean = null;
        target.llytTitle = null;
        target.ivDivider = null;
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewTvTitle.setOnClickListener(null);
        this.viewTvTitle = null;
        this.viewTvAction.setOnClickListener(null);
        this.viewTvAction = null;
        this.viewEtTitle.setOnClickListener(null);
        // The edit text loses its focus listener and then, through the stored instance, its text
        // watcher; removing a different TextWatcher object would leave this one attached.
        this.viewEtTitle.setOnFocusChangeListener(null);
        ((TextView) this.viewEtTitle).removeTextChangedListener(this.etTitleTextWatcher);
        this.etTitleTextWatcher = null;
        this.viewEtTitle = null;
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
        // Cleared only after the grid's item-click listener has been removed through the same
        // AdapterView cast used when setting it.
        this.viewGvImages = null;
        this.viewLlytFace.setOnClickListener(null);
        this.viewLlytFace = null;
        this.viewLlytPic.setOnClickListener(null);
        this.viewLlytPic = null;
        this.viewLlytAt.setOnClickListener(null);
        this.viewLlytAt = null;
        this.viewIvClean.setOnClickListener(null);
        this.viewIvClean = null;
        // Clearing target last marks the binding as spent, so the check at the top of unbind
        // throws on a second call.
        this.target = null;
    }
}
