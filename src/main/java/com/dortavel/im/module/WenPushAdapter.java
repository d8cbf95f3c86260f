/*
 * A RecyclerView adapter that lists IM messages as received text bubbles. Text messages get view
 * type 1 and a full row. Every other type gets an empty placeholder view that is never bound.
 * Binding formats the message time and loads the avatar once user info has been set. It also
 * converts line breaks to HTML breaks and runs the text through a processor built from image-span,
 * emoji and HTML interceptors.
 */
package com.dortavel.im.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.util.DateFormatUtil;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.EmojiFilter;
import com.dortavel.nimim.common.text.interceptor.HtmlInterceptor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;
import com.dortavel.circle.util.ImageLoader2;

import java.util.ArrayList;

public class WenPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this initial empty list with the list it is given.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();
    private NimUserInfo userInfo = null;
    private final TextProcessor textRenderer;

    public WenPushAdapter(Context context, ArrayList<IMMessage> messages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;

        // The interceptors are added in this order: image spans at 0.75 scale, then the emoji
        // filter, then the HTML handling.
        textRenderer = new TextProcessor.Builder(context)
                .addInterceptor(new ImageSpanInterceptor(0.75f, 0))
                .addInterceptor(new EmojiFilter())
                .addInterceptor(new HtmlInterceptor())
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 1 inflates the text row. Any other type returns a bare View holder, which
        // onBindViewHolder skips.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.listitem_whisper_text_receiver, parent, false);
                holder = new ViewHolder(view);
            }
            break;
            default: {
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(messages.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Text messages map to 1, and every other message type maps to 0.
        return (messages.get(position).getMsgType() == MsgTypeEnum.text) ? 1 : 0;
    }

    /**
     * Calling this does not refresh the list. Rows bound before it keep no avatar until they are
     * bound again.
     */
    public void setUserInfo(NimUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_whisper_receivertime)
        TextView tvWhisperReceivertime;
        @BindView(R.id.imgv_whisper_header)
        ImageView imgvWhisperHeader;
        @BindView(R.id.tv_whisper_text)
        TextView tvWhisperText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(IMMessage message, final int position) {

            // The adapter position is stored as the row's tag.
            itemView.setTag(position);

            String time = DateFormatUtil.formatChatTime(message.getTime(), false);
            tvWhisperReceivertime.setText(time);

            // The avatar loads only after setUserInfo has supplied a non-null user. Otherwise the
            // previous image stays.
            if (userInfo != null)
                ImageLoader2.getInstance().load(itemView.getContext(), userInfo.getAvatar(), imgvWhisperHeader).setAnimate(true).setDefaultHead();

            tvWhisperText.setMovementMethod(LinkMovementMethod.getInstance());
            // "\r\n" is replaced first so that it becomes one break, not two. For example,
            // "a\r\nb" becomes "a<br />b", while lone "\n" or "\r" also become single breaks.
            String contentString = message.getContent()
                    .replace("\r\n", "<br />")
                    .replace("\n", "<br />")
                    .replace("\r", "<br />");
            final SpannableStringBuilder sb = textRenderer.process(contentString);
            tvWhisperText.setText(sb);
        }
    }
}
