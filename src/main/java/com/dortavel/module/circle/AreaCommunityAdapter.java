/*
 * Shows a ListView of areas grouped under prefix header rows. setAreas copies the given list, then
 * groupByPrefix rewrites that copy so a synthetic entity with ProjectId "-1" comes before each run
 * of equal Prefix values. getItemViewType tells these headers (type 0) apart from real areas (type
 * 1), and getView inflates or reuses the matching holder to show either Prefix or ProjectName.
 * Only neighbouring items are compared, so one prefix that appears in two separate runs gets two
 * headers. Positions from findPositionByPrefix index the grouped list, headers included.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.AreaCommunityEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class AreaCommunityAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Scratch holders shared by all rows: getView overwrites one of them on each call before
     * binding, so they only ever hold the holder of the row currently being bound.
     */
    private CategoryViewHolder categoryHolder;

    private AreaViewHolder areaHolder;

    private ArrayList<AreaCommunityEntity> areas = new ArrayList<>();

    public AreaCommunityAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount(){
        // Type 0 is a prefix header and type 1 is an area row; getItemViewType must stay within
        // 0..1 to match this count.
        return 2;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position){
        int type = 0;
        // ProjectId "-1" marks a header made by groupByPrefix; any other id is a real area. A null
        // ProjectId throws NullPointerException here.
        if(!areas.get(position).ProjectId.equals("-1")){
            type = 1;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        int type = getItemViewType(position);

        //处理view
        if(convertView==null){
            // The tag set here is what the else branch casts back; because ListView recycles views
            // per view type, a reused view always carries the holder class of its type.
            switch(type){
                case 0:
                    categoryHolder = new CategoryViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_area_column_type,null);
                    categoryHolder.titleText = (FontTextView)convertView.findViewById(R.id.tv_type);
                    convertView.setTag(categoryHolder);
                    break;
                case 1:
                    areaHolder = new AreaViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_area_column,null);
                    areaHolder.nameText = (FontTextView)convertView.findViewById(R.id.tv_name);
                    convertView.setTag(areaHolder);
                    break;
            }
        } else {
            switch(type){
                case 0:
                    categoryHolder = (CategoryViewHolder)convertView.getTag();
                    break;
                case 1:
                    areaHolder = (AreaViewHolder)convertView.getTag();
                    break;
            }
        }

        //绑定数据
        AreaCommunityEntity entity = (AreaCommunityEntity)getItem(position);
        switch(type){
            case 0:
                categoryHolder.titleText.setText(entity.Prefix);
                break;
            case 1:
                areaHolder.nameText.setText(entity.ProjectName);
                break;
        }

        return convertView;
    }

    /**
     * Grouping works on the adapter's own copy, so the caller's list is left unchanged.
     * notifyDataSetChanged is not called here, so the caller must trigger the redraw.
     */
    public void setAreas(ArrayList<AreaCommunityEntity> areas){
        this.areas.clear();
        this.areas.addAll(areas);
        groupByPrefix();
    }

    private void groupByPrefix(){

        ArrayList<AreaCommunityEntity> groupAreas = new ArrayList<>();

        // The first item always starts a group. Example: prefixes A, A, B become [header A, A1,
        // A2, header B, B1].
        if(areas.size()!=0){
            AreaCommunityEntity type = new AreaCommunityEntity();
            type.ProjectId = "-1";
            type.ProjectName = "";
            type.Prefix = areas.get(0).Prefix;
            groupAreas.add(type);
            groupAreas.add(areas.get(0));
        }
        // Compares each item with the next and opens a new header whenever the Prefix changes. An
        // empty list skips both steps, and a single item gives just one header plus that item.
        for(int i=0;i<areas.size()-1;i++){
            if(areas.get(i).Prefix.equals(areas.get(i+1).Prefix)){
                groupAreas.add(areas.get(i+1));
            } else {
                AreaCommunityEntity type = new AreaCommunityEntity();
                type.Prefix = areas.get(i+1).Prefix;
                type.ProjectId = "-1";
                type.ProjectName = "";
                groupAreas.add(type);
                groupAreas.add(areas.get(i+1));
            }
        }
        areas.clear();
        areas.addAll(groupAreas);
    }

    public int findPositionByPrefix(String prefix){
        int pos = -1;
        // Matches the upper-cased Prefix against prefix exactly as passed, so prefix must already
        // be upper case. Since a header comes before its items, the first hit is normally a header
        // position; -1 means no match.
        for(int i=0;i<areas.size()-1;i++){
            if(((AreaCommunityEntity)getItem(i)).Prefix.toUpperCase().equals(prefix)){
                pos =  i;
                break;
            }
        }
        return pos;
    }

    private static class CategoryViewHolder{
        public FontTextView titleText;
    }

    private static class AreaViewHolder{
        public FontTextView nameText;
    }
}
