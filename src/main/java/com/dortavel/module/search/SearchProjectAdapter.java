/*
 * Shows project search results in three row kinds: title, new-house and second-hand, each chosen
 * by the item's entity class through its ItemViewDelegate. Rows bind text fields and load the
 * picture with Glide, showing the default house drawable while loading and on error. A tap on
 * either house row first asks the SaveHistoryListener to save history. A new-house tap then opens
 * the detail page in a browser; a second-hand tap does nothing more.
 */
package com.dortavel.module.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchProjectNewHouseEntity;
import com.dortavel.entity.search.SearchProjectSecondHouseEntity;
import com.dortavel.entity.search.SearchProjectTitleEntity;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.List;

/**
 * 新房-二手房列表
 */

public class SearchProjectAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * May be null; both click listeners check it before calling saveHistory.
     */
    SaveHistoryListener listener;
    /**
     * Context kept for Glide loads, resources and starting the browser; the click listeners reach
     * it through the delegates' outer field.
     */
    Context context3;
    public SearchProjectAdapter(Context context, List<Object> datas, SaveHistoryListener listener) {
        super(context, datas);
        this.context3 = context;
        this.listener = listener;
        addItemViewDelegate(new TitleItemDelegate());
        addItemViewDelegate(new NewHouseItemDelegate());
        addItemViewDelegate(new SecondHandItemDelegate());
    }

    /**
     * Binds SearchProjectTitleEntity items into listitem_search_user_title, showing the entity's
     * title.
     */
    public class TitleItemDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.listitem_search_user_title;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof SearchProjectTitleEntity;
        }

        @Override
        public void convert(ViewHolder holder, Object projectTitle, int position) {
            TextView titleTxt = holder.getView(R.id.tv_title);
            if (projectTitle instanceof SearchProjectTitleEntity) {
                titleTxt.setText(((SearchProjectTitleEntity) projectTitle).title);
            }
        }
    }

    /**
     * Binds new-house rows: address, project name, layout text, price and unit come straight from
     * the entity, and the sale state comes from SellZt.
     */
    public class NewHouseItemDelegate implements ItemViewDelegate<Object> {
        // enclosing adapter, used by the click listener
        final SearchProjectAdapter outer = SearchProjectAdapter.this;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.listitem_search_new_house;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof SearchProjectNewHouseEntity;
        }

        @Override
        public void convert(ViewHolder holder, Object newHouse, int position) {
            ImageView propertyImg = holder.getView(R.id.iv_housePic);
            TextView countTxt = holder.getView(R.id.tv_imageCount);
            TextView titleTxt = holder.getView(R.id.tv_title);
            TextView label = holder.getView(R.id.tv_areaName);
            TextView houseType = holder.getView(R.id.tv_countTxt);
            TextView priceTxt = holder.getView(R.id.tv_price);
            TextView unitTxt = holder.getView(R.id.tv_unit);
            RelativeLayout houseFrame = holder.getView(R.id.rl_house_pic_root);
            LinearLayout priceLayout = holder.getView(R.id.llyt_price);
            RelativeLayout parentLayout = holder.getView(R.id.rlyt_rootview);

            if (newHouse instanceof SearchProjectNewHouseEntity) {
                SearchProjectNewHouseEntity houseInfo = (SearchProjectNewHouseEntity) newHouse;

                label.setText(houseInfo.Address);
                titleTxt.setText(houseInfo.ProjectName);
                houseType.setText(houseInfo.HuXing);
                priceTxt.setText(houseInfo.Price);
                unitTxt.setText(houseInfo.Unit);
                bindSellState(countTxt, houseInfo);
                Glide.with(context3).load(houseInfo.Img).error(R.drawable.ic_default_house).placeholder(R.drawable.ic_default_house).into(propertyImg);

                // A new listener is set on every bind, so a recycled row always opens the detail
                // URL of the entity bound last.
                parentLayout.setOnClickListener(new NewHouseClickListener(this,houseInfo));
            }
        }
    }

    /**
     * Maps SellZt to a state label and a left icon on countTxt. Values 1, 2, 4, 5 and 6 each have
     * their own icon and label, and 3 keeps the default icon with its own label. Any other value
     * shows the default icon with empty text; for example, SellZt 4 picks
     * ic_newhouse_state_weipan.
     */
    private void bindSellState(TextView countTxt, SearchProjectNewHouseEntity houseInfo) {
        String stateTxt = "";
        int icon = R.drawable.ic_newhouse_state_zhanshi;
        switch (houseInfo.SellZt) {
            case 1:
                icon = R.drawable.ic_newhouse_state_kaipan;
                stateTxt = "开盘在售";
                break;
            case 2:
                icon = R.drawable.ic_newhouse_state_yangban;
                stateTxt = "样板间开放";
                break;
            case 3:
                stateTxt = "展示中心开放";
                break;
            case 4:
                icon = R.drawable.ic_newhouse_state_weipan;
                stateTxt = "尾盘";
                break;
            case 5:
                icon = R.drawable.ic_newhouse_state_jianshe;
                stateTxt = "建设中";
                break;
            case 6:
                icon = R.drawable.ic_newhouse_state_shouqing;
                stateTxt = "售罄";
                break;
            default:
                break;
        }
        countTxt.setText(stateTxt);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; without bounds, the icon would not appear.
        Drawable drawable = context3.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        countTxt.setCompoundDrawables(drawable, null, null, null);
        countTxt.setText(stateTxt);
    }

    /**
     * Binds SearchProjectSecondHouseEntity rows; no sale state is drawn, and the unit is shown
     * joined to the price.
     */
    public class SecondHandItemDelegate implements ItemViewDelegate<Object> {
        // enclosing adapter, used by the click listener
        final SearchProjectAdapter outer = SearchProjectAdapter.this;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.listitem_search_second_hand_list;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof SearchProjectSecondHouseEntity;
        }

        @Override
        public void convert(ViewHolder holder, Object secondHand, int position) {
            ImageView propertyImg = holder.getView(R.id.iv_housePic);
            TextView countTxt = holder.getView(R.id.tv_imageCount);
            TextView titleTxt = holder.getView(R.id.tv_title);
            TextView label = holder.getView(R.id.tv_areaName);
            TextView houseType = holder.getView(R.id.tv_countTxt);
            TextView priceTxt = holder.getView(R.id.tv_price);
            RelativeLayout parentLayout = holder.getView(R.id.rlyt_rootview);

            if (secondHand instanceof SearchProjectSecondHouseEntity) {
                SearchProjectSecondHouseEntity houseInfo = (SearchProjectSecondHouseEntity) secondHand;

                label.setText(houseInfo.Area);
                // With ImageCount 8, the text is "8张"; the count is joined to a fixed suffix.
                countTxt.setText(houseInfo.ImageCount + "张");
                titleTxt.setText(houseInfo.ProjectName);
                // Joins the sale and rent counts into one line, two spaces apart.
                houseType.setText("出售" + houseInfo.SellAmount + "  出租" + houseInfo.RentAmount);
                // Price and unit are concatenated with no space between them, and a null field
                // prints as "null".
                priceTxt.setText(houseInfo.Price + houseInfo.Unit);
                Glide.with(context3).load(houseInfo.ImageUrl).error(R.drawable.ic_default_house).placeholder(R.drawable.ic_default_house).into(propertyImg);

                // This listener holds only the delegate; a second-hand tap saves history and opens
                // nothing.
                parentLayout.setOnClickListener(new SecondHandClickListener(this));
            }
        }
    }

    /**
     * Called before a house row's tap is handled any further.
     */
    public interface SaveHistoryListener {
        void saveHistory();
    }
}
