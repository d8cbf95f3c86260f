/*
 * Binds a fragment's list of house-viewing bookings to list rows. getView fills each row from one
 * MyLookHouseEntity and picks the visible action areas from CancelStatus and then BookingStatus.
 * It also attaches cancel, take and finish click listeners built from this adapter and the entity.
 * Those listeners reach back through the public fragment field and the mode field, so both must
 * hold usable values by the time a row is clicked.
 */
package com.dortavel.module;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.MyLookHouseEntity;
import com.dortavel.util.InputUtil;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class MyLookHouseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's list, kept by reference; the
     * adapter never copies or changes it.
     */
    private ArrayList<MyLookHouseEntity> items = new ArrayList<>();
    public BaseFragment fragment;
    /**
     * Read in getView to choose the price unit and read by TakeLookHouseListener at click time.
     */
    int mode;

    public MyLookHouseAdapter(BaseFragment fragment, ArrayList<MyLookHouseEntity> items) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Affects rows bound afterwards; rows already visible change only after a redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LookHouseViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_mylookhouse, null);
            // create looks up every child view once; recycled rows reuse that holder from the tag.
            holder = LookHouseViewHolder.create((LinearLayout)convertView);
            convertView.setTag(holder);
        } else {
            holder = (LookHouseViewHolder)convertView.getTag();
        }

        MyLookHouseEntity entity = (MyLookHouseEntity)getItem(position);
        // Visibility is set in both branches so a recycled row does not keep the previous row's
        // recommend tip.
        if (entity.GoodFlag) {
            holder.recommendTip.setVisibility(View.VISIBLE);
        } else {
            holder.recommendTip.setVisibility(View.GONE);
        }
        // mode 0 shows the unit 万 and any other value shows 元/月.
        if (mode == 0) {
            holder.unit.setText("万");
        } else {
            holder.unit.setText("元/月");
        }
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched on again right after.
        holder.userName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.userName.getPaint().setAntiAlias(true);
        holder.userName.setText(entity.CustomName);
        holder.postTime.setText(entity.CreateDate);
        // Glide is bound to the fragment's lifecycle, and bg_default_img is shown until the image
        // loads.
        com.bumptech.glide.Glide.with(fragment).load(entity.SourceImg).placeholder(R.drawable.bg_default_img).into(holder.houseImage);
        // Joins area, layout and floor area with slashes and collapses a doubled slash left by an
        // empty middle part: Area "A", Huxing "", BuildingArea "90" give "A//90m²" and then
        // "A/90m²". An empty Area still leaves a leading slash, as in "/2R/90m²".
        String houseType = (entity.Area + "/" + entity.Huxing + "/" + entity.BuildingArea + "m²")
                .replaceAll("//", "/");
        holder.address.setText(houseType);
        holder.houseName.setText(entity.ProjectName);
        holder.price.setText(InputUtil.formatNumber(entity.Price));
        // Each optional block is hidden when its text is blank, so rows without a booking time or
        // place show no empty line.
        if (InputUtil.isBlank(entity.BookingDate)) {
            holder.lookHouseTimeLayout.setVisibility(View.GONE);
        } else {
            holder.lookHouseTimeLayout.setVisibility(View.VISIBLE);
            holder.lookHouseTime.setText(entity.BookingDate);
        }
        if (InputUtil.isBlank(entity.BookingPlace)) {
            holder.lookHouseAddressLayout.setVisibility(View.GONE);
        } else {
            holder.lookHouseAddressLayout.setVisibility(View.VISIBLE);
            holder.lookHouseAddress.setText(entity.BookingPlace);
        }
        // CancelStatus 1 or 2 hides both bottom areas and shows the cancel status text; any other
        // value falls through to the booking status.
        switch (entity.CancelStatus) {
            case 1:
                holder.bottomPart1.setVisibility(View.GONE);
                holder.bottomPart2.setVisibility(View.GONE);
                holder.status.setText(entity.CancelStatusText);
                break;
            case 2:
                holder.bottomPart1.setVisibility(View.GONE);
                holder.bottomPart2.setVisibility(View.GONE);
                holder.status.setText(entity.CancelStatusText);
                break;
            default:
                // BookingStatus 1 shows bottomPart1 with both cancel and take visible, 2 shows it
                // with cancel only, 4 shows bottomPart2, and 3 and 5 hide both; an unlisted status
                // leaves visibility as the recycled view had it.
                switch (entity.BookingStatus) {
                    case 1:
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.takeButton.setVisibility(View.VISIBLE);
                        holder.bottomPart1.setVisibility(View.VISIBLE);
                        holder.bottomPart2.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.takeButton.setVisibility(View.GONE);
                        holder.bottomPart1.setVisibility(View.VISIBLE);
                        holder.bottomPart2.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.bottomPart1.setVisibility(View.GONE);
                        holder.bottomPart2.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.bottomPart1.setVisibility(View.GONE);
                        holder.bottomPart2.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        holder.bottomPart1.setVisibility(View.GONE);
                        holder.bottomPart2.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Every row that is not cancelled shows the booking status text.
                holder.status.setText(entity.BookingStatusText);
                break;
        }
        // Listeners are made anew on every bind because rows are recycled; keeping old ones would
        // act on the entity the view showed before.
        holder.cancelButton.setOnClickListener(new CancelLookHouseListener(this, entity));
        holder.takeButton.setOnClickListener(new TakeLookHouseListener(this, entity));
        holder.finishButton.setOnClickListener(new FinishLookHouseListener(this, entity));
        return convertView;
    }

    /**
     * Caches the child views of one listitem_mylookhouse row so they are found once per inflated
     * view.
     */
    private static class LookHouseViewHolder {
        public final LinearLayout root;
        public final FontTextView postTime;
        public FontTextView userName;
        public FontTextView status;
        public FontTextView recommendTip;
        public FontTextView houseName;
        public ImageView houseImage;
        public FontTextView address;
        public FontTextView price;
        public LinearLayout houseLinkLayout;
        public LinearLayout lookHouseTimeLayout;
        public FontTextView lookHouseTime;
        public LinearLayout lookHouseAddressLayout;
        public FontTextView lookHouseAddress;
        public LinearLayout bottomPart1;
        public Button cancelButton;
        public Button takeButton;
        public RelativeLayout bottomPart2;
        public LinearLayout finishTipsLayout;
        public FontTextView finishTips;
        public Button finishButton;
        public FontTextView unit;

        /**
         * create passes its views positionally, and the parameter order differs from the field
         * order (address before houseName, houseImage after price), so any new view must be added
         * at the same position here and in the call in create.
         */
        private LookHouseViewHolder(LinearLayout rootLayout, FontTextView postTimeView, FontTextView userNameView, FontTextView statusView, FontTextView addressView, FontTextView houseNameView, FontTextView priceView, ImageView houseImageView, LinearLayout houseLink, FontTextView recommendTipView, LinearLayout timeLayout, FontTextView timeView, LinearLayout addressLayout, FontTextView lookAddressView, LinearLayout firstBottomPart, Button cancel, Button take, RelativeLayout secondBottomPart, LinearLayout tipsLayout, FontTextView tipsView, Button finish, FontTextView unitView) {
            root = rootLayout;
            postTime = postTimeView;
            userName = userNameView;
            status = statusView;
            address = addressView;
            houseName = houseNameView;
            price = priceView;
            houseImage = houseImageView;
            houseLinkLayout = houseLink;
            recommendTip = recommendTipView;
            lookHouseTimeLayout = timeLayout;
            lookHouseTime = timeView;
            lookHouseAddressLayout = addressLayout;
            lookHouseAddress = lookAddressView;
            bottomPart1 = firstBottomPart;
            cancelButton = cancel;
            takeButton = take;
            bottomPart2 = secondBottomPart;
            finishTipsLayout = tipsLayout;
            finishTips = tipsView;
            finishButton = finish;
            unit = unitView;
        }

        /**
         * Looks up every child of a listitem_mylookhouse row; the userName id comes from
         * com.dortavel.nimim.R, so that id must exist in this layout.
         */
        public static LookHouseViewHolder create(LinearLayout root) {
            FontTextView postTime = (FontTextView)root.findViewById(R.id.tv_posttime);
            FontTextView userName = (FontTextView)root.findViewById(com.dortavel.nimim.R.id.tv_username);
            FontTextView status = (FontTextView)root.findViewById(R.id.tv_statue);
            FontTextView address = (FontTextView)root.findViewById(R.id.tv_address);
            FontTextView houseName = (FontTextView)root.findViewById(R.id.tv_housename);
            FontTextView price = (FontTextView)root.findViewById(R.id.tv_price);
            ImageView houseImage = (ImageView)root.findViewById(R.id.imgv_house_image);
            LinearLayout houseLinkLayout = (LinearLayout)root.findViewById(R.id.llyt_house_link);
            FontTextView recommendTip = (FontTextView)root.findViewById(R.id.tv_recommend_tip);
            LinearLayout lookHouseTimeLayout = (LinearLayout)root.findViewById(R.id.llyt_lookhouse_time);
            FontTextView lookHouseTime = (FontTextView)root.findViewById(R.id.tv_lookhouse_time);
            LinearLayout lookHouseAddressLayout = (LinearLayout)root.findViewById(R.id.llyt_lookhouse_address);
            FontTextView lookHouseAddress = (FontTextView)root.findViewById(R.id.tv_lookhouse_address);
            LinearLayout bottomPart1 = (LinearLayout)root.findViewById(R.id.llyt_bottom_part1);
            Button cancelButton = (Button)root.findViewById(R.id.btn_cancel_lookhouse);
            Button takeButton = (Button)root.findViewById(R.id.btn_take_lookhouse);
            RelativeLayout bottomPart2 = (RelativeLayout)root.findViewById(R.id.rlyt_bottom_part2);
            LinearLayout finishTipsLayout = (LinearLayout)root.findViewById(R.id.llyt_finish_lookhouse_tips);
            FontTextView finishTips = (FontTextView)root.findViewById(R.id.tv_finish_lookhouse_tips);
            Button finishButton = (Button)root.findViewById(R.id.btn_finish_lookhouse);
            FontTextView unit = (FontTextView)root.findViewById(R.id.tv_unit);
            return new LookHouseViewHolder(root, postTime, userName, status, address, houseName, price, houseImage, houseLinkLayout, recommendTip, lookHouseTimeLayout, lookHouseTime, lookHouseAddressLayout, lookHouseAddress, bottomPart1, cancelButton, takeButton, bottomPart2, finishTipsLayout, finishTips, finishButton, unit);
        }
    }
}
