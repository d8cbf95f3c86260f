/*
 * Feeds a RecyclerView with broker listing rows, one BrokerSourceListEntity per row, each inflated
 * from listitem_housesource and held in a BrokerViewHolder. onBindViewHolder fills the shared
 * texts, and then listMode picks the extra binding: 3 goes to bindEditMode, and 1 goes to
 * bindActions, which picks bindStatus or bindOnlineState by saleType. Taps are handed to small
 * listener objects built from this adapter and the row's entity. Most of them are attached only
 * when a BrokerActionListener is already set, so rows bound before setListener lack them until
 * they are rebound. The items list and selectMode are shared by all rows, and both setters rebind
 * every visible row.
 */
package com.dortavel.module.broker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.util.FileAndDateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.widget.PromotedHouseDialog;

import java.util.Date;
import java.util.List;

public class BrokerSourceAdapter extends RecyclerView.Adapter<BrokerSourceAdapter.BrokerViewHolder> {
    /**
     * Held by reference, not copied, and null until setItems is called; getItemCount treats null
     * as an empty list.
     */
    private List<BrokerSourceListEntity> items;
    Context context;
    /**
     * The value 1 marks a sale: the price unit becomes 万, bindActions uses bindStatus, and the
     * sold text is shown. Any other value gives 元/月 and bindOnlineState.
     */
    private int saleType;
    BrokerActionListener listener;
    /**
     * Only 3 and 1 add mode-specific binding in onBindViewHolder; any other value binds just the
     * common texts and the row click.
     */
    private int listMode;
    /**
     * When true, every row shows its check icon, and bindActions makes the row's action texts
     * unclickable.
     */
    private boolean selectMode;
    PromotedHouseDialog dialog;

    /**
     * Visibility and clickability are applied only while binding, so notifyDataSetChanged is what
     * pushes the new mode to rows already on screen.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * No list is taken here; the adapter shows zero rows until setItems supplies one.
     */
    public BrokerSourceAdapter(Context context, int saleType, int listMode) {
        this.context = context;
        this.saleType = saleType;
        this.listMode = listMode;
    }

