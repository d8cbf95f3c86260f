/*
 * Runs a chat input bar that switches between typed text, a hold-to-talk voice button, an emoji
 * panel and an attachment panel, and turns what the user enters into text or audio messages built
 * with MessageBuilder and handed to host.callback.sendMessage. The package's listener and Runnable
 * classes each keep a back reference and drive the bar through its package-private fields and
 * methods. inputLocked gates the face panel and the mode-switch buttons. pressing, recording and
 * willCancel tie voice-button touches to the recorder callbacks. One Handler posts delayed
 * keyboard, face-panel and hide tasks, and hideKeyboard and hideFacePanel remove the pending show
 * tasks. Mentions live in the text as [at:account,escapedName,digits] tags, are drawn as image
 * spans, and become "@name" when a team message is sent.
 */
package com.dortavel.nimim.chat.input;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.ChatAudioRecordMicView;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatInputBar implements IAudioRecordCallback {
    ChatHost host;
    private View rootView;
    private Handler handler;
    /**
     * Filled only by collectMentions while a team message is being sent, and cleared at the start
     * of each such send; entries are "all" or "account|id".
     */
    public ArrayList<String> mentionList = new ArrayList<>();
    ImageButton faceButton, keyboardFaceButton;
    LinearLayout bottomBar;
    protected AudioRecorder audioRecorder;
    EditText inputEdit;
    Button sendButton;
    ImageButton switchVoiceButton;
    ImageButton switchKeyboardButton;
    ImageButton addButton;
    /**
     * Holds only the bitmap drawn for the most recent mention in insertStyledText; earlier ones
     * are replaced, and onDestroy recycles this one.
     */
    Bitmap spanBitmap = null;
    EmoticonPickerView facePicker;
    ChatAudioRecordMicView volumeView;
    TextView voiceTipText;
    TextView voiceTimeText;
    /**
     * Static, so every bar shares one counter; VoiceLevelMonitor resets it to 0 when it starts and
     * adds 0.2 per tick.
     */
    static float recordSeconds;
    private RelativeLayout audioLayout;
    private ImageView volumeImage;
    private ImageView cancelImage;
    private Button voiceButton;
    /**
     * Set by onRecordStart and cleared by stopVoiceRecording; it gates the cancel tip updates and
     * the failure toast.
     */
    private boolean recording = false;
    /**
     * The cancel state last shown, so the tip text changes only when the finger crosses the
     * boundary and not on every move.
     */
    private boolean willCancel = false;
    LinearLayout photoLayout;
    ImageView photosImage;
    ImageView takePhotoImage;
    ImageView houseImage;
    // 房源按钮
    private LinearLayout houseLayout;
    // 名片
    private LinearLayout cardLayout;
    ImageView cardImage;
    /**
     * True only between ACTION_DOWN and the next up or cancel on the voice button.
     */
    boolean pressing = false;
    private long lastEventTime = 0;
    /**
     * While true, the face panel cannot open or close and the text-mode calls leave the switch
     * buttons as setInputLocked set them.
     */
    boolean inputLocked = false;

    /**
     * init runs at once, so rootView must already hold every view id that findViews looks up; a
     * missing one fails at its first use.
     */
    public ChatInputBar(ChatHost context, View view) {
        host = context;
        rootView = view;
        handler = new Handler();
        init();
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        recording = true;
        // If the finger has already lifted, the recording goes on but no overlay or level
        // thread is shown.
        if (!pressing) {
            return;
        }

        // Reached only while the finger is still down; the button shows the "end" label and
        // pressed background until stopVoiceRecording restores them.
        voiceButton.setText(R.string.record_audio_end);
        ImageViewUtil.setBackgroundRes(voiceButton, R.drawable.bg_chat_voice_press);

        updateCancelTip(false);
        showVoiceOverlay();
        // Starts a new level-monitor thread for each recording; its loop ends on its own once the
        // recorder stops recording.
        new Thread(voiceLevelTask).start();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Audio goes through the same send callback as text, but the text field is left untouched.
        IMMessage message = MessageBuilder.createAudioMessage(host.sessionId, host.sessionType, audioFile, audioLength);
        host.callback.sendMessage(message, "", false);
    }

    @Override
    public void onRecordFail() {
        // recording is cleared by stopVoiceRecording, so a failure reported after the user
        // released the button shows no toast.
        if (recording) {
            Toast.makeText(host.activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // At the length limit the overlay is hidden here, because no touch-up may arrive to call
        // stopVoiceRecording.
        hideVoiceOverlay();
        audioRecorder.handleEndRecord(true, maxTime);
    }

    public boolean isRecording() {
        return audioRecorder != null && audioRecorder.isRecording();
    }

    /**
     * Returns whether the panel was visible before this call, but schedules the hide in every
     * case; userJump true posts it with no delay, false waits one double-tap timeout.
     */
    public boolean dismissFacePanel(boolean userJump) {
        boolean showing = facePicker != null && facePicker.getVisibility() == View.VISIBLE;
        scheduleHideFacePanel(userJump);
        return showing;
    }

    private void init() {
        findViews();
        bindClickListeners();
        bindTextListeners();
        bindVoiceButtonTouch();
        // Sets the send or add button to match any starting text without clearing it.
        resetInput(false);
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
        // setText also passes through InputTextWatcher, so a text longer than 7 characters is
        // cleared and re-inserted as styled text.
        updateSendButton(inputEdit);
    }

    public String getInputText() {
        return inputEdit.getText().toString().trim();
    }

    private void findViews() {
        bottomBar = (LinearLayout) rootView.findViewById(R.id.llyt_bottom_bar);
        inputEdit = (EditText) rootView.findViewById(R.id.et_chat_content);
        faceButton = (ImageButton) rootView.findViewById(R.id.imgbtn_face);
        keyboardFaceButton = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_keybroad_face);
        addButton = (ImageButton) rootView.findViewById(R.id.imgbtn_add);
        sendButton = (Button) rootView.findViewById(R.id.bt_send);
        voiceButton = (Button) rootView.findViewById(R.id.bt_voice);
        switchVoiceButton = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_voice);
        switchKeyboardButton = (ImageButton) rootView.findViewById(R.id.imgbtn_switch_keybroad);
        audioLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_audio);
        volumeView = (ChatAudioRecordMicView) rootView.findViewById(R.id.arm_volume);
        volumeImage = (ImageView) rootView.findViewById(R.id.imgv_volume);
        cancelImage = (ImageView) rootView.findViewById(R.id.imgv_rec_cancel);
        voiceTipText = (TextView) rootView.findViewById(R.id.tv_voice_tip);
        voiceTimeText = (TextView) rootView.findViewById(R.id.tv_voice_lasttime);
        facePicker = (EmoticonPickerView) rootView.findViewById(R.id.fv_face);
        // Stickers are turned off, so the picker reports only emoji and the delete key to
        // EmoticonInsertListener.
        facePicker.setWithSticker(false);
        facePicker.setEmojiSelectListener(new EmoticonInsertListener(this));
        photoLayout = (LinearLayout) rootView.findViewById(R.id.llyt_photo);
        photosImage = (ImageView) rootView.findViewById(R.id.imgv_photos);
        takePhotoImage = (ImageView) rootView.findViewById(R.id.imgv_take_photos);
        houseImage = (ImageView) rootView.findViewById(R.id.imgv_house);
        houseLayout = (LinearLayout) rootView.findViewById(R.id.llyt_house);
        cardLayout = (LinearLayout) rootView.findViewById(R.id.llyt_card);
        cardImage = (ImageView) rootView.findViewById(R.id.imgv_card);
    }

    private void bindClickListeners() {
        switchVoiceButton.setOnClickListener(toolbarClickListener);
        switchKeyboardButton.setOnClickListener(toolbarClickListener);
        keyboardFaceButton.setOnClickListener(toolbarClickListener);
        addButton.setOnClickListener(toolbarClickListener);
        faceButton.setOnClickListener(toolbarClickListener);
        sendButton.setOnClickListener(toolbarClickListener);
        photosImage.setOnClickListener(toolbarClickListener);
        takePhotoImage.setOnClickListener(toolbarClickListener);
        houseImage.setOnClickListener(toolbarClickListener);
        cardImage.setOnClickListener(toolbarClickListener);
    }

    private void bindTextListeners() {
        inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
        inputEdit.setOnTouchListener(new InputTouchListener(this));
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * Instance field initializers run before the constructor body, so this and the other listener
     * and task fields already exist when init binds them.
     */
    private View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);

    private TextWatcher inputWatcher = new InputTextWatcher(this);

    void insertStyledText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // 添加对自定义表情解析的支持
        sb.append(EmojiHelper.buildSpannable(host.activity.getApplicationContext(), text, 0.6F, 0));
        // Group 1 is the account, group 2 the escaped display name and group 3 a digits-only id; a
        // tag whose id has other characters is not matched and stays plain text.
        Pattern atPattern = Pattern.compile("\\[at:(.*?),(.*?),(\\d+)\\]");
        Matcher m = atPattern.matcher(sb);
        while (m.find()) {
            String remainingName = m.group(2);
            String span = "@" + StringUtils.unescapeUnicode(remainingName) +
                    String.valueOf((char) 0x2005);

            TextView tagView = new TextView(host.activity);
            tagView.setText(span);
            tagView.setTextColor(host.activity.getResources().getColor(R.color.nim_text_edittext));
            tagView.setTextSize(16);
            // Each match overwrites spanBitmap, so after several mentions only the last bitmap is
            // kept for onDestroy to recycle.
            spanBitmap = BitmapUtils.viewToBitmap(tagView);

            //设置图文混合对象
            sb.setSpan(new ImageSpan(host.activity, spanBitmap), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // getSelectionStart returns -1 when the field has no cursor, and the clamp then inserts at
        // the start instead.
        int pos = Math.max(inputEdit.getSelectionStart(), 0);
        inputEdit.getEditableText().insert(pos, sb);
    }

    /**
     * Deletes the single character before the cursor; the cursor must sit after at least one
     * character, or the range passed to delete is negative.
     */
    public void deleteLastChar() {
        int index = inputEdit.getSelectionStart();
        inputEdit.getText().delete(index - 1, index);
    }

    /**
     * Does nothing outside team sessions; otherwise switches to text mode, schedules the keyboard
     * and inserts the tag. onWhat is not read.
     */
    public void insertAtMemberAndShowInput(String onWhat, String account, String name, String id) {
        if (host.sessionType != SessionTypeEnum.Team) {
            return;
        }
        showTextInput(true);
        insertAtTag(account, name, id);
    }

    public void insertAtMember(String displayName, String account, String id) {
        if (host.sessionType != SessionTypeEnum.Team) {
            return;
        }
        insertAtTag(displayName, account, id);
    }

    /**
     * Builds the raw tag, e.g. account "u1", name "Bob", id "42" gives "[at:u1,<escaped Bob plus
     * 0x2005>,42]". Because that insert is longer than 7 characters, InputTextWatcher rewrites it
     * into a styled span. id must be digits for the tag to be rendered and collected later.
     */
    private void insertAtTag(String displayName, String account, String id) {
        String span = String.format("[at:%s,%s,%s]", account, StringUtils.escapeUnicode(displayName) +
                String.valueOf((char) 0x2005), id);
        int pos = Math.max(inputEdit.getSelectionStart(), 0);
        inputEdit.getEditableText().insert(pos, span);
    }

    /**
     * For example, "[at:all,x,0]" adds "all" and "[at:u1,Bob,42]" adds "u1|42"; repeated tags are
     * added each time.
     */
    private void collectMentions(String text) {
        mentionList.clear();
        Pattern atPattern = Pattern.compile("\\[at:(.*?),(.*?),(\\d+)\\]");
        Matcher m = atPattern.matcher(text);
        while (m.find()) {
            String accid = m.group(1);
            String uid = m.group(3);
            if (accid.equals("all")) {
                mentionList.add(accid);
            } else {
                mentionList.add(accid + "|" + uid);
            }

        }

    }

    /**
     * jump true shows the keyboard through showKeyboardTask after 200 ms; false hides it, which
     * also removes a pending show.
     */
    public void showTextInput(boolean jump) {
        if (photoLayout.getVisibility() == View.VISIBLE) {
            photoLayout.setVisibility(View.GONE);
        }
        hideFacePanel();
        voiceButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        if (!inputLocked) {
            switchKeyboardButton.setVisibility(View.GONE);
            switchVoiceButton.setVisibility(View.VISIBLE);
        }
        if (jump) {
            handler.postDelayed(showKeyboardTask, 200);
        } else {
            hideKeyboard();
        }
    }

    /**
     * In team sessions the tags are first collected into mentionList, then reduced to "@"+name via
     * group 2 before the whole text is unescaped. Other sessions send any tag text unescaped but
     * otherwise unchanged. The field is cleared only when sendMessage returns true, so a refused
     * send keeps the draft.
     */
    final void sendTextMessage() {
        String content = inputEdit.getText().toString();
        if (host.sessionType == SessionTypeEnum.Team) {
            collectMentions(content);
            content = content.replaceAll("\\[at:(.*?),(.*?),(\\d+)\\]", "@$2");
        }
        IMMessage message = MessageBuilder.createTextMessage(host.sessionId, host.sessionType, StringUtils.unescapeUnicode(content));
        if (host.callback.sendMessage(message, "", false)) {
            resetInput(true);
        }
    }

    /**
     * The checks run in order: a host that cannot send stops here, and a missing RECORD_AUDIO
     * permission asks the host and returns without switching modes.
     */
    final void switchToVoice() {
        if (!host.callback.canSend()) {
            return;
        }
        if (!PermissionHelper.checkPermission(host.activity, Manifest.permission.RECORD_AUDIO)) {
            host.callback.requestRecordPermission();
            return;
        }
        if (photoLayout.getVisibility() == View.VISIBLE) {
            photoLayout.setVisibility(View.GONE);
        }
        inputEdit.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        hideFacePanel();
        switchVoiceButton.setVisibility(View.GONE);
        switchKeyboardButton.setVisibility(View.VISIBLE);
        keyboardFaceButton.setVisibility(View.GONE);
        faceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opens only from GONE; VISIBLE or INVISIBLE both lead to a hide.
     */
    final void toggleFacePanel() {
        if (facePicker == null || facePicker.getVisibility() == View.GONE) {
            showFacePanel();
        } else {
            hideFacePanel();
        }
    }

    /**
     * removeCallbacks stops a face panel show that showFacePanel posted 200 ms earlier from
     * reopening the panel after this hide.
     */
    public void hideFacePanel() {
        if (inputLocked) {
            return;
        }
        handler.removeCallbacks(showFaceTask);
        if (facePicker != null) {
            facePicker.setVisibility(View.GONE);
            faceButton.setVisibility(View.VISIBLE);
            keyboardFaceButton.setVisibility(View.GONE);
        }

    }

    /**
     * The pending keyboard show is removed first so that a delayed showKeyboardTask cannot reopen
     * the keyboard after this hide.
     */
    final void hideKeyboard() {
        handler.removeCallbacks(showKeyboardTask);
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
    }

    /**
     * Arranges the buttons for text mode, with the keyboard-face button showing, but does not open
     * the keyboard.
     */
    final void showKeyboardMode() {
        if (!inputLocked) {
            voiceButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            keyboardFaceButton.setVisibility(View.VISIBLE);
            switchKeyboardButton.setVisibility(View.GONE);
            switchVoiceButton.setVisibility(View.VISIBLE);
            faceButton.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden before the panel appears. The panel is made visible now and again by
     * showFaceTask 200 ms later. Focus stays on the field so that emoji go in at the cursor.
     */
    private void showFacePanel() {
        if (inputLocked) {
            return;
        }

        hideKeyboard();
        showKeyboardMode();

        photoLayout.setVisibility(View.GONE);
        inputEdit.requestFocus();
        handler.postDelayed(showFaceTask, 200);
        facePicker.setVisibility(View.VISIBLE);
        faceButton.setVisibility(View.GONE);
        keyboardFaceButton.setVisibility(View.VISIBLE);
    }

    /**
     * After the keyboard request the host is told through onInputShown.
     */
    final void showKeyboard(EditText textEditor, boolean moveCursorToEnd) {
        textEditor.requestFocus();
        if (moveCursorToEnd) {
            textEditor.setSelection(textEditor.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEditor, 0);
        host.callback.onInputShown();
    }

    private void resetInput(boolean clearText) {
        if (clearText) {
            inputEdit.setText("");
        }
        updateSendButton(inputEdit);
    }

    /**
     * Whitespace-only text counts as empty: the add button shows. Any other text swaps it for the
     * send button.
     */
    void updateSendButton(EditText editView) {
        if (StringUtils.isBlank(editView.getText().toString().trim())) {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    private Runnable pendingFaceHideTask;

    /**
     * One ResetInputTask is reused. Handler allows the same Runnable to be queued twice, so each
     * call adds another run.
     */
    private void scheduleHideFacePanel(boolean now) {
        if (pendingFaceHideTask == null) {
            pendingFaceHideTask = new ResetInputTask(this);
        }
        long delay = now ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(pendingFaceHideTask, delay);
    }

    private Runnable showFaceTask = new ShowFacePanelTask(this);

    private Runnable showKeyboardTask = new ShowKeyboardTask(this);

    private void bindVoiceButtonTouch() {
        voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
    }

    /**
     * A touch counts as outside when its raw x lies left or right of the view on screen, or it is
     * more than 40 px above the view's top; below the view never counts. For a view whose top is
     * at y=1000, rawY 950 is outside and 970 is inside.
     */
    static boolean isTouchOutside(View targetView, MotionEvent event) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > (x + targetView.getWidth())
                || event.getRawY() < y - 40) {
            return true;
        }
        return false;
    }

    /**
     * Created once and kept for the bar's lifetime; later presses reuse it.
     */
    final void initRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(host.activity.getApplicationContext(), RecordType.AAC, 60, this);
        }
    }

    /**
     * The screen stays on until stopVoiceRecording clears the flag; willCancel is reset for the
     * new press.
     */
    final void startVoiceRecording() {
        host.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        willCancel = false;
    }

    /**
     * recording is cleared before completeRecord, so a fail callback raised by completing shows no
     * toast. setFlags with value 0 and the keep-screen-on mask clears only that flag.
     */
    final void stopVoiceRecording(boolean cancel) {
        recording = false;
        host.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);
        voiceButton.setText(R.string.record_audio);
        ImageViewUtil.setBackgroundRes(voiceButton, R.drawable.bg_chat_voice_nor);
        hideVoiceOverlay();
    }

    /**
     * Ignored until onRecordStart has set recording, and ignored again when the state has not
     * changed.
     */
    final void updateCancelState(boolean cancelByMove) {
        if (!recording) {
            return;
        }
        if (willCancel == cancelByMove) {
            return;
        }
        willCancel = cancelByMove;
        updateCancelTip(cancelByMove);
    }

    private void updateCancelTip(boolean cancel) {
        if (cancel) {
            voiceTipText.setText(R.string.recording_cancel_tip);
        } else {
            voiceTipText.setText(R.string.recording_cancel);
        }
    }

    private void showVoiceOverlay() {
        audioLayout.setVisibility(View.VISIBLE);
        voiceTipText.setVisibility(View.VISIBLE);
        voiceTimeText.setVisibility(View.GONE);
    }

    private void hideVoiceOverlay() {
        audioLayout.setVisibility(View.GONE);
    }

    /**
     * Called from the monitor thread, so the view update is posted to the UI thread.
     */
    void updateVoiceLevel(int level) {
        host.activity.runOnUiThread(new VoiceLevelUpdater(this, level));
    }

    private Runnable voiceLevelTask = new VoiceLevelMonitor(this);

    void updateRecordTime(int maxTime) {
        host.activity.runOnUiThread(new RecordTimeUpdater(this, maxTime));
    }

    public void setHouseVisibility(int visibility) {
        houseLayout.setVisibility(visibility);
    }

    public void setCardVisibility(int visibility) {
        cardLayout.setVisibility(visibility);
    }

    public void setSwitchVoiceVisibility(int visibility) {
        switchVoiceButton.setVisibility(visibility);
    }

    public void setFaceButtonVisibility(int visibility) {
        faceButton.setVisibility(visibility);
    }

    /**
     * Locking also hides the house entry, but unlocking does not show it again.
     */
    public void setInputLocked(boolean locked) {
        inputLocked = locked;
        if (locked) {
            setFaceButtonVisibility(View.GONE);
            setSwitchVoiceVisibility(View.GONE);
            setHouseVisibility(View.GONE);
        } else {
            setFaceButtonVisibility(View.VISIBLE);
            setSwitchVoiceVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the attachment panel, disables the add, voice and switch buttons and schedules a
     * delayed face-panel hide; false enables those buttons again.
     */
    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            photoLayout.setVisibility(View.GONE);
            addButton.setEnabled(false);
            voiceButton.setEnabled(false);
            switchVoiceButton.setEnabled(false);
            switchKeyboardButton.setEnabled(false);
            scheduleHideFacePanel(false);
        } else {
            addButton.setEnabled(true);
            voiceButton.setEnabled(true);
            switchVoiceButton.setEnabled(true);
            switchKeyboardButton.setEnabled(true);
        }
    }

    /**
     * Once a recorder exists, every pause completes it with cancel set, whether or not a recording
     * is running.
     */
    public void onPause() {
        if (audioRecorder != null) {
            stopVoiceRecording(true);
        }
        hideKeyboard();
    }

    public void onStop() {
        hideKeyboard();
    }

    /**
     * Only the last mention bitmap is recycled. The watcher field is set to null, so a second call
     * skips the removal.
     */
    public void onDestroy() {
        if (spanBitmap != null && !spanBitmap.isRecycled()) {
            spanBitmap.recycle();
        }
        if (inputWatcher != null) {
            inputEdit.removeTextChangedListener(inputWatcher);
            inputWatcher = null;
        }
    }
}
