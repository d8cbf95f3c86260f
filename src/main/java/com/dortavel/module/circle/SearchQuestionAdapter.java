/*
 * Feeds a filterable dropdown of suggested questions. The list comes only from setQuestions; the
 * filter never narrows it. performFiltering returns the current list as it is, and publishResults
 * just stores the typed text as keyword and redraws, so each title shows that keyword highlighted.
 * getView pads every row, adds extra top space to the first and extra bottom space to the last,
 * and shows the subject and reply count. convertResultToString turns a chosen row into its
 * Subject.
 */
package com.dortavel.module.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.SearchQuestionEntity;
import com.dortavel.util.LinkSpanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发问题时的联想问题
 */
public class SearchQuestionAdapter extends BaseAdapter implements Filterable {

    private List<SearchQuestionEntity> questions = new ArrayList<>();

    /**
     * Stays null until the first publishResults call; it is passed to highlightKeyword on every
     * bind.
     */
    private String keyword;

    /**
     * All four paddings are in pixels and are computed on the first getView, where a Context is
     * available. leftPadding 0 means they are not computed yet.
     */
    private int leftPadding;

    private int topPadding;

    private int rightPadding;

    private int bottomPadding;

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    public SearchQuestionEntity getEntity(int pos) {
        return questions.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (leftPadding == 0) {
            leftPadding = rightPadding = DensityUtil.dip2px(parent.getContext(), 11);
            topPadding = bottomPadding = DensityUtil.dip2px(parent.getContext(), 9);
        }

        AssociationViewHolder holder;
        if (convertView == null) {
            holder = new AssociationViewHolder(R.layout.listitem_yewen_publish_title_association,
                    parent);
        } else {
            holder = (AssociationViewHolder) convertView.getTag();
        }

        // A single row gets both extras: 9 + 2 dp on top and 9 + 14 dp at the bottom.
        int topExtraPadding = 0;
        if (position == 0) {
            topExtraPadding = DensityUtil.dip2px(parent.getContext(), 2);
        }

        int bottomExtraPadding = 0;
        if (position == getCount() - 1) {
            bottomExtraPadding = DensityUtil.dip2px(parent.getContext(), 14);
        }

        holder.view.setPadding(leftPadding, topPadding + topExtraPadding, rightPadding,
                bottomPadding + bottomExtraPadding);

        holder.bind(questions.get(position));
        return holder.view;
    }

    @Override
    public Filter getFilter() {
        return new SearchQuestionFilter();
    }

    public void setQuestions(List<SearchQuestionEntity> items) {
        questions.clear();
        if (items != null) {
            questions.addAll(items);
        }
        notifyDataSetChanged();
    }

    private class SearchQuestionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Filter runs this step on a worker thread and shares the live list itself rather than
            // a copy.
            results.count = SearchQuestionAdapter.this.questions.size();
            results.values = SearchQuestionAdapter.this.questions;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null constraint clears the keyword, so no highlight is applied.
            keyword = charSequence == null ? null : charSequence.toString();
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object value) {
            return ((SearchQuestionEntity) value).Subject;
        }
    }

    private class AssociationViewHolder {
        private final View view;
        private final TextView titleText;
        private final TextView countText;

        public AssociationViewHolder(int resId, ViewGroup parent) {
            view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            // getView gets the holder back from convertView through this tag.
            view.setTag(this);
            titleText = (TextView) view.findViewById(R.id.tv_association_title);
            countText = (TextView) view.findViewById(R.id.tv_association_count);
        }

        void bind(SearchQuestionEntity entity) {
            titleText.setText(entity.Subject);
            // Formatted with the default locale, so the digits follow the device's number format.
            countText.setText(String.format(Locale.getDefault(), "%d", entity.ReplyCount));
            LinkSpanUtil.highlightKeyword(titleText.getContext(), titleText, keyword);
        }
    }
}
