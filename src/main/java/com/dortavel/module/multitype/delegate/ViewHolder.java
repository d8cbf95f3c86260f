/*
 * Keeps one row view together with its context and the position last bound to it, and stores
 * itself in the view's tag so that a reused view gives back the same holder. getView caches
 * findViewById results by id, so each child is searched for only once per row.
 */
package com.dortavel.module.multitype.delegate;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
  private Context context;
  private SparseArray<View> views;
  private View convertView;
  private int layoutId;
  private int position;

  public ViewHolder(Context context, View convertView, int position) {
    this.context = context;
    this.convertView = convertView;
    this.position = position;
    this.views = new SparseArray();
    // getHolder reads the holder back from this tag on reuse, so other code must not overwrite the
    // row's tag.
    convertView.setTag(this);
  }

  public static ViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutLayoutId,
                                     int position) {
    if(convertView == null) {
      convertView = LayoutInflater.from(context).inflate(layoutLayoutId, parent, false);
      ViewHolder viewholder = new ViewHolder(context, convertView, position);
      // layoutId is set only when the view is inflated here, not on the reuse path.
      viewholder.layoutId = layoutLayoutId;
      return viewholder;
    } else {
      // On reuse, the view must have been created by this method, or the cast fails; only the
      // position is updated.
      ViewHolder viewholder = (ViewHolder)convertView.getTag();
      viewholder.position = position;
      return viewholder;
    }
  }

  public <T extends View> T getView(int viewId) {
    View view = this.views.get(viewId);
    // A lookup that finds nothing stores null, so later calls for that id search the view again.
    if(view == null) {
      view = this.convertView.findViewById(viewId);
      this.views.put(viewId, view);
    }

    // The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
    // the caller assigns the result.
    return (T) view;
  }

  public Context getContext() {
    return this.context;
  }

  public View getConvertView() {
    return this.convertView;
  }
}
