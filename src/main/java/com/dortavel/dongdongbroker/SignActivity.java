/*
 * Shows the daily sign-in result from intent extras: a column of seven dates with point labels, a
 * vertical progress line with a stamp for each signed day, and text for bonus coins and streak
 * length. InitData fills the texts and queues HANDLER_GETWIDTH after 300 ms so the line background
 * has been measured; that message stamps the days before today, sets the line to its previous
 * length and queues HANDLER_SETANIM. The animation grows the line by one day step and, on its last
 * frame, sends HANDLER_SETIMAGE to stamp today. For drawing the streak is capped at 7 days, while
 * labels shift for longer streaks.
 */
package com.dortavel.dongdongbroker;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.FontTextView;

public class SignActivity extends BaseActivity {

    private FontTextView tv_give_tip;
    private FontTextView tv_gold_num;
    private FontTextView tv_day1;
    private FontTextView tv_day2;
    private FontTextView tv_day3;
    private FontTextView tv_day4;
    private FontTextView tv_day5;
    private FontTextView tv_day6;
    private FontTextView tv_day7;
    private FontTextView tv_continuity_sign;
    private RelativeLayout rlyt_line;
    private ImageButton imgbtn_close;
    ImageView imgv_sign_line;
    ImageView imgv_sign_line_bg;
    /**
     * Message codes for the three steps above, always sent in this order.
     */
    private static final int HANDLER_GETWIDTH = 1;
    private static final int HANDLER_SETIMAGE = 2;
    private static final int HANDLER_SETANIM = 3;
    Handler handler;
    /**
     * Filled in HANDLER_GETWIDTH; height is the pixel step between day rows, shared by setImage
     * and the line animation.
     */
    int line_bg_width = 0;
    int line_bg_height = 0;
    int height = 0;
    /**
     * Streak length from the intent, forced to at least 1 in InitData; values above 7 are drawn as
     * 7.
     */
    int signDay = 1;
    private int giveGold = 0;
    private String date = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // InitUI must come first: it creates the handler that setDayJfText posts to.
        InitUI();
        InitData();
    }

    private void InitUI() {
        tv_give_tip = (FontTextView) findViewById(R.id.tv_give_tip);
        tv_gold_num = (FontTextView) findViewById(R.id.tv_gold_num);
        imgbtn_close = (ImageButton) findViewById(R.id.imgbtn_close);
        tv_day1 = (FontTextView) findViewById(R.id.tv_day1);
        tv_day2 = (FontTextView) findViewById(R.id.tv_day2);
        tv_day3 = (FontTextView) findViewById(R.id.tv_day3);
        tv_day4 = (FontTextView) findViewById(R.id.tv_day4);
        tv_day5 = (FontTextView) findViewById(R.id.tv_day5);
        tv_day6 = (FontTextView) findViewById(R.id.tv_day6);
        tv_day7 = (FontTextView) findViewById(R.id.tv_day7);
        tv_jf1 = (FontTextView) findViewById(R.id.tv_jf1);
        tv_jf2 = (FontTextView) findViewById(R.id.tv_jf2);
        tv_jf3 = (FontTextView) findViewById(R.id.tv_jf3);
        tv_jf4 = (FontTextView) findViewById(R.id.tv_jf4);
        tv_jf5 = (FontTextView) findViewById(R.id.tv_jf5);
        tv_jf6 = (FontTextView) findViewById(R.id.tv_jf6);
        tv_jf7 = (FontTextView) findViewById(R.id.tv_jf7);
        tv_continuity_sign = (FontTextView) findViewById(R.id.tv_continuity_sign);
        imgv_sign_line = (ImageView) findViewById(R.id.imgv_sign_line);
        imgv_sign_line_bg = (ImageView) findViewById(R.id.imgv_sign_line_bg);
        rlyt_line = (RelativeLayout) findViewById(R.id.rlyt_line);
        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_GETWIDTH:
                        line_bg_width = imgv_sign_line_bg.getWidth();
                        line_bg_height = imgv_sign_line_bg.getHeight();
                        // Example: a 630 px background gives (630 - 30) / 6 = 100 px per step.
                        height = (line_bg_height - 30)/6; //bg总高度/6(6中状态)always
                        int signDayTemp = signDay <= 7 ? signDay : 7;
                        // Stamps days 1 to signDayTemp - 1; today is stamped only when the
                        // animation ends, e.g. signDay 4 stamps days 1, 2 and 3 here.
                        for(int i=1;i<signDayTemp;i++)
                        {
                            setImage(signDayTemp,i);
                            dayTexts[i-1].setSelected(true);
                            jfTexts[i-1].setSelected(true);
                        }
                        if(signDayTemp == 1)
                        {
                            // With signDay 1 the line starts at 0; otherwise it starts at (days -
                            // 2) steps, e.g. signDay 4 and 100 px gives 200, just under the
                            // animation's start of 205.
                            imgv_sign_line.getLayoutParams().height =(signDayTemp -1) * height ; //left line height
                        }else {
                            imgv_sign_line.getLayoutParams().height =(signDayTemp -2)*  height ; //left line height
                        }
                        imgv_sign_line.requestLayout();
                        // Waits 500 ms after the stamps before growing the line.
                        handler.sendEmptyMessageDelayed(HANDLER_SETANIM, 500);
                        break;
                    case HANDLER_SETIMAGE:
                        // arg1 is the capped day while totalDay is the raw streak; getIndex
                        // returns 7 for day 7 either way.
                        setImage(signDay,msg.arg1);
                        dayTexts[msg.arg1 - 1].setSelected(true);
                        jfTexts[msg.arg1 - 1].setSelected(true);
                        break;
                    case HANDLER_SETANIM:
                        int tempHeightEnd;
                        int tempHeightBegin;
                        int duration;
                        if (signDay == 1) {
                            tempHeightBegin = 0;
                            tempHeightEnd = 5;// 5 为顶部出头的距离
                            duration = 10;
                        } else {
                            int tempDays = signDay <= 7? signDay : 7;
                            tempHeightBegin = height * (tempDays - 2) + 5;// 5 为顶部出头的距离
                            // Example: signDay 4, height 100 runs from 205 to 5 + 100 * 3 = 305.
                            tempHeightEnd = 5 + height * ((signDay <= 7? signDay : 7) - 1);// 顶部出头的距离 + 天数减1
                            duration = 500;//except first day ，will have anim
                        }
                        // Last case, so the missing break has no effect.
                        performAnimate(tempHeightBegin, tempHeightEnd, duration);
                }
            }
        };
    }
    /**
     * Indexed by day - 1 and filled in InitData before any handler message arrives.
     */
    FontTextView[] dayTexts = new FontTextView[7];
    FontTextView[] jfTexts = new FontTextView[7];
    private FontTextView tv_jf1;
    private FontTextView tv_jf2;
    private FontTextView tv_jf3;
    private FontTextView tv_jf4;
    private FontTextView tv_jf5;
    private FontTextView tv_jf6;
    private FontTextView tv_jf7;
    private void InitData()
    {
        if (getIntent().getExtras() != null) {
            signDay = getIntent().getExtras().getInt("signDay", 1);
            giveGold = getIntent().getExtras().getInt("giveGold", 0);
            date = getIntent().getExtras().getString("date");
        }
        if(signDay <= 0)
        {
            signDay = 1; //至少为1
        }
        dayTexts[0] = tv_day1;
        dayTexts[1] = tv_day2;
        dayTexts[2] = tv_day3;
        dayTexts[3] = tv_day4;
        dayTexts[4] = tv_day5;
        dayTexts[5] = tv_day6;
        dayTexts[6] = tv_day7;
        jfTexts[0] = tv_jf1;
        jfTexts[1] = tv_jf2;
        jfTexts[2] = tv_jf3;
        jfTexts[3] = tv_jf4;
        jfTexts[4] = tv_jf5;
        jfTexts[5] = tv_jf6;
        jfTexts[6] = tv_jf7;
        setDayJfText();
        // Level comes from a preference file keyed by the user id and defaults to 1.
        PreferenceStore ps = new PreferenceStore(getApplicationContext(), "dk_user_info" + user.getUserId());
        int level = ps.getInt("Grade", 1);
        tv_give_tip.setText("LV" + level + "额外赠送");
        tv_gold_num.setText(giveGold + "咚币");
        tv_continuity_sign.setText("已连续签到" + signDay + "天");


        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.center_text_red));
        SpannableStringBuilder span2;
        span2 = new SpannableStringBuilder(tv_gold_num.getText()
                .toString());  //要座标记的字符串
        // Colors only the leading number, e.g. giveGold 20 gives "20咚币" with characters 0 to 2
        // red.
        span2.setSpan(colorSpan, 0, String.valueOf(giveGold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_gold_num.setText(span2);

        span2 = new SpannableStringBuilder(tv_continuity_sign.getText()
                .toString());  //要座标记的字符串
        // The prefix "已连续签到" is 5 characters, so the span covers just the digits, e.g. signDay 12
        // colors characters 5 to 7.
        span2.setSpan(colorSpan, 5, 5 + String.valueOf(signDay).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_continuity_sign.setText(span2);
    }

    private void setDayJfText()
    {
        for(int i = 0; i < 7; i++)
        {
            dayTexts[i].setText(GetDate(i));
            jfTexts[i].setText(getJf(i));
        }
        // Delayed so the line background has a size by the time the message reads it.
        handler.sendEmptyMessageDelayed(HANDLER_GETWIDTH, 300);
    }
    /**
     * Row index shows the date minus (n - (index + 1)) days, with n = min(signDay, 7); e.g.
     * signDay 3 gives offsets 2, 1, 0 for the first rows and -1 to -4 for the rows after today.
     */
    private String GetDate(int index)
    {
        int tempNum = 0;
        if(signDay >= 7)
        {
            tempNum = 7 - (index + 1);
        }else
        {
            tempNum = signDay - (index + 1);
        }
        return DateUtils.getDayBeforeDate(date, tempNum);
    }
    /**
     * Up to 7 days the labels read +1 to +7; beyond, each row shifts by signDay - 7 and caps at 7,
     * e.g. signDay 9 gives +3, +4, +5, +6 and then +7 for the last three rows.
     */
    private String getJf(int index)
    {
        int tempNum = 0;
        String jfText = "";
        if(signDay <= 7)
        {
            jfText = "积分+" + (index + 1);
        }else
        {
            tempNum = (index + 1) + (signDay - 7);
            tempNum = tempNum > 7? 7 : tempNum;
            jfText = "积分+" + tempNum;
        }
        return jfText;
    }
    /**
     * 设置image
     * @param totalDay 总天数
     * @param day 第几天
     */
    final void setImage(int totalDay, int day)
    {
        // Square stamp of line_bg_width - 4, centered and aligned to the top of the line
        // background, then pushed down one step per earlier day.
        ImageView signImage= new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(line_bg_width - 4, line_bg_width - 4);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imgv_sign_line_bg);
        int constant = 0;
        LogUtils.logVerbose("SignActivity", "dpi:" + dm.densityDpi);
        // Per-density correction to the step; densities not listed keep 0.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_LOW://0.75
                constant = 0;
                break;
            case DisplayMetrics.DENSITY_MEDIUM://1.0
                constant = -5;
                break;
            case DisplayMetrics.DENSITY_HIGH://1.5
                constant = -3;
                break;
            case DisplayMetrics.DENSITY_XHIGH://2.0
                constant = 0;
                break;
            case DisplayMetrics.DENSITY_XXHIGH://3.0
                constant = 3;
                break;
        }
        int typeNum = getIndex(totalDay, day);
        int left = DensityUtil.dpToPx(getApplicationContext(), 1.5f);
        // Example: height 100 on a medium-density screen (constant -5) puts day 3 at 105 * 2 = 210
        // px.
        int top = (height - constant) * (day - 1);
        switch (typeNum) {
            case 1:
                signImage.setImageResource(R.drawable.ic_sign_day1);
                break;
            case 2:
                signImage.setImageResource(R.drawable.ic_sign_day2);
                break;
            case 3:
                signImage.setImageResource(R.drawable.ic_sign_day3);
                break;
            case 4:
                signImage.setImageResource(R.drawable.ic_sign_day4);
                break;
            case 5:
                signImage.setImageResource(R.drawable.ic_sign_day5);
                break;
            case 6:
                signImage.setImageResource(R.drawable.ic_sign_day6);
                break;
            case 7:
                signImage.setImageResource(R.drawable.ic_sign_day7);
                break;
            default:
                signImage.setImageResource(R.drawable.ic_sign_day7);
                break;
        }
        layoutParams.setMargins(left, top, 0, 0);
        signImage.setLayoutParams(layoutParams);
        rlyt_line.addView(signImage);
    }

    /**
     * 添加线的动画
     * @param start 线初始化的高度
     * @param end 线结束的高度
     * @param duration 动画执行时间
     */
    @SuppressLint("NewApi")
    final void performAnimate(final int start, final int end, int duration)
    {
        // The animator counts 1 to 100 and each value, divided by 100, is mapped between start and
        // end, e.g. 205 to 305 at value 50 gives 255.
        ValueAnimator anim = ValueAnimator.ofInt(1, 100);

        final IntEvaluator evaluator = new IntEvaluator();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();

                // The last frame posts today's stamp, so it appears only once the line reaches its
                // end.
                if(currentValue == 100)
                {
                    Message msg = new Message();
                    msg.what = HANDLER_SETIMAGE;
                    msg.arg1 = signDay <= 7? signDay : 7;
                    handler.sendMessage(msg);
                }

                float fraction = currentValue / 100f;
                int heightTemp = evaluator.evaluate(fraction, start, end);
                imgv_sign_line.getLayoutParams().height = heightTemp;
                imgv_sign_line.requestLayout();
            }
        });
        anim.setDuration(duration).start();
    }
    /**
     * Picks the stamp icon: day 1 gives 1, the last day or day 7 gives 7, and others give
     * floor(day / totalDay * 10), e.g. day 3 of 5 gives 6; values 8 and 9 (day 6 of 7 gives 8)
     * fall to the default icon in setImage.
     */
    private int getIndex(int totalDay, int dayNum)
    {
        int index = 0;
        if(dayNum == 1)
        {
            index = 1;
        } else if(dayNum == totalDay || dayNum == 7)
        {
            index = 7;
        }else {
            index = (int) (dayNum / (totalDay * 1.0f) * 10);
        }
        return index;
    }
}
