/*
 * A dialog that presents a user's share card: a QR code generated from the card's share link, plus
 * avatar, nickname, VIP label, company and service area. onCreate sets the layout and has
 * ButterKnife bind the fields, and showCardInfo then fills them from the entity passed to the
 * constructor. Tapping llyt_load closes the dialog, and tapping imgv_load posts saveAction, a
 * ShowCodeLayoutRunnable built around this dialog, to the current thread's looper. saveQrCode
 * writes a view's drawing cache to a JPEG file and hands the path to a SaveCodeRunnable on the UI
 * thread.
 */
package com.dortavel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.common.R;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.entity.DongStoreCardEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.WeixinShareUtil;

import java.io.File;

public class DongStoreCodeDialog extends Dialog {

    @BindView(R.id.imgv_code)
    ImageView imgv_code;
    @BindView(R.id.llyt_code)
    LinearLayout llyt_code;
    @BindView(R.id.llyt_load)
    LinearLayout llyt_load;
    @BindView(R.id.imgv_load)
    ImageView imgv_load;
    @BindView(R.id.view_userlable)
    UserLableView view_userlable;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    private DongStoreCardEntity cardEntity;
    /**
     * Must be an Activity for saveQrCode to post its result, since it is cast there.
     */
    Context context;

    /**
     * True only while saveQrCode runs, so a click arriving during a save is ignored.
     */
    private boolean saving;

    public DongStoreCodeDialog(Context context, DongStoreCardEntity cardEntity) {
        super(context, R.style.notitle_dialog);
        this.cardEntity = cardEntity;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dortavel.dongdongbroker.R.layout.dialog_dong_store_code);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout it installs.
        ButterKnife.bind(this);
        if (null != getWindow()) {
            getWindow().setGravity(Gravity.CENTER);
            // The dialog fills the screen width, and its height wraps its content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        showCardInfo();

    }

    private void showCardInfo() {
        if (cardEntity != null) {
            // Encodes the share link into a 192dp square bitmap; if that yields null, the default
            // head image and an error toast are shown instead.
            Bitmap map = WeixinShareUtil.createQrCode(cardEntity.ShareInfo.Link,
                    DensityUtil.dip2px(context, 192.0F),
                    DensityUtil.dip2px(context, 192.0F), null);

            if (map != null) {
                imgv_code.setImageBitmap(map);
            } else {
                imgv_code.setImageResource(com.dortavel.dongdongbroker.R.drawable.ic_broker_man_head);
                ActivityNavigator.showToast(context, "获取二维码失败");
            }
            tv_name.setText(cardEntity.NickName);
            com.bumptech.glide.Glide.with(context).load(cardEntity.UserFace).placeholder(com.dortavel.dongdongbroker.R.drawable.ic_broker_man_head)
                    .error(com.dortavel.dongdongbroker.R.drawable.ic_broker_man_head).into(iv_head);
            // The label view hands out a state object, which is filled here and then bound back to
            // it.
            UserLableView.UserLabelState state = view_userlable.newState();
            state.isVip = cardEntity.IsVip;
            view_userlable.bindState(state);
            tv_company.setText(cardEntity.Company);

            tv_area.setText("");
            tv_area.setText(String.format("服务区域：%s",cardEntity.Area));
        }

    }

    @OnClick({com.dortavel.dongdongbroker.R.id.llyt_load, com.dortavel.dongdongbroker.R.id.imgv_load})
    void OnViewClick(View v) {
        switch (v.getId()) {
            case com.dortavel.dongdongbroker.R.id.llyt_load:
                // Dismisses only while the dialog is showing, so a repeated tap does nothing.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case com.dortavel.dongdongbroker.R.id.imgv_load:
                if (saving) {
                    return;
                }
                Handler handler = new Handler();
                handler.post(saveAction);
                break;
        }
    }

    /**
     * Created once per dialog in this field's initializer, so each click posts the same runnable.
     */
    final Runnable saveAction = new ShowCodeLayoutRunnable(this);

    final void saveQrCode(View view) {
        saving = true;
        // The drawing cache turns the view's current rendering into the bitmap that is written
        // out.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = view.getDrawingCache();
        try {
            // Files go into a fixed folder under external storage, which is created on first use;
            // names get a timestamp with the qr_ prefix and the .jpg suffix.
            String path = com.dortavel.common.util.file.FileUtils.getExternalStoragePath() + "/dongdongBroker/Images/save";
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            path = path + "/" + com.dortavel.common.util.file.FileUtils.buildTimestampedName("qr_", ".jpg");
            // The cast sits inside the try, so a context that is not an Activity lands in the
            // catch block after the file is written, and no SaveCodeRunnable is posted.
            BitmapUtils.saveBitmap(bitmap, path);
            ((Activity)context).runOnUiThread(new SaveCodeRunnable(this, path));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a failed save still lets the next click try again.
            saving = false;
        }
        // Frees the cached bitmap after the save attempt; caching stays enabled on the view.
        view.destroyDrawingCache();
    }
}