    public void setItems(List<BrokerSourceListEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public BrokerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so the parent's layout params apply, but it is
        // not attached, because RecyclerView attaches item views itself.
        return new BrokerViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_housesource, parent, false));
    }

    @Override
    public void onBindViewHolder(BrokerViewHolder holder, int position) {
        // Expects position to lie within items; RecyclerView only asks for positions below
        // getItemCount.
        final BrokerSourceListEntity entity = items.get(position);
        holder.timeText.setText(entity.getCreateDate());
        holder.checkIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The selected state follows entity.isSelected even while the icon is hidden, so switching
        // selectMode on shows selections that already exist.
        holder.checkIcon.setSelected(entity.isSelected);
        holder.nameText.setText(entity.getProjectName());
        // District and sub-district are joined with no separator; for example "A", "B", "3x2",
        // "90" gives "AB/3x2/90".
        holder.infoText.setText(entity.getDistrct() + entity.getSubDistrict() + "/" + entity.getUnitType() + "/" + entity.getBuildingArea());
        holder.priceFixedText.setText(entity.getPrice());
        holder.priceEditableText.setText(entity.getPrice());
        // Overwrites the raw create date put into timeText above, so the row ends up showing the
        // formatted time.
        holder.timeText.setText(formatTime(entity));
        holder.priceUnitText.setText((saleType == 1 ? "万" : "元/月"));
        switch (listMode) {
            case 3:
                bindEditMode(holder, entity);
                break;
            case 1:
                bindActions(holder, entity);
                break;
        }
        // Attached on every bind whether or not a listener is set, replacing the handler left by
        // the holder's previous row.
        holder.rootLayout.setOnClickListener(new SourceItemClickListener(this,entity));
    }

    /**
     * The edit-list layout hides the action frame, the state label and the editable price, and
     * shows the fixed price in color_1. A status code of -1 then swaps the delete and time views
     * for the retry row.
     */
    private void bindEditMode(BrokerViewHolder holder, BrokerSourceListEntity entity) {
        holder.functionFrame.setVisibility(View.GONE);
        holder.stateText.setVisibility(View.GONE);
        holder.priceEditableText.setVisibility(View.GONE);
        holder.priceFixedText.setVisibility(View.VISIBLE);
        holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));
        if (entity.getRStatusCode() == -1) {
            holder.retryLayout.setVisibility(View.VISIBLE);//重试重上传功能
            holder.deleteText.setVisibility(View.GONE);//删除
            holder.timeText.setVisibility(View.GONE);//时间
            // The two retry handlers are attached even when no listener is set, unlike the delete
            // handler in the other branch.
            holder.retryDeleteText.setOnClickListener(new SourceCheckClickListener(this,entity));
            holder.retryButton.setOnClickListener(new SourceConfirmClickListener(this,entity));
            // A blank remark leaves retryText holding whatever text a recycled row last set.
            if (!StringUtils.isBlank(entity.remark)) {
                holder.retryText.setText(entity.remark);
            }
        } else {
            holder.retryLayout.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            // The same delete text view is relabelled 修改 in this mode.
            holder.deleteText.setText("修改");
            if (listener != null) {
                holder.deleteText.setOnClickListener(new SourceDeleteClickListener(this,entity));
            }
        }
    }

    /**
     * First lays out the status-specific views, then wires the action texts. The wiring is skipped
     * when no listener is set.
     */
    private void bindActions(BrokerViewHolder holder, BrokerSourceListEntity entity) {
        //根据不同的上传状态显示下面的功能按钮
        if (isSaleType()) {
            bindStatus(entity, holder);
        } else {
            bindOnlineState(entity, holder);
        }
        // Returning here also skips the setClickable calls below, so without a listener selectMode
        // does not change whether these views are clickable.
        if (listener == null)
            return;
        holder.refreshText.setOnClickListener(new SourceTransferClickListener(this,entity));
        holder.orderRefreshText.setOnClickListener(new SourceCloseClickListener(this,entity));
        holder.checkRefreshText.setOnClickListener(new SourceRevokeClickListener(this,entity));
        holder.cancelRefreshText.setOnClickListener(new SourceRestoreClickListener(this,entity));
        holder.hasSellText.setVisibility(isSaleType() ? View.VISIBLE : View.GONE);
        holder.hasSellText.setOnClickListener(new SourceAssignClickListener(this,entity));
        holder.priceEditableText.setOnClickListener(new SourceReportClickListener(this,entity));
        // These calls must come after setOnClickListener, because setting a click listener makes a
        // view clickable again. In the other order the buttons would stay active in select mode.
        // deleteText gets its handler inside the status binders, which run first.
        holder.refreshText.setClickable(!selectMode);
        holder.orderRefreshText.setClickable(!selectMode);
        holder.checkRefreshText.setClickable(!selectMode);
        holder.cancelRefreshText.setClickable(!selectMode);
        holder.hasSellText.setClickable(!selectMode);
        holder.priceEditableText.setClickable(!selectMode);
        holder.deleteText.setClickable(!selectMode);
    }

    private boolean isSaleType() {
        return saleType == 1;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        if (items == null || items.isEmpty())
            return 0;
        return items.size();
    }

    /**
     * Both dates are parsed as epoch milliseconds with Long.parseLong, and a non-numeric value
     * throws NumberFormatException. The create date is always parsed first. A publish date
     * replaces it only when it is non-empty and positive, so "" or "0" keeps the create date,
     * while "1000" formats to the time one second after the epoch.
     */
    private String formatTime(BrokerSourceListEntity entity) {
        String time = FileAndDateUtils.formatAny("MM-dd HH:mm", new Date(Long.parseLong(entity.getCreateDate())));
        if (!TextUtils.isEmpty(entity.getPublishDate())) {
            long publishDate = Long.parseLong(entity.getPublishDate());
            if (publishDate > 0) {
                time = FileAndDateUtils.formatAny("MM-dd HH:mm", new Date(Long.parseLong(entity.getPublishDate())));
            }
        }
        return time;
    }

    /**
     * Binds rows whose saleType is not 1. Status 0 hides the state label and shows the function
     * frame, and every other code does the reverse. The price is always shown fixed in color_1,
     * and the delete text is always shown.
     */
    private void bindOnlineState(BrokerSourceListEntity entity, BrokerViewHolder holder) {
        holder.stateText.setText(entity.getRStatus());
        holder.stateText.setBackgroundResource(R.drawable.bg_housesource_state_default);
        holder.stateText.setVisibility(entity.getRStatusCode() == 0 ? View.GONE : View.VISIBLE);
        holder.functionLayout.setVisibility(View.VISIBLE);
        holder.reasonText.setVisibility(View.GONE);
        holder.functionFrame.setVisibility(entity.getRStatusCode() == 0 ? View.VISIBLE : View.GONE);
        holder.priceEditableText.setVisibility(View.GONE);
        holder.priceFixedText.setVisibility(View.VISIBLE);
        holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));
        // The refresh group and the single order-refresh text are mutually exclusive: isYuYue
        // shows the group, and otherwise only the order-refresh text is shown.
        if (entity.isYuYue()) {
            holder.refreshLayout.setVisibility(View.VISIBLE);
            holder.orderRefreshText.setVisibility(View.GONE);
        } else {
            holder.refreshLayout.setVisibility(View.GONE);
            holder.orderRefreshText.setVisibility(View.VISIBLE);
        }
        holder.deleteText.setVisibility(View.VISIBLE);
        holder.deleteText.setText("删除");
        if (listener != null) {
            holder.deleteText.setOnClickListener(new SourceShareClickListener(this,entity));
        }
    }

    /**
     * Each status case sets its own visibility set. Cases 3, 4 and 6 colour the fixed price with
     * color_2, the others with color_1. selBkg starts at the default background, which cases 3, 4,
     * 6 and 8 keep. A code outside 1 to 8 matches no case, so the row keeps whatever visibility
     * its recycled holder had, and only the state label below is refreshed.
     */
    private void bindStatus(BrokerSourceListEntity entity, BrokerViewHolder holder) {
        int selBkg = R.drawable.bg_housesource_state_default;
        switch (entity.getRStatusCode()) {
            case 1: {// 待审核
                holder.functionFrame.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));
                selBkg = R.drawable.bg_housesource_state_wait_audit;
                break;
            }
            case 2: {// 已通过审核
                holder.functionFrame.setVisibility(View.VISIBLE);
                holder.reasonText.setVisibility(View.GONE);
                holder.functionLayout.setVisibility(View.VISIBLE);
                // Hidden before the inner switch so that a recommendStatus outside 1 to 3 leaves
                // the recommend row hidden.
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setVisibility(View.GONE);
                if (entity.isYuYue()) {
                    holder.refreshLayout.setVisibility(View.VISIBLE);
                    holder.orderRefreshText.setVisibility(View.GONE);
                } else {
                    holder.refreshLayout.setVisibility(View.GONE);
                    holder.orderRefreshText.setVisibility(View.VISIBLE);
                }
                holder.deleteText.setVisibility(View.GONE);
                // Statuses 1 and 3 show the recommend text on ic_recommend_txt in color_1 with
                // different labels. Status 2 clears the background and uses color_31.
                switch (entity.getRecommendStatus()) {
                    case 0:
                        holder.recommendLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.recommendLayout.setVisibility(View.VISIBLE);
                        holder.recommendText.setBackgroundResource(R.drawable.ic_recommend_txt);
                        holder.recommendText.setText("设为推广");
                        holder.recommendText.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                        break;
                    case 2:
                        holder.recommendLayout.setVisibility(View.VISIBLE);
                        holder.recommendText.setBackgroundResource(0);
                        holder.recommendText.setText("推广中");
                        holder.recommendText.setTextColor(ContextCompat.getColor(context, R.color.color_31));
                        break;
                    case 3:
                        holder.recommendLayout.setVisibility(View.VISIBLE);
                        holder.recommendText.setBackgroundResource(R.drawable.ic_recommend_txt);
                        holder.recommendText.setText("取消推广");
                        holder.recommendText.setTextColor(ContextCompat.getColor(context, com.dortavel.nimim.R.color.color_1));
                        break;
                }
                if (listener != null) {
                    holder.recommendText.setOnClickListener(new RecommendClickListener(this,entity));
                }
                // Attached whether or not a listener is set, and built from the adapter alone,
                // without the row's entity.
                holder.recommendIcon.setOnClickListener(new DialogShowClickListener(this));
                selBkg = R.drawable.bg_housesource_state_pass_audit;
                break;
            }
            case 3: {//未通过
                holder.functionFrame.setVisibility(View.VISIBLE);
                holder.functionLayout.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.deleteText.setText("删除");
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_2)));
                // Passing true selects the ic_waitetounpassreason icon; the two later calls pass
                // false and get ic_waitetochange.
                bindReason(holder, true, entity.getNoPassReason());
                if (listener != null) {
                    holder.deleteText.setOnClickListener(new SourceBindClickListener(this,entity));
                }
                break;
            }
            case 4: {
                holder.functionFrame.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.deleteText.setText("删除");
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_2)));
                if (listener != null) {
                    holder.deleteText.setOnClickListener(new SourceUnbindClickListener(this,entity));
                }
                break;
            }
            case 5: {//待修改
                holder.functionFrame.setVisibility(View.VISIBLE);
                holder.functionLayout.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.deleteText.setText("修改");
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));
                bindReason(holder, false, entity.getNoPassReason());
                if (listener != null) {
                    holder.deleteText.setOnClickListener(new SourceSecondaryClickListener(this,entity));
                }
                selBkg = R.drawable.bg_housesource_state_wait_edit;
                break;
            }
            case 6: {
                holder.functionFrame.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.deleteText.setText("删除");
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_2)));
                if (listener != null) {
                    holder.deleteText.setOnClickListener(new SourceFollowClickListener(this, entity));
                }
                break;
            }
            case 7: {//待审核
                holder.functionFrame.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));

                selBkg = R.drawable.bg_housesource_state_wait_audit;
            }
            break;
            case 8: {// 待修改
                holder.functionFrame.setVisibility(View.VISIBLE);
                holder.functionLayout.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.deleteText.setText("删除");
                holder.recommendLayout.setVisibility(View.GONE);
                holder.priceEditableText.setVisibility(View.GONE);
                holder.priceFixedText.setVisibility(View.VISIBLE);
                holder.priceFixedText.setTextColor(context.getResources().getColor((com.dortavel.nimim.R.color.color_1)));
                bindReason(holder, false, entity.getNoPassReason());
                if (listener != null) {
                    holder.deleteText.setOnClickListener(new SourceCancelClickListener(this,entity));
                }
                break;
            }
        }
        // Runs for every status code, including codes that matched no case. An empty status string
        // hides the label.
        holder.stateText.setText(entity.getRStatus());
        holder.stateText.setBackgroundResource(selBkg);
        holder.stateText.setVisibility((TextUtils.isEmpty(entity.getRStatus()) ? View.GONE : View.VISIBLE));
    }

    /**
     * Builds the reason line as an inline icon followed by the reason text. Callers set
     * functionFrame visible first, and this method runs last, so an empty reason hides the frame
     * again.
     */
    private void bindReason(BrokerViewHolder holder, boolean reasonIsNeedFix, String reason) {
        // The early return leaves reasonText with its previous content; only the frame around it
        // is hidden.
        if (TextUtils.isEmpty(reason)) {
            holder.functionFrame.setVisibility(View.GONE);
            return;
        }
        holder.functionFrame.setVisibility(View.VISIBLE);
        // The icon bitmap is decoded from resources again on every bind.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), (reasonIsNeedFix ? R.drawable.ic_waitetounpassreason : R.drawable.ic_waitetochange));
        CenteredImageSpan imgSpan = new CenteredImageSpan(context, bmp);
        // The four placeholder characters are exactly the span range 0 to 4, so the image replaces
        // them. SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended reason outside the span.
        SpannableString ss = new SpannableString("icon");
        ss.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.reasonText.setText(ss);
        holder.reasonText.append(reason);
    }

    /**
     * Setting the listener does not rebind, so rows already bound keep the handlers they had.
     */
    public void setListener(BrokerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a host implements to receive row actions; each is passed the entity of the row
     * that was tapped.
     */
    public interface BrokerActionListener {
        void onItemClick(BrokerSourceListEntity entity);

        void onPriceClick(BrokerSourceListEntity entity);

        void onDeleteClick(BrokerSourceListEntity entity);

        void onRecommendClick(BrokerSourceListEntity entity);

        void onRecommendIconClick(BrokerSourceListEntity entity);

        void onOrderRefreshClick(BrokerSourceListEntity entity);

        void onRefreshClick(BrokerSourceListEntity entity);

        void onCheckRefreshClick(BrokerSourceListEntity entity);

        void onCancelRefreshClick(BrokerSourceListEntity entity);

        void onHasSellClick(BrokerSourceListEntity entity);

        void onModifyClick(BrokerSourceListEntity entity);

        void onRetryClick(BrokerSourceListEntity entity);

        void onRetryDeleteClick(BrokerSourceListEntity entity);
    }

    /**
     * Draws the icon centred on the text's vertical middle, instead of on the baseline where
     * ImageSpan places it by default.
     */
    class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public void draw(
                Canvas canvas,
                CharSequence text,
                int start,
                int end,
                float x,
                int top,
                int y,
                int bottom,
                Paint paint

        ) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            Drawable drawable = getDrawable();
            // Halfway between baseline+descent and baseline+ascent, minus half the drawable's
            // height taken from its bounds bottom. For example, y=100, ascent=-30, descent=8 and
            // height 20 give (108+70)/2-10 = 79, so the icon spans 79 to 99 around the text
            // midpoint of 89.
            int transY = (y + fm.descent + y + fm.ascent) / 2 -
                    drawable.getBounds().bottom / 2;
            // Save and restore keep the translation from shifting anything the canvas draws after
            // this span.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets the public
     * fields and never searches the tree again.
     */
    public class BrokerViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView deleteText;
        public TextView nameText;
        public TextView infoText;
        public ImageView checkIcon;
        public TextView stateText;
        public TextView priceEditableText;
        public TextView priceFixedText;
        public TextView reasonText;
        public LinearLayout functionLayout;
        public TextView refreshText;
        public TextView checkRefreshText;
        public TextView cancelRefreshText;
        public TextView hasSellText;
        public TextView priceUnitText;
        public TextView orderRefreshText;
        public LinearLayout refreshLayout;
        public FrameLayout functionFrame;
        public LinearLayout rootLayout;
        public LinearLayout recommendLayout;
        public TextView recommendText;
        public ImageView recommendIcon;
        public LinearLayout retryLayout;
        public TextView retryButton;
        public TextView retryText;
        public TextView retryDeleteText;

        public BrokerViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            nameText = (TextView) itemView.findViewById(R.id.tv_housesource_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_house_info);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            priceEditableText = (TextView) itemView.findViewById(R.id.tv_price_changeable);
            priceFixedText = (TextView) itemView.findViewById(R.id.tv_price_unchangeable);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            functionLayout = (LinearLayout) itemView.findViewById(R.id.llyt_functions);
            refreshText = (TextView) itemView.findViewById(R.id.tv_refresh);
            checkRefreshText = (TextView) itemView.findViewById(R.id.tv_check_refresh);
            cancelRefreshText = (TextView) itemView.findViewById(R.id.tv_cancle_refresh);
            hasSellText = (TextView) itemView.findViewById(R.id.tv_hassell);
            priceUnitText = (TextView) itemView.findViewById(R.id.tv_price_unit);
            orderRefreshText = (TextView) itemView.findViewById(R.id.tv_order_refresh);
            refreshLayout = (LinearLayout) itemView.findViewById(R.id.llyt_refresh);
            functionFrame = (FrameLayout) itemView.findViewById(R.id.flyt_functions);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.llyt_root);
            recommendLayout = (LinearLayout) itemView.findViewById(R.id.llyt_recommend);
            recommendText = (TextView) itemView.findViewById(R.id.tv_recommend);
            recommendIcon = (ImageView) itemView.findViewById(R.id.iv_recommend);

            retryLayout = (LinearLayout) itemView.findViewById(R.id.llyt_retry);
            retryButton = (TextView) itemView.findViewById(R.id.tv_retry);
            retryText = (TextView) itemView.findViewById(R.id.tv_retry_txt);
            retryDeleteText = (TextView) itemView.findViewById(R.id.tv_retry_delete);
        }
    }
}
