/*
 * Binds the comment-posting screen's views to fields of a CommentPostActivity and routes clicks,
 * focus changes, text edits and grid item clicks to its handler methods. The constructor looks up
 * each view by id under the source view, casts it, and stores it on the target. For every view
 * that gets a listener, it also keeps its own reference, plus the TextWatcher where there is one,
 * so unbind can detach them later. unbind clears the target's fields and then removes each
 * listener. A second call to unbind throws, because target is already null.
 */
package com.dortavel.dongdongbroker.circle;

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

import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

public class CommentPostActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so a null value is the marker that
   * bindings were already cleared.
   */
  private CommentPostActivity target;

  /**
   * The view* fields hold only views that received a listener. They live apart from the target's
   * fields so unbind can still reach them after those fields are nulled.
   */
  private View viewIvBack;

  private View viewTvTitle;

  private View viewTvAction;

  private View viewEtTitle;

  /**
   * Kept so unbind can pass this same watcher instance to removeTextChangedListener.
   */
  private TextWatcher viewEtTitleTextWatcher;

  private View viewLlytTag;

  private View viewEtContent;

  private TextWatcher viewEtContentTextWatcher;

  private View viewIvTakePhotos;

  private View viewGvImages;

  private View viewLlytFace;

  private View viewLlytPic;

  private View viewLlytAt;

  private View viewIvClean;

  public CommentPostActivity_ViewBinding(CommentPostActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CommentPostActivity_ViewBinding(final CommentPostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the quoted text names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The ButterKnife debouncing listener drops further clicks on any debounced view until the
    // main thread runs its next posted task, which guards against double taps firing onClickView
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same onClickView, so the target tells the views
        // apart by v.
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClickView'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClickView'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Bound without a listener, so no view reference is stored and unbind only nulls the field.
    target.scrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'scrollViewContainer'", ScrollView.class);
    // This view gets three handlers: click, focus change and text change. All three are undone
    // separately in unbind.
    view = Utils.findRequiredView(source, R.id.et_title, "field 'etTitle', method 'onClickView', method 'onFocusChanged', and method 'onAfterTitleChanged'");
    target.etTitle = Utils.castView(view, R.id.et_title, "field 'etTitle'", EditText.class);
    viewEtTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // etContent shares onFocusChanged; the view argument identifies which editor gained or lost
    // focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    // Only afterTextChanged forwards anything; the other two callbacks are left empty.
    viewEtTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam casts the Editable to CharSequence. This cannot fail, since Editable extends
        // CharSequence.
        target.onAfterTitleChanged(Utils.castParam(s, "afterTextChanged", 0, "onAfterTitleChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtTitleTextWatcher);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llyt_tag, "field 'llytTag' and method 'onClickView'");
    target.llytTag = Utils.castView(view, R.id.llyt_tag, "field 'llytTag'", LinearLayout.class);
    viewLlytTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTagTip = Utils.findRequiredViewAsType(source, R.id.tv_tag_tip, "field 'tvTagTip'", TextView.class);
    // Wired the same way as etTitle but forwards text to onAfterContentChanged instead.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent', method 'onClickView', method 'onFocusChanged', and method 'onAfterContentChanged'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    viewEtContent = view;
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
    viewEtContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterContentChanged(Utils.castParam(s, "afterTextChanged", 0, "onAfterContentChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEtContentTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_take_photos, "field 'ivTakePhotos' and method 'onClickView'");
    target.ivTakePhotos = Utils.castView(view, R.id.iv_take_photos, "field 'ivTakePhotos'", ImageView.class);
    viewIvTakePhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The grid uses an item-click listener rather than a click listener, so its registration and
    // removal go through an AdapterView cast.
    view = Utils.findRequiredView(source, R.id.gv_images, "field 'gvImages' and method 'onItemClickOnGvImages'");
    target.gvImages = Utils.castView(view, R.id.gv_images, "field 'gvImages'", HeightBasedGridView.class);
    viewGvImages = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position reaches the target; the parent, item view and row id are dropped.
        target.onItemClickOnGvImages(position);
      }
    });
    target.tvImgTip = Utils.findRequiredViewAsType(source, R.id.tv_img_tip, "field 'tvImgTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_face, "field 'llytFace' and method 'onClickView'");
    target.llytFace = Utils.castView(view, R.id.llyt_face, "field 'llytFace'", LinearLayout.class);
    viewLlytFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pic, "field 'llytPic' and method 'onClickView'");
    target.llytPic = Utils.castView(view, R.id.llyt_pic, "field 'llytPic'", LinearLayout.class);
    viewLlytPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_at, "field 'llytAt' and method 'onClickView'");
    target.llytAt = Utils.castView(view, R.id.llyt_at, "field 'llytAt'", LinearLayout.class);
    viewLlytAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The emoticon picker and tag flow are bound with no listeners.
    target.fvFace = Utils.findRequiredViewAsType(source, R.id.fv_face, "field 'fvFace'", EmoticonPickerView.class);
    target.tflyTagflow = Utils.findRequiredViewAsType(source, R.id.tfly_tagflow, "field 'tflyTagflow'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClickView'");
    target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    viewIvClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.llytTitle = Utils.findRequiredViewAsType(source, R.id.llyt_title, "field 'llytTitle'", LinearLayout.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_content_divider, "field 'ivDivider'", ImageView.class);
    // Read once from the source view's context at bind time; a later configuration change does not
    // refresh it.
    target.mCameraString = source.getContext().getResources().getString(R.string.system_donot_allow_taking_pictures);
  }

  @Override
  public void unbind() {
    CommentPostActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity stop holding views of its layout once unbound.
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

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewEtTitle.setOnClickListener(null);
    // Click, focus and text listeners are each set separately, so each needs its own removal.
    viewEtTitle.setOnFocusChangeListener(null);
    ((TextView) viewEtTitle).removeTextChangedListener(viewEtTitleTextWatcher);
    // Dropped only after removal, since the same instance must be handed to
    // removeTextChangedListener.
    viewEtTitleTextWatcher = null;
    viewEtTitle = null;
    viewLlytTag.setOnClickListener(null);
    viewLlytTag = null;
    viewEtContent.setOnClickListener(null);
    // Mirrors the etTitle teardown: click, focus, then the stored watcher.
    viewEtContent.setOnFocusChangeListener(null);
    ((TextView) viewEtContent).removeTextChangedListener(viewEtContentTextWatcher);
    viewEtContentTextWatcher = null;
    viewEtContent = null;
    viewIvTakePhotos.setOnClickListener(null);
    viewIvTakePhotos = null;
    ((AdapterView<?>) viewGvImages).setOnItemClickListener(null);
    viewGvImages = null;
    viewLlytFace.setOnClickListener(null);
    viewLlytFace = null;
    viewLlytPic.setOnClickListener(null);
    viewLlytPic = null;
    viewLlytAt.setOnClickListener(null);
    viewLlytAt = null;
    // Last of the stored views; after this every field this binding set on itself or the target is
    // null.
    viewIvClean.setOnClickListener(null);
    viewIvClean = null;
  }
}
