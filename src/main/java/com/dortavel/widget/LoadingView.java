/*
 * Status panel that inflates an image, a text line, a button and a progress spinner into itself,
 * then switches among them by an integer state code. setState stores the code, hides the spinner
 * and shows the image, then picks per code the picture, the text, and whether the button shows and
 * with which label; codes with no case keep only that reset. showEmptyState, setContent and
 * setContentText change views or text without touching the stored state. Button clicks go to a
 * LoadingViewClickListener built around this view, and an OnButtonClickListener can be registered
 * separately.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.EmptyContentHint;

public class LoadingView extends LinearLayout {
    /**
     * Last code passed to setState, package-visible, and stored even when no case matches it; its
     * initial 0 doesn't mean case 0 has run, since the views show the layout's defaults until
     * setState is first called.
     */
    int state = 0;
    /** State codes callers name: 32 loading, 37 failed with a refresh button. */
    public static final int STATE_LOADING = 32;
    public static final int STATE_ERROR = 37;
    private ImageView imageView;
    private FontTextView contentText;
    private Button emptyButton;
    /**
     * Only its visibility is ever toggled, so it is kept as a plain View.
     */
    private View progressBar;
    /**
     * Null until setOnButtonClickListener is called; each call replaces the previous listener.
     */
    OnButtonClickListener clickListener;
    Context context;
    /**
     * Callback type stored through setOnButtonClickListener; it takes the int state as its only
     * argument.
     */
    public interface OnButtonClickListener{
        void btnClick(int state);
    }
    public void setOnButtonClickListener(OnButtonClickListener listener){
        clickListener = listener;
    }
    public LoadingView(Context context) {
        super(context);
        // Must be assigned before initView, which reads this field to get the LayoutInflater; all
        // three constructors keep that order.
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search them.
        inflater.inflate(R.layout.view_loading, this);
        imageView = (ImageView) findViewById(R.id.imgv_pic);
        contentText = (FontTextView) findViewById(R.id.tv_content);
        // This id comes from the library module's R class, unlike the other three, so view_loading
        // must contain a view with that library id; if it is missing the call below throws on
        // null.
        emptyButton = (Button) findViewById(com.dortavel.library.R.id.bt_empty);
        progressBar = findViewById(R.id.pb_loading);
        // Wired once at construction; the handler receives this LoadingView itself.
        emptyButton.setOnClickListener(new LoadingViewClickListener(this));

    }

    /**
     * 设置提示文字
     */
    public void setContent(String text){
        // Skips silently if tv_content wasn't found; it changes only the text, not visibility or
        // state, and the next setState with a listed code overwrites it.
        if(contentText!=null){
            contentText.setText(text);
        }
    }

    /***
     * 展示为空状态并设置提示文字
     */
    public void showEmptyState(String text){
        // Leaves state unchanged, but hides the spinner and shows the image, which state 32 (and,
        // for the spinner, the layout's default) would otherwise leave shown and hidden.
        if (contentText != null) {
            contentText.setText(text);
        }
        progressBar.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        emptyButton.setVisibility(GONE);
        // The same picture that every listed setState code except 32 uses.
        imageView.setImageResource(R.drawable.ic_dongcircle_empty);
        contentText.setVisibility(VISIBLE);
    }

    /**
     * 按状态码切换图片、提示文字和按钮
     * (-1 加载失败, 17 需要登录, 32 加载中, 36/37 加载失败可刷新, 38 无网络可重试)
     */
    public void setState(int state) {
        // Assigned before the switch, so even an unknown code is remembered.
        this.state = state;
        // These two resets apply to every code, and case 32 is the only one that reverses them, so
        // leaving the loading state through any other code hides the spinner and brings the image
        // back.
        progressBar.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        // Most cases differ only in text: setState(28) shows the empty picture, hides the button
        // and asks EmptyContentHint for hint 11, while 0, 2 and 4 all pass -1. Codes with no case
        // (1, 11 to 16, 21, 22, 26 and anything outside -1 to 38) fall to default and keep the
        // previous picture, text and button.
        switch (state) {
            // -1 and 33 produce the same pull-to-refresh failure text with no button.
            case -1:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText("加载失败了,下拉刷新");
                break;
            case 0:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                emptyButton.setVisibility(GONE);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(5));
                emptyButton.setVisibility(GONE);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                emptyButton.setVisibility(GONE);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(7));
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(14));
                break;
            case 10:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                break;
            // 未登录时按钮显示为登录
            case 17:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                contentText.setText("您没登录哦~");
                // The label is set each time the button is shown, because 17, 36/37 and 38 share
                // this one button and a label would otherwise carry over from whichever of them
                // ran last.
                emptyButton.setText("登录");
                emptyButton.setVisibility(VISIBLE);
                break;
            case 18:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 19:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 20:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 23:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(6));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 24:
                contentText.setVisibility(VISIBLE);
                // A fixed string rather than an EmptyContentHint code, as in case 35.
                contentText.setText("文章已删除");
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 25:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(2));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 27:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(10));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 28:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(11));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 29:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(9));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 30:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(16));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 31:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(17));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            //状态加载中
            case 32:
                contentText.setVisibility(VISIBLE);
                contentText.setText("加载中...");
                // Overrides the reset above: the image is hidden and the spinner shown, and no
                // picture is set, so a later default-code call shows whatever picture was last
                // set.
                imageView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                emptyButton.setVisibility(GONE);
                break;
            case 33:
                contentText.setVisibility(VISIBLE);
                contentText.setText("加载失败了,下拉刷新");
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 34:
                contentText.setVisibility(VISIBLE);
                contentText.setText(EmptyContentHint.getEmptyContentHint(-1));
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 35:
                contentText.setVisibility(VISIBLE);
                contentText.setText("再试试搜索其他内容吧");
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(GONE);
                break;
            case 36:
            // 36 falls through, so it renders exactly as 37 (STATE_ERROR).
            case 37:
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                contentText.setVisibility(VISIBLE);
                emptyButton.setVisibility(VISIBLE);
                emptyButton.setText("刷新");
                contentText.setText("加载失败了");
                break;
            // Only 17, 36, 37 and 38 make the button visible; every other listed code hides it,
            // and default leaves it as it was.
            case 38:
                contentText.setVisibility(VISIBLE);
                contentText.setText("请检查您的网络");
                imageView.setImageResource(R.drawable.ic_dongcircle_empty);
                emptyButton.setVisibility(VISIBLE);
                emptyButton.setText("重试");
                break;
            default:
                break;
        }

    }

    /**
     * 设置原始文字
     */
    public void setContentText(String text){
        // Unlike setContent this has no null check, so it relies on initView having found
        // tv_content; like setContent it leaves state and visibility alone.
        contentText.setText(text);
    }
}
