/*
 * Tests the feedback screens: the list and the detail with replies, the add form with its type
 * menu and image uploads, the nine-picture grid limit, and what the list does for a user with no
 * feedback. One server runs for the whole class, so the feedback array is copied when the test
 * instance is created and put back after each test. The image picker is driven without its UI:
 * pick() taps the add tile, then hands prepared LocalMedia objects to the result listener in the
 * picker's global config.
 */
package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import mall.orange.mine.MineTestBase;
import mall.orange.mine.R;
import mall.orange.mine.adapter.SuggestReplayAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.BasePictureVideoAdapter;

public class SuggestActivitiesTest extends MineTestBase {

    /**
     * Item type of the grid's add tile, compared with each entry's getItemType.
     */
    private static final int TYPE_ADD = 9998;

    /**
     * JUnit creates a new instance for each test, so this deep copy is taken before each test runs
     * and is not touched by later edits to the seed array.
     */
    private final JsonArray feedback = server.seed("mine").getAsJsonArray("feedback").deepCopy();

    /**
     * add replaces the "feedback" member with the saved copy, so the next test starts from the
     * same seed.
     */
    @After
    public void restore() {
        // The server runs for the whole class: what a test sent goes away for the other tests.
        server.seed("mine").add("feedback", feedback);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void myFeedbackAndItsReplies() {
        login("13800000001");
        ARouter.getInstance().build("/mine/suggest/list").navigation();
        SuggestListActivity activity = startedActivity(SuggestListActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // User 1 has one feedback entry, whose title is the feedback text.
        waitUntil(() -> count(list) == 1);
        assertEquals("希望增加夜间上门的时段", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        // The detail adapter lists the replies, and its header shows the type, the content and the
        // attached media. The media url is the server base url plus the file path.
        row(list, 0).performClick();
        SuggestDetailActivity detail = startedActivity(SuggestDetailActivity.class);
        SuggestReplayAdapter replies = (SuggestReplayAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        waitUntil(() -> replies.getData().size() == 1);

        ViewGroup header = replies.getHeaderLayout();
        assertEquals("产品建议", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("希望增加夜间上门的时段", ((TextView) header.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("客服回复", replies.getData().get(0).getReply_title());
        BasePictureVideoAdapter media = (BasePictureVideoAdapter) ((RecyclerView) header.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(1, media.getData().size());
        assertEquals(server.url() + "files/service.png", media.getData().get(0).getField("url"));
    }

    @Test
    public void feedbackIsSentWithItsTypeTextAndUploadedImages() throws Exception {
        login("13800000001");
        SuggestAddActivity add = openAdd();
        // The type menu has four entries; picking the one at index 2 fills the type field and
        // later makes the submit send type_id 3.
        add.findViewById(R.id.layout_type).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(mall.orange.ui.R.id.ll_menu_list);
        assertEquals(4, items.getChildCount());
        TextView serviceType = (TextView) items.getChildAt(2);
        assertEquals("服务投诉", serviceType.getText().toString());
        serviceType.performClick();
        assertEquals("服务投诉", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) add.findViewById(R.id.edt_detail)).setText("师傅迟到了一小时");
        // Once a type and a text are filled in, the submit button ll_phone is already selected.
        assertTrue(add.findViewById(R.id.ll_phone).isSelected());

        // One picture goes up; a file that is not a picture or video is refused.
        pick(add, image("a.png"), image("notes.txt"));
        // The toast counts one success and one failure. The grid then holds the uploaded picture
        // plus the add tile at index 1.
        waitUntil(() -> "上传成功1个,上传失败1个".equals(ShadowToast.getTextOfLatestToast()));
        BasePictureVideoAdapter grid = grid(add);
        assertEquals(2, grid.getData().size());
        assertEquals(TYPE_ADD, grid.getData().get(1).getItemType());

        // Submitting closes the form; the last element of the seed array is the new feedback, with
        // type_id 3, the text and a single image entry.
        add.findViewById(R.id.ll_phone).performClick();
        waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray all = server.seed("mine").getAsJsonArray("feedback");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(3, sent.get("type_id").getAsInt());
        assertEquals("师傅迟到了一小时", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("imgs").size());
        assertEquals("image", sent.getAsJsonArray("imgs").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void nineUploadsFillTheGridAndDeletingOneBringsTheAddTileBack() throws Exception {
        login("13800000001");
        SuggestAddActivity add = openAdd();
        // Nine files named 0.jpg through 8.jpg, each given the image/png MIME type by image().
        LocalMedia[] nine = new LocalMedia[9];
        for (int n = 0; n < 9; n++) {
            nine[n] = image(n + ".jpg");
        }
        pick(add, nine);
        waitUntil(() -> "上传成功9个,上传失败0个".equals(ShadowToast.getTextOfLatestToast()));
        BasePictureVideoAdapter grid = grid(add);
        // With nine uploads the grid holds nine pictures and no add tile.
        assertEquals(9, grid.getData().size());
        for (MultipleItemEntity e : grid.getData()) {
            assertTrue(e.getItemType() != TYPE_ADD);
        }

        // Deleting the first picture keeps the size at nine: eight pictures plus the add tile, now
        // at index 8.
        row(add.findViewById(R.id.recyclerView), 0).findViewById(R.id.iconDelete).performClick();
        assertEquals(9, grid.getData().size());
        assertEquals(TYPE_ADD, grid.getData().get(8).getItemType());
    }

    @Test
    public void withoutFeedbackTheListOpensTheFormAndCloses() {
        // User 5 has no feedback. The list finishes itself and opens the add route with a non-null
        // "types" extra, and the form must start from it.
        login("13800000005");
        ARouter.getInstance().build("/mine/suggest/list").navigation();
        SuggestListActivity activity = startedActivity(SuggestListActivity.class);
        waitUntil(activity::isFinishing);
        assertNotNull(route("/mine/suggest/add").getExtras().getString("types"));
        startedActivity(SuggestAddActivity.class);
    }

    /** The form as the list opens it: the feedback types passed along as an object. */
    private SuggestAddActivity openAdd() {
        // Uses whoever is logged in and waits for at least one list row before tapping add, so the
        // user must have feedback.
        ARouter.getInstance().build("/mine/suggest/list").navigation();
        SuggestListActivity list = startedActivity(SuggestListActivity.class);
        waitUntil(() -> count(list.findViewById(R.id.recyclerView)) > 0);
        list.findViewById(R.id.btn_add).performClick();
        return startedActivity(SuggestAddActivity.class);
    }

    private static BasePictureVideoAdapter grid(SuggestAddActivity add) {
        return (BasePictureVideoAdapter) ((RecyclerView) add.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Taps the add tile and answers the picker as a user picking these files would. */
    private static void pick(SuggestAddActivity add, LocalMedia... media) throws ReflectiveOperationException {
        // The picker drops a tap within 600 ms of its last one by SystemClock, which restarts with each test.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        // Resetting the static lastClickTime to 0 and idling the main looper for a full second
        // makes the next tap count.
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = add.findViewById(R.id.recyclerView);
        // The add tile is the last grid row; tapping its image opens the picker.
        row(list, count(list) - 1).findViewById(R.id.ivImage).performClick();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (LocalMedia m : media) {
            result.add(m);
        }
        // The listener is read only after the tap; the list passed to it stands for the files the
        // user chose.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    private static LocalMedia image(String name) throws IOException {
        // Each file gets its own temp directory, so names may repeat across calls. Three bytes
        // keep it non-empty, and both the path and the compress path point at it. Every file gets
        // image/png, so "notes.txt" differs from a picture only in its name.
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setMimeType("image/png");
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        return m;
    }
}
