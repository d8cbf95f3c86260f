/*
 * Extends the circle list adapter with a search keyword. setData stores the keyword together with
 * the list, and bindContent colours every non-overlapping occurrence of the keyword in a post's
 * text.
 */
package com.dortavel.module;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dortavel.base.BaseFragment;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.List;

/**
 * Posts found by a keyword search, shown like DongCircleAdapter's with each occurrence of the
 * keyword in the text coloured.
 */
public class CircleSearchAdapter extends DongCircleAdapter {

    private String keyword;

    public CircleSearchAdapter(BaseFragment fragment, List<DongDongCircleEntity> circles, UserPhotoLoader dataManager) {
        super(fragment.getActivity(), circles, dataManager);
    }

    public void setData(List<DongDongCircleEntity> circles, String keyword) {
        // Stored before the list is passed on, so rows bound for the new list already use the new
        // keyword.
        this.keyword = keyword;
        setData(circles);
    }

    @Override
    protected void bindContent(TextView contentText, DongDongCircleEntity circle) {
        String text = circle.ContentText == null ? "" : circle.ContentText;
        // A null or empty keyword shows plain text; an empty one would also never advance the loop
        // below.
        if (TextUtils.isEmpty(keyword)) {
            contentText.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from the end of the last match keeps matches apart: "aa" in "aaaa"
            // colours 0–2 and 2–4, and in "aaa" only 0–2. Matching is case-sensitive.
            start = text.indexOf(keyword, start + keyword.length());
        }
        contentText.setText(spannable);
    }
}
