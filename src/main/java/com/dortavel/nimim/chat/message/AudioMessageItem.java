/*
 * Renders a voice message row inside the shared message frame. The bubble width grows with clip
 * length along an arctangent curve, a duration label sits on the sender's side, and an unread dot
 * marks received clips that have not been played. A tap hands the message to the AudioPlayManager
 * singleton, which has one shared play listener slot. That slot points at this holder's
 * AudioPlayCallback while its clip plays, and is cleared on rebind or recycle if it still points
 * here. The callback drives the label and the frame animation back through updateDurationText,
 * startPlayAnimation and stopPlayAnimation.
 */
package com.dortavel.nimim.chat.message;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.audio.AudioPlayManager;
import com.dortavel.nimim.chat.audio.AudioPlayer;
import com.dortavel.nimim.common.util.DateFormatUtil;
import com.dortavel.nimim.common.util.ScreenUtils;

public class AudioMessageItem extends BaseMessageItem {

    private TextView durationLeftView;

    private TextView durationRightView;

    private View containerView;

    private View unreadIndicator;
    private ImageView playingAnimationView;

    private AudioPlayManager audioPlayer;

    /**
     * Clip length in seconds at which the bubble reaches full width; calcWidth clamps longer clips
     * to the maximum. It is public and static, so changing it affects every audio row.
     */
    public static int maxSeconds = 60;

    /**
     * 60% of ScreenUtils.screenWidth; a 1080 px wide screen gives 648 px.
     */
    public static int getMaxWidth() {
        return (int) (ScreenUtils.screenWidth * 0.6);
    }

    /**
     * 18.75% of the screen width; 1080 px gives 202.5, truncated to 202 px.
     */
    public static int getMinWidth() {
        return (int) (ScreenUtils.screenWidth * 0.1875);
    }

