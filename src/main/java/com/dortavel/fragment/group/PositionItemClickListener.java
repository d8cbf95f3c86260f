/*
 * Returns a picked place to the calling activity. The tapped POI's name, together with the
 * fragment's type and coordinates, goes into the result Intent, and then the activity finishes.
 */
package com.dortavel.fragment.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPositionFragment fragment;

    PositionItemClickListener(SearchPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!fragment.isAdded())
            return;
        // position is used directly as the index into pois, with no header offset.
        PoiInfo info = fragment.pois.get(position);
        Intent data = new Intent();
        data.putExtra("name", info.name);
        data.putExtra("type", fragment.type);
        // lat and lng come from the fragment's fields, not from the tapped POI, so every row
        // returns the same coordinates.
        data.putExtra("lat", fragment.latitude);
        data.putExtra("lng", fragment.longitude);
        fragment.getActivity().setResult(30, data);
        fragment.getActivity().finish();
    }
}
