/*
 * Pages through a list of relation cards in a ViewPager, inflating one card per position, loading
 * its image with Glide and filling its text through LinkSpanUtil. A tap on a card reports its
 * position to the OnPositionClickListener. Every page but the last takes 0.86 of the pager's
 * width, so the next card shows at the edge.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.DongCircleRelationEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.LinkSpanUtil;

import java.util.List;

public class DongCircleRelationAdapter extends PagerAdapter{

	private LayoutInflater inflater;
	private List<DongCircleRelationEntity> relations;
	private Context context;
	public interface OnPositionClickListener{
	    void onPositionClick(int position);
	}
	OnPositionClickListener listener;
	public void setOnPositionClickListener(OnPositionClickListener listener) {
		this.listener = listener;
	}
	public DongCircleRelationAdapter(Context context, List<DongCircleRelationEntity> relations) {
		inflater = LayoutInflater.from(context);
		this.relations = relations;
		this.context = context;
	}
	@Override
	public int getCount() {
		return relations.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The inflated card itself is the page key: isViewFromObject compares it by identity, and
		// destroyItem removes it.
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.listitem_relation, null);
		ViewGroup rlty_relation_max = (ViewGroup) parent.findViewById(R.id.rlty_relation_max);
		DongCircleRelationEntity relation = getRelation(position);
		rlty_relation_max.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setOnPositionClickListener must have been called before a card is tapped,
				// because listener is used here without a null check.
				listener.onPositionClick(position);
			}
		});
		ImageView iv_relation_photo = (ImageView) parent.findViewById(R.id.iv_relation_photo);
		TextView tv_relation_title = (TextView) parent.findViewById(R.id.tv_relation_title);
		TextView tv_relation_name = (TextView) parent.findViewById(R.id.tv_relation_name);
		if (relation != null) {
			// Relations with IsHas show their small image and the others show the user's photo; a
			// failed load shows the same drawable as the placeholder.
			String imageUrl = relation.IsHas ? relation.ImgSmallUrl : relation.UserPhoto; 
			Glide
			.with(context)
			.load(imageUrl)
			.placeholder(R.drawable.bg_topic_icon)
			.error(R.drawable.bg_topic_icon)
			.into(iv_relation_photo);
			tv_relation_name.setText(relation.Nickname);
			// ContentText must be non-null here, since trim is called on it.
			LinkSpanUtil.setRichText(context, relation.ContentText.trim(), tv_relation_title, "", null, false, null, false);
		}
		
		container.addView(parent);
		return parent;
	}
	
	private DongCircleRelationEntity getRelation(int position) {
		DongCircleRelationEntity relation = null;
		// Out-of-range positions give null, and the card is then added with no image or text set.
		if (relations != null && relations.size() > position) {
			relation = relations.get(position); 
		}
		return relation;
	}

	@Override
	public float getPageWidth(int position) {
		// Example with 3 relations: positions 0 and 1 are 0.86 wide, and position 2 is full width.
		return (position == relations.size() - 1 ? 1.f : 0.86f);
	}

}
