/*
 * Checks the picture adapter in two modes, sharing one picture list with the adapter and one
 * main-looper Handler. In the first mode the count is the pictures plus one trailing add tile,
 * that tile's item is null, and each row's delete icon is hidden. After setData switches to
 * selected mode, clicking a row's delete icon removes that entity from the caller's own list. It
 * also posts a message to the Handler naming the removed picture.
 */
package com.dortavel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SourceImageListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseTypeImageAdapterTest {

    @Test
    public void deleteInSelectedModeRemovesThePictureAndTellsTheScreen() {
        List<SourceImageListEntity> images = new ArrayList<SourceImageListEntity>();
        SourceImageListEntity first = new SourceImageListEntity();
        SourceImageListEntity second = new SourceImageListEntity();
        images.add(first);
        images.add(second);
        final List<Message> received = new ArrayList<Message>();
        // Bound to the main looper, so messages reach handleMessage only when the test idles that
        // looper, which it does after the click.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the original message once
                // handleMessage returns, which would clear what and obj before the assertions read
                // them.
                received.add(Message.obtain(msg));
            }
        };
        HouseTypeImageAdapter adapter = new HouseTypeImageAdapter(RuntimeEnvironment.getApplication(), images, false, handler);
        // Two pictures and the add tile.
        assertEquals(3, adapter.getCount());
        // Position 2 is count minus one, the add tile, which has no entity behind it.
        assertNull(adapter.getItem(2));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.iv_delete).getVisibility());

        // Passing the same list with true switches to selected mode; only rows built after this
        // call show the delete icon.
        adapter.setData(images, true);
        View row = adapter.getView(0, null, parent);
        View delete = row.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Runs the message the delete click posted; without it received would still be empty.
        ShadowLooper.idleMainLooper();

        // The list handed to the constructor shrank from two to one, so the adapter removes from
        // the caller's list rather than from a copy.
        assertEquals(1, images.size());
        assertSame(second, images.get(0));
        assertEquals(1, received.size());
        // The message carries what 1 and the removed entity as obj, so the screen can tell which
        // picture went.
        assertEquals(1, received.get(0).what);
        assertSame(first, received.get(0).obj);
    }
}
