/*
 * Feeds a grid with square ImageViews, one per URL string, each sized from imageSize through
 * DensityUtil.dp2px and filled by Glide with a default placeholder drawable.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;

public class ImageGridAdapter extends BaseAdapter{
	private Context context;
	private String[] urls;
	private int imageSize;
	
	public ImageGridAdapter(Context context, String[] urls, int imageSize) {
		this.context = context;
		this.urls = urls;
		this.imageSize = imageSize;
	}
	
	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}
	
	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}
	
	public String getUrl(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// Only fresh views get size and crop settings; a recycled convertView is assumed to be an
		// ImageView created here and keeps them.
		if (convertView == null) {
			imageView = new ImageView(context);
			int size = DensityUtil.dp2px(context, imageSize);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else 
			imageView = (ImageView)convertView;
		String url = urls[position];
		// An empty string is handed to Glide as a null model rather than as text; a null entry
		// passes this check and reaches Glide as null through the first branch.
		if (!"".equals(url)) {
			Glide.with(context)
		    .load(url)
		    .placeholder(R.drawable.bg_default_img)        		    
		    .into(imageView);
		} else {
			Glide.with(context)
		    .load((String) null)
		    .placeholder(R.drawable.bg_default_img)
		    .into(imageView);
		}
		return imageView;
	}

}
