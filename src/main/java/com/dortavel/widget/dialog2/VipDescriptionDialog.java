/*
 * Builds and fills a fixed-width dialog that describes a user's VIP status, stock quota and use of
 * the match and refresh allowances. The constructor inflates the layout and binds the views,
 * attaching one shared VipClickListener to the renew, power, match, OK and close controls.
 * bindStock then fills the views from a HouseStockEntity and stores the renew and detail URLs that
 * the listener later opens. Callers show the returned dialog themselves.
 */
package com.dortavel.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseStockEntity;
import com.dortavel.widget.FontTextView;

public class VipDescriptionDialog {

    /**
     * This field is created during field initialization, before the constructor body runs, so it
     * already exists when bindViews attaches it.
     */
    private View.OnClickListener clickListener = new VipClickListener(this);

    Context context;
    Dialog dialog;
    private FontTextView vipStatusView;
    private ImageView vipIcon;
    private FontTextView stockCountView;
    private FontTextView renewView;
    private ImageView matchIcon;
    /**
     * It is package-visible so VipClickListener can show or hide it.
     */
    FontTextView matchCountView;

    private ProgressBar matchProgress;

    private FontTextView matchNowView;
    private FontTextView matchTotalView;
    private ProgressBar refreshProgress;
    private FontTextView refreshNowView;
    private FontTextView refreshTotalView;
    private FontTextView stockCountLabel;
    private FontTextView vipPowerView;
    private Button okButton;
    private ImageButton closeButton;

    /**
     * Both URLs stay null until bindStock receives a non-null stock.
     */
    String detailUrl;
    String openUrl;
    private LinearLayout refreshLayout;


    /**
     * It starts false, so the first tap on the match icon makes the match count view visible.
     */
    boolean matchExpanded;


    public VipDescriptionDialog(Context context) {
        this.context = context;
        Dialog dialog = new Dialog(context, com.dortavel.common.R.style.notitle_dialog);
        dialog.setContentView(R.layout.activity_vip_description);
        // The 350 dp width is converted to pixels, so a density of 3.0 gives 1050.
        dialog.getWindow().getAttributes().width = (int) (350 * context.getResources().getDisplayMetrics().density);
        // The views are looked up before the dialog field is set, so bindViews works only on the
        // dialog passed in.
        bindViews(dialog);
        this.dialog = dialog;
    }

    private void bindViews(Dialog dialog) {
        vipIcon = (ImageView) dialog.findViewById(R.id.imgv_vip_tao);
        stockCountView = (FontTextView) dialog.findViewById(R.id.tv_vip_house_repertory);
        vipStatusView = (FontTextView) dialog.findViewById(R.id.tv_vip_or_nor);
        renewView = (FontTextView) dialog.findViewById(R.id.tv_vip_renew);

        matchIcon = (ImageView) dialog.findViewById(R.id.imgv_match);
        matchProgress = (ProgressBar) dialog.findViewById(R.id.pb_match);
        refreshProgress = (ProgressBar) dialog.findViewById(R.id.pb_refresh);

        matchCountView = (FontTextView) dialog.findViewById(R.id.tv_match);
        matchNowView = (FontTextView) dialog.findViewById(R.id.tv_match_now);
        matchTotalView = (FontTextView) dialog.findViewById(R.id.tv_match_total);

        refreshNowView = (FontTextView) dialog.findViewById(R.id.tv_refresh_now);
        refreshTotalView = (FontTextView) dialog.findViewById(R.id.tv_refresh_total);

        stockCountLabel = (FontTextView) dialog.findViewById(R.id.tv_stock_count);
        vipPowerView = (FontTextView) dialog.findViewById(R.id.tv_vip_power);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);
        closeButton = (ImageButton) dialog.findViewById(R.id.imgbtn_close);

        refreshLayout = (LinearLayout)dialog.findViewById(R.id.llyt_refresh);


        renewView.setOnClickListener(clickListener);
        vipPowerView.setOnClickListener(clickListener);
        matchIcon.setOnClickListener(clickListener);

        okButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

    }

    public Dialog bindStock(HouseStockEntity stock) {
        // A null stock returns the dialog unchanged, keeping whatever an earlier call bound.
        if (stock == null)
            return dialog;
        // Only VIP users see the refresh row and its progress bar, while other users get them
        // hidden and the dark icon.
        if (stock.IsVip) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.ic_vip_description_tao_light);
            stockCountView.setText(String.valueOf(stock.StockCount));
            vipStatusView.setText(R.string.you_are_vip);
            renewView.setText(R.string.renew_vip);
        } else {
            refreshLayout.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.GONE);
            vipIcon.setImageResource(R.drawable.ic_vip_description_tao_dark);
            vipStatusView.setText(R.string.you_are_not_vip);
            renewView.setText(R.string.open_vip);
        }
        stockCountView.setText(String.valueOf(stock.StockCount));
        // Match usage reads as sent over total, so HasSendCount 3 and StockCount 10 show 3 next to
        // "条/10条".
        matchTotalView.setText("条/" + stock.StockCount + "条");
        matchNowView.setText(String.valueOf(stock.HasSendCount));
        refreshTotalView.setText("次/" + stock.RefreshStockCount + "次");
        refreshNowView.setText(String.valueOf(stock.RefreshHasSendCount));

        stockCountLabel.setText(String.format("%s条库存", stock.StockCount));

        // Each bar's maximum is the quota and its progress is the used amount, so 3 sent of 10
        // fills the bar to 30 percent.
        matchProgress.setMax(stock.StockCount);
        matchProgress.setProgress(stock.HasSendCount);

        refreshProgress.setMax(stock.RefreshStockCount);
        refreshProgress.setProgress(stock.RefreshHasSendCount);

        // These replace any URLs from a previous bind.
        this.openUrl = stock.VipOpenUrl;
        this.detailUrl = stock.VipDetailUrl;

        return dialog;
    }
}
