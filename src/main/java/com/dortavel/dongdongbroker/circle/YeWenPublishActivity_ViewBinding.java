/*
 * Binds the views of a publish screen to fields of its activity and forwards their clicks, focus
 * changes, text edits and grid item taps to the activity's handler methods, using ButterKnife's
 * runtime helpers. The constructor finds each view by resource id under a root view, casts it and
 * stores it on the target. It also keeps its own reference to every view that gets a listener,
 * plus the two text watchers, so that unbind can detach them later. Each binding supports one
 * unbind call, which nulls the bound fields and detaches every listener attached here.
 */
package com.dortavel.dongdongbroker.circle;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import android.text.Editable;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

public class YeWenPublishActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; it is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private YeWenPublishActivity target;

  /**
   * Private copies of each view that gets a listener let unbind detach listeners even though it
   * nulls the activity's fields first.
   */
  private View viewIvBack;

  private View viewTvAction;

  private View viewActvTitle;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher viewActvTitleTextWatcher;

  private View viewIvClean;

  private View viewLlytTag;

  private View viewEtContent;

  private TextWatcher viewEtContentTextWatcher;

  private View viewIvTakePhotos;

  private View viewGvImages;

  private View viewLlytLocation;

  private View viewLlytInvite;

  private View viewLlytFace;

  private View viewLlytPic;

  private View viewLlytAt;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required-view lookups fail.
   */
  public YeWenPublishActivity_ViewBinding(YeWenPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source; a missing id or a view of the wrong type makes the
   * ButterKnife helper throw, naming the field and methods given in the description string.
   */
  public YeWenPublishActivity_ViewBinding(final YeWenPublishActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id cannot be found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener calls doClick only for the first of several taps delivered
    // together, so onClickView is not hit repeatedly by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        // Every click-bound view calls the same onClickView, so the activity has to tell them
        // apart by the view passed in.
        target.onClickView(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    // The title field carries four bindings at once: click, focus change, text before change and
    // text after change.
    view = Utils.findRequiredView(source, R.id.actv_title, "field 'actvTitle', method 'onClickView', method 'onFocusChanged', method 'onBeforeTitleChanged', and method 'onAfterTitleChanged'");
    target.actvTitle = Utils.castView(view, R.id.actv_title, "field 'actvTitle'", AutoCompleteTextView.class);
    viewActvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    // The same onFocusChanged handler also serves etContent, so it receives the view to tell the
    // two fields apart.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChanged(view, hasFocus);
      }
    });
    viewActvTitleTextWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the old text is passed on; start, count and after are dropped, so the handler
        // cannot see which range is about to change.
        target.onBeforeTitleChanged(s);
      }

      // Left empty because no activity method is bound to this callback.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void afterTextChanged(Editable editable) {
        // castParam turns the Editable into a CharSequence, which always succeeds because Editable
        // extends CharSequence.
        target.onAfterTitleChanged(Utils.castParam(editable, "afterTextChanged", 0, "onAfterTitleChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewActvTitleTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickView'");
    target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    viewIvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llytTag' and method 'onClickView'");
    target.llytTag = Utils.castView(view, R.id.llyt_tag, "field 'llytTag'", LinearLayout.class);
    viewLlytTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // Unlike the title, the content field has no before-change binding; it only reports text after
    // each edit.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent', method 'onClickView', method 'onFocusChanged', and method 'onAfterContentChanged'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    viewEtContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFocusChanged(view, hasFocus);
      }
    });
    viewEtContentTextWatcher = new TextWatcher() {
      // Both in-edit callbacks stay empty; only afterTextChanged is forwarded.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable editable) {
        target.onAfterContentChanged(Utils.castParam(editable, "afterTextChanged", 0, "onAfterContentChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtContentTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'ivTakePhotos' and method 'onClickView'");
    target.ivTakePhotos = Utils.castView(view, R.id.iv_take_photos, "field 'ivTakePhotos'", ImageView.class);
    viewIvTakePhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    // The image grid is bound for item taps rather than plain clicks.
    view = Utils.findRequiredView(source, R.id.gv_images, "field 'gvImages' and method 'onItemClickOnGvImages'");
    target.gvImages = Utils.castView(view, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
    viewGvImages = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position reaches the activity; parent, item view and row id are discarded.
        target.onItemClickOnGvImages(position);
      }
    });
    // Views with no listener, such as this tip, are not kept in a private field, because unbind
    // has nothing to detach from them.
    target.tvImgTip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tvImgTip'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_location, "field 'llytLocation' and method 'onClickView'");
    target.llytLocation = Utils.castView(view, R.id.llyt_location, "field 'llytLocation'", LinearLayout.class);
    viewLlytLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.tvLocationNotice = Utils.findRequiredViewAsType(source, R.id.tv_location_notice, "field 'tvLocationNotice'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_invite, "field 'llytInvite' and method 'onClickView'");
    target.llytInvite = Utils.castView(view, R.id.llyt_invite, "field 'llytInvite'", LinearLayout.class);
    viewLlytInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.tvInviteNotice = Utils.findRequiredViewAsType(source, R.id.tv_invite_notice, "field 'tvInviteNotice'", TextView.class);
    target.tvInviteUsername = Utils.findRequiredViewAsType(source, R.id.tv_invite_username, "field 'tvInviteUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llytFace' and method 'onClickView'");
    target.llytFace = Utils.castView(view, R.id.llyt_face, "field 'llytFace'", LinearLayout.class);
    viewLlytFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llytPic' and method 'onClickView'");
    target.llytPic = Utils.castView(view, R.id.llyt_pic, "field 'llytPic'", LinearLayout.class);
    viewLlytPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llytAt' and method 'onClickView'");
    target.llytAt = Utils.castView(view, R.id.llyt_at, "field 'llytAt'", LinearLayout.class);
    viewLlytAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.fvFace = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fvFace'", EmoticonPickerView.class);
    target.tvTagTip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tvTagTip'", TextView.class);
    target.tflyTagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tflyTagflow'", TagFlowLayout.class);
    // Resolved once through the source view's context; unbind leaves this string field in place
    // and only clears view references.
    target.mCameraString = source.getContext().getResources().getString(R.string.system_donot_allow_taking_pictures);
  }

  @Override
  public void unbind() {
    // Copied into a local so the bound fields can still be cleared after this.target is nulled.
    YeWenPublishActivity target = this.target;
    // Calling unbind a second time throws instead of failing later on the already-nulled private
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the view tree after unbinding.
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

    // Listeners are removed through the private references, which are still valid after the
    // activity's fields were cleared above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewActvTitle.setOnClickListener(null);
    // The title field had three kinds of listener attached, so all three are removed before its
    // reference is dropped.
    viewActvTitle.setOnFocusChangeListener(null);
    ((TextView) viewActvTitle).removeTextChangedListener(viewActvTitleTextWatcher);
    viewActvTitleTextWatcher = null;
    viewActvTitle = null;
    viewIvClean.setOnClickListener(null);
    viewIvClean = null;
    viewLlytTag.setOnClickListener(null);
    viewLlytTag = null;
    viewEtContent.setOnClickListener(null);
    // Same three-part cleanup as the title field: click, focus and text watcher.
    viewEtContent.setOnFocusChangeListener(null);
    ((TextView) viewEtContent).removeTextChangedListener(viewEtContentTextWatcher);
    viewEtContentTextWatcher = null;
    viewEtContent = null;
    viewIvTakePhotos.setOnClickListener(null);
    viewIvTakePhotos = null;
    ((AdapterView<?>) viewGvImages).setOnItemClickListener(null);
    viewGvImages = null;
    viewLlytLocation.setOnClickListener(null);
    viewLlytLocation = null;
    viewLlytInvite.setOnClickListener(null);
    viewLlytInvite = null;
    viewLlytFace.setOnClickListener(null);
    viewLlytFace = null;
    viewLlytPic.setOnClickListener(null);
    viewLlytPic = null;
    viewLlytAt.setOnClickListener(null);
    // After the last reference is nulled, the binding holds no views, listeners or target.
    viewLlytAt = null;
  }
}