    /**
     * One callback per holder. refreshPlayState and onRecycle compare the manager's current
     * listener with this instance to tell whether the manager is reporting to this row.
     */
    private AudioPlayer.AudioPlayListener playCallback = new AudioPlayCallback(this);

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_audio;
    }

    @Override
    protected void initContentViews() {
        durationLeftView = findView(R.id.tv_audio_duration_left);
        durationRightView = findView(R.id.tv_audio_duration_right);
        containerView = findView(R.id.flyt_audio_container);
        unreadIndicator = findView(R.id.imgv_audio_unread_indicator);
        playingAnimationView = findView(R.id.imgv_audio_playing_animation);
        // The manager is a shared singleton, so every audio row talks to the same player and the
        // same single listener slot.
        audioPlayer = AudioPlayManager.getInstance(context);
    }

    @Override
    protected void bindContent() {
        // The direction layout runs first because it sets the animation drawable that
        // refreshPlayState later starts or stops.
        layoutByDirection();
        refreshStatus();
        refreshPlayState();
    }

    @Override
    protected void onContentClick() {
        if (audioPlayer == null) {
            return;
        }

        // Playback is skipped only for a received clip whose attachment has not finished
        // downloading; sent clips and downloaded received clips play.
        if (!(message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred)) {
            if (message.getStatus() != MsgStatusEnum.read) {
                // Only the dot is hidden here; this code does not change the message's read
                // status.
                unreadIndicator.setVisibility(View.GONE);
            }
            audioPlayer.startPlay(
                    500L, message, playCallback);
            audioPlayer.setPlayNext(true, adapter, message);
        }
    }

    private void layoutByDirection() {
        // Received clips put the label on the left and the animation at the left edge, and sent
        // clips mirror this. Both branches set visibility explicitly because holders are reused
        // across directions.
        if (isReceived()) {
            durationRightView.setVisibility(View.GONE);
            durationLeftView.setVisibility(View.VISIBLE);

            setViewGravity(playingAnimationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) durationLeftView
                    .getLayoutParams();
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            containerView.setPadding(ScreenUtils.dip2px(15), ScreenUtils.dip2px(13), ScreenUtils.dip2px(10),
                    ScreenUtils.dip2px(12));

            playingAnimationView.setBackgroundResource(R.drawable.ic_audio_animation_left);
            durationLeftView.setTextColor(durationLeftView.getContext().getResources()
                    .getColor(R.color.nim_text_chat_audio_time_left));
        } else {
            durationLeftView.setVisibility(View.GONE);
            durationRightView.setVisibility(View.VISIBLE);

            setViewGravity(playingAnimationView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) durationRightView
                    .getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

            // Sent clips never show the unread dot.
            unreadIndicator.setVisibility(View.GONE);
            containerView.setPadding(ScreenUtils.dip2px(12), ScreenUtils.dip2px(13), ScreenUtils.dip2px(15),
                    ScreenUtils.dip2px(8));
            playingAnimationView.setBackgroundResource(R.drawable.ic_audio_animation_right);
            durationRightView.setTextColor(durationRightView.getContext().getResources()
                    .getColor(R.color.nim_text_chat_audio_time));
        }
    }

    /**
     * 刷新失败提示、进度条和未读标识
     */
    private void refreshStatus() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();

        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attachStatus = message.getAttachStatus();

        // alert button
        if (TextUtils.isEmpty(attachment.getPath())) { // 文件不存在或未下载完成
            // The alert visibility is rewritten only when no local file path exists; with a path,
            // the alert keeps whatever BaseMessageItem.updateStatus set.
            if (attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        // progress bar
        if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
            // Overrides the base progress state, so a download in progress also shows the spinner,
            // not only sending.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // play status
        if (isReceived() && attachStatus == AttachStatusEnum.transferred) {
            // The dot shows only for received clips that are fully downloaded and not yet marked
            // read.
            if (status != MsgStatusEnum.read) {
                unreadIndicator.setVisibility(View.VISIBLE);
            } else {
                unreadIndicator.setVisibility(View.GONE);
            }
        } else {
            unreadIndicator.setVisibility(View.GONE);
        }

        // A default attach status means nothing has been fetched yet, so the download starts here
        // during binding.
        if (AttachStatusEnum.def == attachStatus) {
            // 如果没有下载则去下载附件
            downloadAttachmentIfNeeded();
        }
    }

    private void refreshPlayState() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        // The attachment's duration passes through DateFormatUtil.secondsFromMillis before it is
        // used for the width or the label.
        long duration = attachment.getDuration();
        setContainerWidth(duration);

        // A reused holder may have shown another clip, so when this message is not playing, the
        // callback is detached if it is still the manager's listener. Otherwise the callback is
        // reattached, so progress keeps flowing when a row scrolls back while its clip plays.
        if (!isPlaying(audioPlayer, message)) {
            if (audioPlayer.getPlayListener() != null && audioPlayer.getPlayListener().equals(playCallback)) {
                audioPlayer.setPlayListener(null);
            }
            updateDurationText(duration);
            stopPlayAnimation();
        } else {
            // recover audio playing UI
            audioPlayer.setPlayListener(playCallback);
            startPlayAnimation();
        }
    }

    private void setContainerWidth(long duration) {
        long secondsFromMillis = DateFormatUtil.secondsFromMillis(duration);
        int width = calcWidth(secondsFromMillis, maxSeconds);
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        params.width = width;
        containerView.setLayoutParams(params);
    }

    /**
     * Maps seconds to pixels as min + (max - min) * 2/π * atan(seconds / 10), so short clips grow
     * fast and long ones flatten out. With max 648 and min 202: 10 s gives 202 + 446/2 = 425, 60 s
     * gives about 601, 0 or less gives 202, and above maxDuration gives 648. The final clamp keeps
     * every result within min and max.
     */
    private int calcWidth(long duration, int maxDuration) {
        int max = getMaxWidth();
        int min = getMinWidth();
        int width;
        if (duration <= 0) {
            width = min;
        } else if (duration > 0 && duration <= maxDuration) {
            // 基于反正切函数计算audio气泡宽度
            width = (int) ((max - min) * 2 / Math.PI * Math.atan(duration / 10.0) + min);
        } else {
            width = max;
        }

        if (width < min) {
            width = min;
        } else if (width > max) {
            width = max;
        }

        return width;
    }

    /**
     * Shows whole seconds followed by a double-quote character. Both labels are written so
     * whichever one is visible is current, and a negative second count blanks them.
     */
    void updateDurationText(long duration) {
        long secondsFromMillis = DateFormatUtil.secondsFromMillis(duration);
        if (secondsFromMillis < 0) {
            durationRightView.setText("");
            durationLeftView.setText("");
        } else {
            durationRightView.setText(secondsFromMillis + "\"");
            durationLeftView.setText(secondsFromMillis + "\"");
        }
    }

    /**
     * False when nothing is playing; otherwise it matches through the SDK's isTheSame, not by
     * object reference.
     */
    protected boolean isPlaying(AudioPlayManager manager, IMMessage message) {
        if (manager.getPlayingMessage() == null) {
            return false;
        }
        return manager.getPlayingMessage().isTheSame(message);
    }

    /**
     * Acts only when the background set by layoutByDirection is a frame animation.
     */
    final void startPlayAnimation() {
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) playingAnimationView.getBackground()).start();
        }
    }

    final void stopPlayAnimation() {
        if (playingAnimationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable frameAnimation = ((AnimationDrawable) playingAnimationView.getBackground());
            frameAnimation.stop();
            // The resting frame is index 2, not the frame where playback stopped, so an idle row
            // shows the same image after every stop.
            frameAnimation.selectDrawable(2);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();

        // Clears the shared listener only if it still belongs to this holder, so another row's
        // active playback keeps its callback.
        if (audioPlayer.getPlayListener() != null && audioPlayer.getPlayListener().equals(playCallback)) {
            // 解除语音播放的回调, 防止内存泄漏
            audioPlayer.setPlayListener(null);
        }
    }
}
