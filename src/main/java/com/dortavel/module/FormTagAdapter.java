/*
 * List adapter for the area picker popup. It shows each form's AreaName in a row and treats a null
 * list as empty. FormItemDelegate.renderChart hands it the current forms through setForms, which
 * refreshes the list.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FormEntity;

import java.util.List;

public class FormTagAdapter extends BaseAdapter {
    private List<FormEntity> forms;
    private TagViewHolder holder;

    @Override
    public int getCount() {
        return forms == null ? 0 : forms.size();
    }

    @Override
    public Object getItem(int position) {
        return getFormAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; TagItemClickListener works from the position, not the id.
        return 0;
    }

    public FormEntity getFormAt(int position) {
        return forms == null ? null : forms.get(position);
    }

    public void setForms(List<FormEntity> forms) {
        this.forms = forms;
        // Notifies on every call, even when the same list is passed again, which renderChart does
        // on each render.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_homedata_addtag, null);
            holder = new TagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        FormEntity entity = getFormAt(position);
        // A row whose form is null keeps whatever name its recycled view last showed.
        if (entity != null) {
            holder.nameText.setText(entity.AreaName);
        }
        return convertView;
    }

    public class TagViewHolder {
        TextView nameText;

        public TagViewHolder(View root) {
            nameText = (TextView) root.findViewById(R.id.tv_tag_name);
        }
    }

}
