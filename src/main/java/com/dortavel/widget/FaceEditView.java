/*
 * A LinearLayout that inflates an input row with a text box, an emoji button, a send button and an
 * emoji picker, and switches the row between the soft keyboard and the picker. faceShown records
 * whether the picker is visible. The emoji button flips it, hiding the keyboard when the picker
 * opens and showing the keyboard when it closes. Send and a tap on the text box both close the
 * picker and notify the InputListener from setListener. Text changes and emoji picks go to
 * listener objects built with this view.
 */
package com.dortavel.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;

public class FaceEditView extends LinearLayout implements View.OnClickListener {
    /**
     * Host callbacks; both are optional, because every call site checks the listener for null.
     */
    public interface InputListener {
        void onClickInput();

        void onSend();
    }

    EditText editText;
    private Button sendButton;
    private Button faceButton;
    private InputMethodManager inputMethodManager;
    /**
     * True while the picker is visible; onClick and hideFacePanel keep it matching the picker's
     * visibility and the emoji button's icon.
     */
    public boolean faceShown;
    private InputListener listener;
    private EmoticonPickerView facePicker;

    public FaceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceEditView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = View.inflate(getContext(), R.layout.view_face_edit, null);
        // The layout is inflated with no parent, so its root gets explicit params here: full width
        // and content height.
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = (EditText) view.findViewById(R.id.edt_content);
        faceButton = (Button) view.findViewById(R.id.btn_face);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        facePicker = (EmoticonPickerView) view.findViewById(R.id.fv_face);

        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.setOnClickListener(this);

        facePicker.setWithSticker(false);
        facePicker.setEmojiSelectListener(emoticonListener);
        editText.addTextChangedListener(textWatcher);
    }

    private void hideKeyboard() {
        // Uses the text box's window token; flag 0 requests no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        // SHOW_FORCED asks for the keyboard even though the user did not tap the field.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                faceShown = !faceShown;
                if (faceShown) {
                    hideKeyboard();
                    // While the picker is open the emoji button shows a keyboard icon, since the
                    // next tap brings the keyboard back.
                    faceButton.setBackgroundResource(com.dortavel.nimim.R.drawable.ic_chat_keyboard_nor);
                } else {
                    showKeyboard();
                    faceButton.setBackgroundResource(R.drawable.ic_dong_circle_face);
                }
                // The picker's visibility is set on both branches from the new flag value.
                facePicker.setVisibility(faceShown ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_send:
                if (listener != null) {
                    listener.onSend();
                }
                // The picker closes after onSend, so the host's send handler still sees the picker
                // state from before the tap.
                hideFacePanel();
                break;
            case R.id.edt_content:
                // The text box is made focusable and the picker is closed before the host is told
                // about the tap.
                editText.setFocusable(true);
                hideFacePanel();
                if (listener != null) {
                    listener.onClickInput();
                }
                break;
        }
    }

    public TextView getEditText() {
        return editText;
    }

    /**
     * Does nothing when the picker is already hidden, so repeat calls leave the state unchanged.
     */
    public void hideFacePanel() {
        if (faceShown) {
            facePicker.setVisibility(View.GONE);
            faceButton.setBackgroundResource(R.drawable.ic_dong_circle_face);
            faceShown = false;
        }
    }

    /**
     * After this call, edits in the text box no longer reach the watcher created below; nothing in
     * this class adds it back.
     */
    public void removeTextWatcher() {
        editText.removeTextChangedListener(textWatcher);
    }

    /**
     * Field initializers run after the LinearLayout constructor returns and before init(), so both
     * objects exist when init() registers them.
     */
    private TextWatcher textWatcher = new FaceEditTextWatcher(this);

    private EmojiSelectListener emoticonListener = new FaceEmojiSelectListener(this);
}
