/*
 * Article-style search rows share this setup: the constructor registers one click listener and
 * reads two title colors and the search history store. bindItem stores the entity as the row
 * view's tag, and the click listener later reads that tag to report the item. setSelectable
 * switches whether subclasses recolor the title from history.
 */
package com.dortavel.module.search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.history.SearchHistoryManager;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.nimim.R;

public class BaseWenZViewHolder extends RecyclerView.ViewHolder implements SearchResultAdapter.ItemBinder<SearchWenZEntity> {

    /**
     * Read together with markBackgrounds using an entity's MarkType as the index; subclasses treat
     * 0 or any index outside either array as showing no tag.
     */
    public static final String[] markLabels = new String[]{"", "", "", ""};
    public static final int[] markBackgrounds = new int[]{};

    protected final SearchHistoryManager imageHelper;
    protected final int highlightColor;
    protected final int normalColor;

    protected boolean highlighted;

    /**
     * Field initializers run before the constructor body, so this is non-null when the constructor
     * registers it.
     */
    private View.OnClickListener clickListener = new WenZClickListener(this);

    /**
     * Package-private so WenZClickListener can read it; it stays null until setClickListener is
     * called.
     */
    SearchResultAdapter.OnItemClickListener listener;


    public BaseWenZViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(clickListener);
        imageHelper = SearchHistoryManager.getInstance(itemView.getContext());
        highlightColor = itemView.getContext().getResources().getColor(R.color.color_11);
        normalColor = itemView.getContext().getResources().getColor(R.color.color_2);
    }


    @Override
    public void bindItem(SearchWenZEntity entity) {
        setEntityTag(entity);
    }

    private void setEntityTag(SearchWenZEntity entity) {
        itemView.setTag(entity);
    }

    @Override
    public void setClickListener(SearchResultAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelectable(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
