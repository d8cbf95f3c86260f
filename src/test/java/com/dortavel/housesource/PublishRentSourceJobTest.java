/*
 * Tests the rent-source form and the screens around it against the test server. It covers
 * publishing through PostHouseSourceService, reopening a posted source for editing, publishing
 * while that service already runs, the rent field of HouseSourceAddRentActivity, and the district
 * picker of SelectAreaActivity. fillAndPickPicture builds and fills the form, keeps its controller
 * in the static form field, and adds a generated PNG to BaseHouseSourceActivity.houseTypeImg;
 * destroyForm ends that form after each test. Robolectric only records started services and
 * activities, so the tests build them from the started Intents, and stored() reads back what
 * reached the server.
 */
package com.dortavel.housesource;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongdongbroker.HouseSourceAddRentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SelectAreaActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.housesource.BaseHouseSourceActivity;
import com.dortavel.dongdongbroker.housesource.PublishRentSourceActivity;
import com.dortavel.entity.housesource.SelectProjectEvent;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.fragment.HomeHouseManagerJobTest;
import com.dortavel.service.housesource.PostHouseSourceService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a house for rent: the broker fills PublishRentSourceActivity, picks a picture from the album as its
 * cover and publishes; PostHouseSourceService uploads the picture and posts the source, and the server keeps it
 * with the entered fields and the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is read and compressed as Android does
