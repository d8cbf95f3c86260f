/*
 * Builds a dialog that shows five stock counts as text. The constructor inflates the layout, finds
 * the five count views and fills them through setStockCounts, which can be called again later to
 * replace the values. onCreate then sets the already inflated view as the content. A tap on the
 * close icon only goes to the DescriptionCloseListener given through setOnCloseListener.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

/**
 * The house-source description shown on the first visit and from the bookmark button: the stock
 * total, the speed-dating allowance, knock sources used, speed-dating sources used and sources
 * sent. The counts are replaced by setStockCounts once the stock request (413) answers.
 */
public class FirstEnterTipDialog extends Dialog {
    private View contentView;
    private TextView totalView, quickMatingView, knockUsedView, spAmountView, hasSendView;
    /**
     * Package-visible and null until setOnCloseListener is called; it is read again on each tap of
     * the close icon.
     */
    DescriptionCloseListener listener;

    public FirstEnterTipDialog(Context context, int themeResId, String totalSource, String quickMatingTotal,
                               String knockUsed, String spAmount, String hasSendCount) {
        super(context, themeResId);
        // The layout is inflated in the constructor rather than in onCreate, so the count views
        // already exist and setStockCounts works before the dialog is first shown.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_first_enter_tip_dialog, null);
        totalView = (TextView) contentView.findViewById(R.id.tv_total_source);
        quickMatingView = (TextView) contentView.findViewById(R.id.tv_quick_mating_total);
        knockUsedView = (TextView) contentView.findViewById(R.id.tv_knock_used);
        spAmountView = (TextView) contentView.findViewById(R.id.tv_sp_amount);
        hasSendView = (TextView) contentView.findViewById(R.id.tv_has_send_count);
        setStockCounts(totalSource, quickMatingTotal, knockUsed, spAmount, hasSendCount);
        contentView.findViewById(R.id.imgv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does not dismiss the dialog itself; with no listener set, the tap
                // does nothing.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    /**
     * The views are found in the constructor, so this can be called before or after the dialog is
     * shown. The arguments keep the constructor's order: total, speed-dating allowance, knock
     * used, speed-dating used, sent.
     */
    public void setStockCounts(String totalSource, String quickMatingTotal, String knockUsed, String spAmount, String hasSendCount) {
        totalView.setText(totalSource);
        quickMatingView.setText(quickMatingTotal);
        knockUsedView.setText(knockUsed);
        spAmountView.setText(spAmount);
        hasSendView.setText(hasSendCount);
    }

    public interface DescriptionCloseListener {
        void onClose();
    }

    public void setOnCloseListener(DescriptionCloseListener listener) {
        this.listener = listener;
    }
}
