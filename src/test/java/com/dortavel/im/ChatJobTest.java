package com.dortavel.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.MyLookHouseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.fragment.P2PChatFragment;
import com.dortavel.im.message.AttachmentParser;
import com.dortavel.im.ui.P2PChatActivityV2;
import com.dortavel.nimim.chat.ui.ShowImgActivity;
import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat job: from the 消息 tab a broker opens the chat with another broker, texts go both ways (an empty text is
 * not sent), a photo taken with the camera goes out (no progress left under it) and opens in ShowImgActivity, and a
 * held voice button sends a clip. A booking bubble opens the viewings of its own house type.
 * While the voice button is held, the mic shows the level the broker speaks at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the photo is decoded and scaled as on a phone
public class ChatJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** The messages the chat list holds, in order. */
    private static List<IMMessage> messages(View chat) {
        ListAdapter list = ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
        List<IMMessage> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof IMMessage) {
                out.add((IMMessage) list.getItem(i));
            }
        }
        return out;
    }

    /** The chat as "> " (sent) or "< " (received) lines of the type and, for texts, the content. */
    private static String texts(View chat) {
        StringBuilder out = new StringBuilder();
        for (IMMessage m : messages(chat)) {
            out.append(m.getDirect() == MsgDirectionEnum.Out ? "> " : "< ").append(m.getMsgType()).append(' ')
                    .append(m.getMsgType() == MsgTypeEnum.text ? m.getContent() : "").append('\n');
        }
        return out.toString();
    }

    /** Taps the photo in the chat: the viewer opens on it and shows the picture. */
    static void viewPhoto(Activity screen, View chat, IMMessage photo) {
        ListView list = chat.findViewById(R.id.lv_chat);
        int row = 0;
        while (list.getAdapter().getItem(row) != photo) {
            row++;
        }
        int at = row;
        list.setSelection(at);
        // the photo's row on screen: once sent or fetched, no progress (such as "100%") shows under the picture
        View photoRow = StartRunner.await(() -> {
            View r = list.getChildAt(at - list.getFirstVisiblePosition());
            StringBuilder words = new StringBuilder();
            if (r != null) {
                StartRunner.describe(r, "", words);
            }
            return r != null && r.findViewById(R.id.imgv_pic) != null && words.indexOf("%") < 0 ? r : null;
        });
        StartRunner.tapShown(photoRow.findViewById(R.id.message_item_content));
        Intent viewer;
        do {   // past the permission screen and the camera started before
            viewer = shadowOf(screen).getNextStartedActivity();
        } while (viewer.getComponent() == null || !viewer.getComponent().getClassName().equals(ShowImgActivity.class.getName()));
        assertEquals(photo.getUuid(), viewer.getStringExtra("MessageId"));
        ShowImgActivity shown = Robolectric.buildActivity(ShowImgActivity.class, viewer).setup().get();
        StartRunner.await(() -> {
            assertNotEquals("下载失败", ShadowToast.getTextOfLatestToast());
            ImageView picture = shown.findViewById(R.id.imgv_img);
            return picture != null && picture.getDrawable() != null ? true : null;
        });
    }

    /**
     * The row of the chat's card (a shared article, post, file, dynamic or business card) whose card, the view of the
     * container id, shows the text, once it is in the chat.
     */
    public static View card(View chat, int container, String text) {
        ListView list = chat.findViewById(R.id.lv_chat);
        try {
            return StartRunner.await(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    StringBuilder shown = new StringBuilder();
                    if (row.findViewById(container) != null) {
                        StartRunner.describe(row.findViewById(container), "", shown);
                    }
                    if (shown.indexOf(text) >= 0) {
                        return row;
                    }
                }
                return null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no card shows '" + text + "'; the chat shows:\n" + MessagesJobTest.rows(list));
        }
    }

    /** Taps the card of a row: the screen it opens. */
    public static Intent open(Activity screen, View row) {
        row.findViewById(R.id.message_item_content).performClick();
        return StartRunner.await(() -> shadowOf(screen).getNextStartedActivity());
    }

    /** Home -> 消息 -> the chat with the other broker -> its card that shows the text, tapped: what the tap opens. */
    public static Intent openCard(User with, int container, String text) {
        P2PChatFragment chat = openChat(with);
        return open(chat.getActivity(), card(chat.getView(), container, text));
    }

    /** Home -> 消息 -> the chat with the other broker, once it is listed there. */
    public static P2PChatFragment openChat(User with) {
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_msg).performClick();
        ListView chats = MessagesJobTest.page(home.findViewById(R.id.vp_message), 0).findViewById(R.id.lv_message);
        StartRunner.await(() -> MessagesJobTest.rows(chats).contains(with.getNickName()) ? true : null);
        MessagesJobTest.tap(chats, "broker" + with.getUserId());
        Intent opened = StartRunner.await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(P2PChatActivityV2.class.getName(), opened.getComponent().getClassName());
        P2PChatActivityV2 screen = Robolectric.buildActivity(P2PChatActivityV2.class, opened).setup().get();
        P2PChatFragment fragment = (P2PChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llyt_chat);
        StartRunner.await(() -> fragment.ready ? true : null);
        return fragment;
    }

    @Test
    public void brokersChatFromTheMessagesTab() throws Exception {
        // the phone's SD card
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001911", "王经理");
        User me = MessagesJobTest.signIn("13800001912", "张三");
        MessagesJobTest.say(wang, me, "您好，房子还在吗");
        P2PChatFragment fragment = openChat(wang);
        Activity screen = fragment.getActivity();
        View chat = fragment.getView();
        EditText input = chat.findViewById(R.id.et_chat_content);
        for (String text : new String[]{"在的，欢迎看房", "  ", "明天上午十点可以"}) {
            input.setText(text);
            View send = chat.findViewById(R.id.bt_send);
            if (send.getVisibility() == View.VISIBLE) {
                StartRunner.tapShown(send);
            } else {
                assertEquals("  ", text);   // nothing typed: no send button, the add button instead
            }
        }
        MessagesJobTest.say(wang, me, "好的，十点见");
        StartRunner.await(() -> texts(chat).endsWith("< text 好的，十点见\n") ? true : null);
        assertEquals("< text 您好，房子还在吗\n> text 在的，欢迎看房\n> text 明天上午十点可以\n< text 好的，十点见\n", texts(chat));

        // a photo: the camera app writes the picture where the chat asked and answers OK
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRunner.tapShown(chat.findViewById(R.id.imgbtn_add));
        StartRunner.tapShown(chat.findViewById(R.id.imgv_take_photos));
        // the app's permission screen answers first (the camera is allowed), then the camera opens
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity permission = Robolectric.buildActivity(com.dortavel.common.permission.PermissionActivity.class, ask).setup().get();
        shadowOf(screen).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the app's FileProvider names the SD card "external" (res/xml/file_paths.xml)
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/external/".length());
        try (OutputStream out = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory(), shot))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        IMMessage photo = StartRunner.await(() -> {
            for (IMMessage m : messages(chat)) {
                if (m.getAttachment() instanceof ImageAttachment && ((ImageAttachment) m.getAttachment()).getUrl() != null) {
                    return m;
                }
            }
            return null;
        });
        viewPhoto(screen, chat, photo);

        // hold to talk: the voice button held two seconds sends a clip
        StartRunner.tapShown(chat.findViewById(R.id.imgbtn_switch_voice));
        View voice = chat.findViewById(R.id.bt_voice);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        voice.getLocationOnScreen(at);
        float x = at[0] + voice.getWidth() / 2f, y = at[1] + voice.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
        IMMessage clip = StartRunner.await(() -> {
            for (IMMessage m : messages(chat)) {
                if (m.getAttachment() instanceof AudioAttachment) {
                    return m;
                }
            }
            return null;
        });
        assertTrue(((AudioAttachment) clip.getAttachment()).getDuration() > 0);

        // the other broker opens the photo it received
        MessagesJobTest.signInAgain(wang);
        P2PChatFragment theirs = openChat(me);
        IMMessage received = StartRunner.await(() -> {
            for (IMMessage m : messages(theirs.getView())) {
                if (m.getUuid().equals(photo.getUuid())) {
                    return m;
                }
            }
            return null;
        });
        viewPhoto(theirs.getActivity(), theirs.getView(), received);
    }

    @Test
    public void aBookingTipWithABracketedHouseNameShowsInTheChat() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001913", "王经理");
        User me = MessagesJobTest.signIn("13800001914", "张三");
        // the server's booking tip in their chat, the house named in brackets
        IMMessage tip = MessageBuilder.createCustomMessage("broker" + me.getUserId(), SessionTypeEnum.P2P,
                new AttachmentParser().parse("{\"type\":1004,\"data\":{\"text\":\"王经理预约了看房[湖滨一里]\",\"tipsType\":0}}"));
        tip.setFromAccount("broker" + wang.getUserId());
        ImStore.get().deliver(tip);
        StartRunner.awaitShown(openChat(wang).getView(), "王经理预约了看房[湖滨一里]");
    }

    @Test
    public void aBookingBubbleOpensTheViewingsOfItsOwnHouseType() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001915", "王经理");
        User me = MessagesJobTest.signIn("13800001916", "张三");
        // two bookings in their chat as SeeHousesActivity sends them: a house for sale (type 1), then one for rent (type 3)
        String[][] bookings = {{"1", "西湖/湖滨一里/2室1厅/89㎡"}, {"3", "拱墅/望京花园/1室1厅/50㎡"}};
        for (String[] b : bookings) {
            IMMessage booking = MessageBuilder.createCustomMessage("broker" + me.getUserId(), SessionTypeEnum.P2P,
                    new AttachmentParser().parse("{\"type\":1003,\"data\":{\"sourceId\":1,\"sourceType\":" + b[0]
                            + ",\"projectName\":\"\",\"houseInfo\":\"" + b[1] + "\",\"price\":300,\"bookingDate\":1700000000000,"
                            + "\"bookingPlace\":\"\",\"isRecommend\":false,\"image\":\"\",\"sourceUrl\":\"\"}}"));
            booking.setFromAccount("broker" + wang.getUserId());
            ImStore.get().deliver(booking);
        }
        P2PChatFragment chat = openChat(wang);
        View sale = card(chat.getView(), R.id.chat_booking_house, "湖滨一里");
        card(chat.getView(), R.id.chat_booking_house, "望京花园");   // the rent booking's bubble is bound after it
        // 查看详情 on the sale booking opens the viewings at the sale tab (0), not the rent one (10)
        sale.findViewById(R.id.rlyt_see_house_details).performClick();
        Intent viewings;
        do {
            viewings = StartRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } while (!viewings.getComponent().getClassName().equals(MyLookHouseActivity.class.getName()));
        assertEquals(0, viewings.getIntExtra("CurrentItem", -1));
    }

    /** The phone's microphone while the broker speaks: its recorder hears half the loudest level. */
    @Implements(MediaRecorder.class)
    public static class ShadowSpokenMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            return 16384;
        }
    }

    @Test
    @Config(shadows = {ShadowSaxXml.class, ShadowSpokenMicrophone.class})
    public void holdingToTalkShowsTheVoiceLevel() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001918", "王经理");
        User me = MessagesJobTest.signIn("13800001919", "张三");
        MessagesJobTest.say(wang, me, "您好");
        P2PChatFragment fragment = openChat(wang);
        View chat = fragment.getView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartRunner.tapShown(chat.findViewById(R.id.imgbtn_switch_voice));
        View voice = chat.findViewById(R.id.bt_voice);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        voice.getLocationOnScreen(at);
        float x = at[0] + voice.getWidth() / 2f, y = at[1] + voice.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // while the broker speaks, the lower half of the mic shows the level's darker wave
        View level = chat.findViewById(R.id.arm_volume);
        StartRunner.await(() -> {
            if (level.getWidth() == 0 || level.getHeight() == 0) {
                return null;
            }
            Bitmap drawn = Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888);
            level.draw(new Canvas(drawn));
            return drawn.getPixel(level.getWidth() / 2, level.getHeight() - 1) == 0xFF26A69A
                    && drawn.getPixel(level.getWidth() / 2, 0) == 0xFF80CBC4 ? true : null;
        });
        voice.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