public class PublishRentSourceJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /**
     * Controller of the form the current test opened, or null if there is none; the editing test
     * also calls destroyForm itself before it opens a second form.
     */
    private static ActivityController<PublishRentSourceActivity> form;

    /** The finished form goes as Android lets it go (its pictures, kept for all forms, with it). */
    @After
    public void destroyForm() {
        // Setting form to null lets destroyForm be called twice, once in the editing test and
        // again in @After, without ending the same controller twice.
        if (form != null) {
            form.pause().stop().destroy();
            form = null;
        }
    }

    @Test
    public void publishedRentSourceReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        PublishRentSourceActivity screen = fillAndPickPicture(app);

        // Publishing only starts the posting service and finishes the form; nothing is posted
        // until the service is built and started by hand.
        StartRunner.tapShown(screen.findViewById(R.id.lyt_submit));
        Intent post = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        assertEquals(PostHouseSourceService.class.getName(), post.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The service is created and then given one start command, with flags 0 and start id 1.
        Robolectric.buildService(PostHouseSourceService.class, post).create().startCommand(0, 1);

        // Polls the AddRentSourceV2 records until the first one arrives; an empty list answers
        // null so that await keeps waiting.
        List<Map<String, Object>> posted = StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("DongSource", "AddRentSourceV2");
            return list.isEmpty() ? null : list;
        });
        Map<String, Object> source = posted.get(0);
        // ProjectId 77 is the id sent in the SelectProjectEvent, and the 3500 and 89 typed in come
        // back as 3500.0 and 89.0.
        assertEquals("77", source.get("ProjectId"));
        assertEquals("3500.0", source.get("Price"));
        assertEquals("89.0", source.get("BuildingArea"));
        // These values follow from the radio buttons clicked in fillAndPickPicture.
        assertEquals("2", source.get("PayType"));
        assertEquals("1", source.get("RentType"));
        assertEquals("阳光花园 精装两房", source.get("Title"));
        // The Id of the single upload must appear in ImageList as Photo/Image/ followed by that
        // id, which ties the posted source to the picture that was sent.
        String uploaded = StartRunner.server.stored("Photo", "PhotoUploadImage").get(0).get("Id").toString();
        assertTrue(String.valueOf(source.get("ImageList")), String.valueOf(source.get("ImageList"))
                .contains("Photo/Image/" + uploaded));
        // Running the main looper dry lets the work the service queued there finish within this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A published source opened again for editing (as the source list opens it): the loading dialog goes once the server has answered. */
    @Test
    public void editingASourceClosesTheLoadingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        PublishRentSourceActivity screen = fillAndPickPicture(app);
        // This is the same publish as in the first test; it is done only to get a stored source Id
        // for the second form to open.
        StartRunner.tapShown(screen.findViewById(R.id.lyt_submit));
        Intent post = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        Robolectric.buildService(PostHouseSourceService.class, post).create().startCommand(0, 1);
        Object id = StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("DongSource", "AddRentSourceV2");
            return list.isEmpty() ? null : list.get(0).get("Id");
        });
        // The first form is ended here, and form is then reassigned so that @After ends the second
        // one.
        destroyForm();

        // SourceId names the stored source and isDraftEdit is false, so the form opens it as a
        // published source.
        form = Robolectric.buildActivity(PublishRentSourceActivity.class, new Intent(app, PublishRentSourceActivity.class)
                .putExtra("SourceId", Integer.parseInt(id.toString())).putExtra("isDraftEdit", false)).setup();
        // Right after setup the latest dialog must be a LoadingDialog, and the await answers true
        // only once that dialog no longer shows.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.dortavel.widget.LoadingDialog);
        StartRunner.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
    }

    /** While the posting service still runs, another publish is kept as a failed draft and not posted. */
    @Test
    public void publishWhilePostingIsKeptForTheDrafts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        // The shadowed ActivityManager reports PostHouseSourceService as running, which is the
        // only difference from the first test's setup.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PostHouseSourceService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        PublishRentSourceActivity screen = fillAndPickPicture(app);

        StartRunner.tapShown(screen.findViewById(R.id.lyt_submit));
        // The form still finishes, with the draft toast, and no service Intent is started.
        StartRunner.await(() -> screen.isFinishing() ? true : null);
        assertEquals("发布失败，请在草稿箱列表重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The speed rent form (HouseSourceAddRentActivity, as the drafts list opens it): a lone "." as the rent is no rent, and it goes on. */
    @Test
    public void aLoneDotAsTheRentIsNoRent() {
        Application app = RuntimeEnvironment.getApplication();
        // The form is given type 3, and the main looper is idled so that the screen's queued setup
        // runs before any typing.
        HouseSourceAddRentActivity screen = Robolectric.buildActivity(HouseSourceAddRentActivity.class,
                new Intent(app, HouseSourceAddRentActivity.class).putExtra("type", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText rent = screen.findViewById(R.id.edt_house_price);
        // Typing 350 and then "." must reset the price to 0.0, rather than keeping 350 or failing.
        rent.setText("350");
        rent.setText(".");
        // The price is read from the static BaseFragmentActivity.detail, which already reflects
        // each setText when it is checked.
        assertEquals(0.0, BaseFragmentActivity.detail.getPrice(), 0);
        rent.setText("3500");
        assertEquals(3500.0, BaseFragmentActivity.detail.getPrice(), 0);
        // With a rent but no project chosen, the action stops at 请选择楼盘! and the screen stays open.
        StartRunner.tapShown(screen.findViewById(R.id.tv_action));
        assertEquals("请选择楼盘!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** A district with no sub-districts, picked after one with them, lists none of that one's. */
    @Test
    public void aDistrictWithoutSubDistrictsListsNoneOfTheOneBefore() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        // A district with ParentId 0 is added to the server. The 思明区 tapped first, with its 莲前, is
        // expected to be listed without being stored here.
        Map<String, Object> undivided = new java.util.LinkedHashMap<>();
        undivided.put("AreaID", 350211);
        undivided.put("AreaName", "集美区");
        undivided.put("ParentId", 0);
        StartRunner.server.store("Broker", "District", undivided);
        // SourceId 0 opens an empty form.
        form = Robolectric.buildActivity(PublishRentSourceActivity.class,
                new Intent(app, PublishRentSourceActivity.class).putExtra("SourceId", 0)).setup();
        // Tapping the project row starts SelectAreaActivity, which is built here from the started
        // Intent.
        StartRunner.tapShown(form.get().findViewById(R.id.lyt_house_name));
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class,
                HomeHouseManagerJobTest.started(form.get(), SelectAreaActivity.class)).setup().get();
        ListView big = area.findViewById(R.id.lv_big_area);
        StartRunner.await(() -> rows(big).contains("集美区") ? true : null);
        tapRow(big, "思明区");
        ViewGroup areas = area.findViewById(R.id.llyt_area);
        // The sub-district list is the last child of llyt_area once that child is no longer the
        // big list; until then the lambda answers null.
        ListView small = StartRunner.await(() -> areas.getChildAt(areas.getChildCount() - 1) != big
                ? (ListView) areas.getChildAt(areas.getChildCount() - 1) : null);
        StartRunner.await(() -> rows(small).contains("莲前") ? true : null);
        // Picking 集美区 reloads the sub-districts. Once the loading dialog has gone, the small list
        // must be empty and must no longer show 莲前.
        tapRow(big, "集美区");
        StartRunner.await(() -> area.loadingDialog.isShowing() ? null : true);
        assertEquals("", rows(small));
    }

    /**
     * Renders every adapter row afresh with getView(i, null, list), so rows off screen count too,
     * and joins the text StartRunner.describe gives for each; an empty adapter gives an empty
     * string.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", out);
        }
        return out.toString();
    }

    /**
     * Clicks the first row whose described text contains text anywhere, so a part of a name also
     * matches, and throws if no row does.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder shown = new StringBuilder();
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", shown);
            if (shown.indexOf(text) >= 0) {
                // performItemClick gets a freshly made view, position i and id i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Fills the screen as a broker does, with a picture from the album as its cover. */
    private static PublishRentSourceActivity fillAndPickPicture(Application app) throws Exception {
        // The controller is also kept in form, so @After ends this form even when the test fails.
        ActivityController<PublishRentSourceActivity> controller = form = Robolectric.buildActivity(
                PublishRentSourceActivity.class, new Intent(app, PublishRentSourceActivity.class).putExtra("SourceId", 0))
                .setup();
        PublishRentSourceActivity screen = controller.get();

        // the project picker (SelectHouseNameActivity) answers with the chosen project
        EventBus.getDefault().post(new SelectProjectEvent(77, "阳光花园", "思明区", "莲前", ""));
        text(screen, R.id.et_house_price, "3500");
        // The area row and the description row are each tapped before their field gets text.
        StartRunner.tapShown(screen.findViewById(R.id.lyt_house_area));
        text(screen, R.id.et_house_area, "89");
        text(screen, R.id.et_house_floor, "5");
        text(screen, R.id.et_house_all_floor, "18");
        // Clicks one choice in several of the form's groups and two checkboxes, with
        // rb_real_picture last, before any picture is chosen.
        for (int id : new int[]{R.id.rb_cash_by_one, R.id.rb_house_two, R.id.rb_single_rent, R.id.rb_with_elevator,
                R.id.rb_perfect_fitment, R.id.rb_direction_south, R.id.cb_bed, R.id.cb_near_subway, R.id.rb_real_picture}) {
            screen.findViewById(id).performClick();
        }
        text(screen, R.id.et_house_title, "阳光花园 精装两房");
        StartRunner.tapShown(screen.findViewById(R.id.lyt_house_describe));
        text(screen, R.id.et_house_describe, "南北通透，拎包入住，近地铁站，周边配套齐全，随时看房");

        // the album (GalleryActivity) adds the picked picture to the shared list and the screen comes back
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first; then a blank 80 by 60 PNG is written with ImageIO
        // into the app's cache dir, which gives Android a real file to decode in native graphics
        // mode.
        File picture = new File(app.getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The file's path serves as both image and thumb, and a random uuid is set, before the
        // entry joins the static houseTypeImg list.
        SourceImageListEntity image = new SourceImageListEntity();
        image.setImageUrl(picture.getPath());
        image.setImageThumbPath(picture.getPath());
        image.setUuid(UUID.randomUUID().toString());
        BaseHouseSourceActivity.houseTypeImg.add(image);
        // Pausing and resuming is how the screen comes back from the album here, so that it reads
        // the list into its grid.
        controller.pause().resume();
        GridView grid = screen.findViewById(R.id.gv_images);
        // The first cell's select button makes that picture the cover.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_sel).performClick();
        return screen;
    }

    private static void text(PublishRentSourceActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}
