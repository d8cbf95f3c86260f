/*
 * Feeds a ListView with company branches grouped by Keyword. setBranches copies the given entries
 * and then rewrites the list, inserting a header entry (BranchID -1, empty BranchName) before each
 * run of equal keywords. getView then shows header rows and branch rows with two separately
 * recycled layouts. indexOfKeyword searches the rewritten list, so the indexes it returns count
 * the header rows too.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CompanyBranchEntity;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class CompanyBranchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the list with headers inserted; only setBranches changes it, and it issues no
     * notifyDataSetChanged, so the caller must redraw the list.
     */
    private ArrayList<CompanyBranchEntity> branches = new ArrayList<>();
    /**
     * Holders are kept in fields and reassigned at the start of each getView, so they are only
     * valid for the row being bound.
     */
    private ProjectTypeViewHolder projectTypeHolder;
    private SmallAreaViewHolder smallAreaHolder;

    public CompanyBranchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    public CompanyBranchEntity getBranch(int position) {
        return branches.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBranch(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // BranchID -1 marks a section header row
        return branches.get(position).BranchID == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    projectTypeHolder = new ProjectTypeViewHolder();
                    convertView = inflater.inflate(R.layout.listitem_project_type, null);
                    projectTypeHolder.typeName = (FontTextView)convertView.findViewById(R.id.tv_type);
                    convertView.setTag(projectTypeHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.listitem_small_area, null);
                    smallAreaHolder = new SmallAreaViewHolder();
                    smallAreaHolder.areaName = (FontTextView)convertView.findViewById(R.id.tv_area);
                    convertView.setTag(smallAreaHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    projectTypeHolder = (ProjectTypeViewHolder)convertView.getTag();
                    break;
                case 1:
                    smallAreaHolder = (SmallAreaViewHolder)convertView.getTag();
                    break;
            }
        }
        // Header rows display their Keyword and branch rows their BranchName.
        CompanyBranchEntity branch = branches.get(position);
        if (branch != null) {
            switch (type) {
                case 0:
                    projectTypeHolder.typeName.setText(branch.Keyword);
                    break;
                case 1:
                    smallAreaHolder.areaName.setText(branch.BranchName);
                    break;
            }
        }
        return convertView;
    }

    private static class ProjectTypeViewHolder {
        public FontTextView typeName;
    }

    class SmallAreaViewHolder {
        public FontTextView areaName;
    }

    /**
     * The entries are copied into the adapter's own list, so the caller may reuse its list
     * afterwards.
     */
    public void setBranches(ArrayList<CompanyBranchEntity> branches) {
        this.branches.clear();
        this.branches.addAll(branches);
        insertSectionHeaders();
    }

    /**
     * Expects entries already grouped by Keyword; a keyword split into two runs gets two headers.
     * Example: keywords A, A, B give header A, A, A, header B, B, since the first entry gets a
     * header and each neighbouring pair with different keywords adds one. An empty list stays
     * empty because the loop bound size - 1 is -1. Each Keyword but the last must be non-null for
     * equals.
     */
    private void insertSectionHeaders() {
        LogUtils.logError("ZZP", ">>>> setTitle mData : " + branches.size());
        ArrayList<CompanyBranchEntity> result = new ArrayList<>();

        if (branches.size() != 0) {
            CompanyBranchEntity head = new CompanyBranchEntity();
            head.BranchID = -1;
            head.BranchName = "";
            head.Keyword = branches.get(0).Keyword;
            result.add(head);
            result.add(branches.get(0));
        }
        for (int i = 0; i < branches.size() - 1; i++) {
            String keyword = branches.get(i).Keyword;
            String nextKeyword = branches.get(i + 1).Keyword;
            if (keyword.equals(nextKeyword)) {
                result.add(branches.get(i + 1));
            } else {
                CompanyBranchEntity head = new CompanyBranchEntity();
                head.BranchID = -1;
                head.BranchName = "";
                head.Keyword = branches.get(i + 1).Keyword;
                result.add(head);
                result.add(branches.get(i + 1));
            }
        }

        branches.clear();
        branches.addAll(result);

        LogUtils.logError("ZZP", ">>>> setTitle mData end : " + branches.size());
    }

    /**
     * Compares each Keyword in upper case with the argument as given, so the caller must pass
     * upper case. The first match is a group's header row, since a header precedes its entries; -1
     * means no match.
     */
    public int indexOfKeyword(String keyword) {
        int result = -1;
        for (int i = 0; i < branches.size() - 1; i++) {
            if (getBranch(i).Keyword.toUpperCase().equals(keyword)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
