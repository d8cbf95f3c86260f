/*
 * Shows a list of user types with check marks and keeps the chosen ones as a set of their integer
 * values, seeded from a comma-separated string. restoreSelection parses that string at
 * construction and whenever it is called again. selectAll, selectUser and row taps add or toggle
 * values, and getSelectedIds and getSelectedCount read the set back. Each change calls
 * notifyDataSetChanged so getView redraws the check icons from the set, and a tap also reports the
 * toggled value to the owning activity.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.CircleUserTypeEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user types a post can be shared with, each with a check mark. The selection is kept by the
 * types' values and handed back as a comma-separated string; a tap tells the screen (refresh with
 * the value, 999 and whether the row is now checked).
 */
public class CircleUserTypeAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final List<CircleUserTypeEntity> types;
    private final String initialSelection;
    /**
     * The set keeps insertion order and holds no duplicates: after restoring "3,1" and then
     * selecting 2, getSelectedIds gives "3,1,2", and adding 3 again changes nothing.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();

    /**
     * selection is the comma-separated values chosen before, e.g. "1,3"; null or "" chooses none.
     */
    public CircleUserTypeAdapter(BaseActivity activity, List<CircleUserTypeEntity> types, String selection) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.types = types != null ? types : new ArrayList<CircleUserTypeEntity>();
        this.initialSelection = selection;
        restoreSelection();
    }

    /**
     * Selects again the values given to the constructor, dropping any other choice.
     */
    public void restoreSelection() {
        selected.clear();
        if (initialSelection == null) {
            notifyDataSetChanged();
            return;
        }
        // Each piece is trimmed and parsed on its own, and pieces that are not integers are
        // skipped. So "1, x ,3" selects {1,3}, and "" splits into one empty piece that fails to
        // parse, which selects none.
        for (String part : initialSelection.split(",")) {
            try {
                selected.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the set in its iteration order with commas and no trailing comma; an empty selection
     * gives "".
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (Integer value : selected) {
            if (ids.length() > 0) ids.append(',');
            ids.append(value);
        }
        return ids.toString();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void selectAll() {
        for (CircleUserTypeEntity type : types) {
            // Adds every listed type's value to whatever is already chosen; values chosen earlier
            // but not in the list stay selected.
            selected.add(type.Value);
        }
        notifyDataSetChanged();
    }

    public void selectUser(int value) {
        selected.add(value);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CircleUserTypeEntity getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the type's value, not its position.
        return getItem(position).Value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_circle_user_type, parent, false);
        }
        final CircleUserTypeEntity type = getItem(position);
        boolean checked = selected.contains(type.Value);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(type.Name);
        ((ImageView) convertView.findViewById(R.id.imgv_select)).setImageResource(
                checked ? R.drawable.ic_checkbox_find_house_press : R.drawable.ic_checkbox_find_house_nor);
        // The listener is set again on every bind, so a recycled row toggles the type it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true when the value was present, so a checked row becomes
                // unchecked and an unchecked one is added back. For example, tapping the row with
                // value 2 while {1,2} is selected leaves {1} and gives nowChecked false.
                boolean nowChecked = !selected.remove(type.Value);
                if (nowChecked) {
                    selected.add(type.Value);
                }
                // The set is already updated when the activity is called, so reading
                // getSelectedIds from there reflects this tap.
                notifyDataSetChanged();
                activity.refresh(type.Value, 999, nowChecked);
            }
        });
        return convertView;
    }
}
