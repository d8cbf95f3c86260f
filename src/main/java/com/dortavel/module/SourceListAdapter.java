/*
 * Shows broker source listings in a list, each row with title, description, price, unit label and
 * a select icon. Rows are inflated once and recycled through a SourceViewHolder kept in the view
 * tag. Tapping the select icon runs a SourceClickListener that reads the package-visible fragment
 * field to hand the item back to its activity.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class SourceListAdapter extends BaseAdapter{
	private ArrayList<BrokerSourceListEntity> sources;
	private LayoutInflater inflater;
	/**
	 * 0 labels prices with the first unit; any other value with the second.
	 */
	private int unitMode;
	BaseFragment fragment;

	public SourceListAdapter(BaseFragment fg,ArrayList<BrokerSourceListEntity> sources,int unitMode) {
		fragment = fg;
		inflater = LayoutInflater.from(fg.getActivity());
		this.unitMode = unitMode;
		// A null list is replaced with an empty one so getCount and getItem can use sources
		// directly.
		if(sources!=null){
			this.sources = sources;
		}else{
			this.sources = new ArrayList<BrokerSourceListEntity>();
		}
	}
	
	@Override
	public int getCount() {
		return sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SourceViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent.
			RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.listitem_change_houses, parent, false);
			holder = SourceViewHolder.create(root);
			root.setTag(holder);
			convertView = root;
		}else {
			holder = (SourceViewHolder) convertView.getTag();
		}
		
		final BrokerSourceListEntity item = (BrokerSourceListEntity) getItem(position);
		
	
		if(unitMode==0){
			holder.unitView.setText("万");
		}else{
			holder.unitView.setText("元/月");
		}
		holder.titleView.setText(item.getProjectName());
		// Concatenated as district, space, subdistrict, slash, then unit type and area with no
		// separator.
		holder.descriptionView.setText(item.getDistrct()+" "+item.getSubDistrict()+"/"+item.getUnitType()+item.getBuildingArea());
		// The longer suffix is stripped first: "120万元" becomes "120"; removing "万" first would
		// leave "120元".
		holder.priceView.setText(String.valueOf(item.getPrice().replace("万元", "").replace("万", "")));	
		holder.selectIcon.setVisibility(View.VISIBLE);
		
		// A new listener is bound on every call so a recycled row selects the item now at this
		// position.
		holder.selectIcon.setOnClickListener(new SourceClickListener(this, item));
		
		return holder.root;
	}

	private static class SourceViewHolder {
		public final RelativeLayout root;
		public final FontTextView titleView;
		public final FontTextView descriptionView;
		public final FontTextView priceView;
		public final ImageView selectIcon;
        public final  FontTextView unitView;

        public SourceViewHolder(RelativeLayout root, FontTextView titleView, FontTextView descriptionView, FontTextView priceView, ImageView selectIcon,FontTextView  unitView) {
			this.root = root;
			this.titleView = titleView;
			this.descriptionView = descriptionView;
			this.priceView = priceView;
			this.selectIcon = selectIcon;
            this.unitView = unitView;
        }

        public static SourceViewHolder create(RelativeLayout root) {
			FontTextView titleView = (FontTextView) root.findViewById(R.id.tv_title);
			FontTextView descriptionView = (FontTextView) root.findViewById(R.id.tv_description);
			FontTextView priceView = (FontTextView) root.findViewById(R.id.tv_price);
			ImageView selectIcon = (ImageView) root.findViewById(R.id.imgV_select);
            FontTextView  unitView = (FontTextView) root.findViewById(R.id.tv_unit);
            return new SourceViewHolder(root, titleView, descriptionView, priceView, selectIcon,unitView);
		}
	}
	
	public void setSources(ArrayList<BrokerSourceListEntity> sources) {
		this.sources = sources;
		this.notifyDataSetChanged();
	}
}
