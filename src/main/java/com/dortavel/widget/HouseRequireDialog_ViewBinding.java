/*
 * Fills HouseRequireDialog's six view fields from a source view. Each lookup is required and cast
 * to the field's type. No listeners are set here, because HouseRequireDialog attaches its own.
 * unbind nulls every field and refuses a second call.
 */
package com.dortavel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavel.dongdongbroker.R;

public class HouseRequireDialog_ViewBinding implements Unbinder {
  private HouseRequireDialog target;

  public HouseRequireDialog_ViewBinding(HouseRequireDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the quoted field name appears in the
    // message.
    target.imgv_close = Utils.findRequiredViewAsType(source, R.id.imgv_close, "field 'imgv_close'", ImageView.class);
    target.llyt_title = Utils.findRequiredViewAsType(source, R.id.llyt_title, "field 'llyt_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.listview_house = Utils.findRequiredViewAsType(source, R.id.listview_house, "field 'listview_house'", MaxListView.class);
    target.tv_put_house = Utils.findRequiredViewAsType(source, R.id.tv_put_house, "field 'tv_put_house'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseRequireDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv_close = null;
    target.llyt_title = null;
    target.tv_title = null;
    target.tv_intro = null;
    target.listview_house = null;
    target.tv_put_house = null;
  }
}
