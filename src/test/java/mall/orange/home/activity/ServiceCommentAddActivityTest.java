/*
 * Robolectric tests for the service review form of done order 401. open logs in, routes to the
 * form and waits for its four tag chips. send and pick move the clock first, because the send
 * button and the picker each ignore taps that come too soon. pick answers the picker's result
 * listener with files made by image. The tests check the following. Each required field is asked
 * for, and a full review lands in the server's comments. Failed uploads take no slot. Nine files
 * fill the grid. An image and a video get different item types.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mall.orange.home.R;
import mall.orange.mine.MineTestBase;
import mall.orange.ui.base.BasePictureVideoAdapter;

public class ServiceCommentAddActivityTest extends MineTestBase {

    /**
     * The item type of the grid's add tile, the last tile whenever a slot is free.
     */
    private static final int TYPE_ADD = 9998;

    /**
     * Taken when each test instance is created, so restore can put back the comments as they were
     * before that test.
     */
    private final JsonArray comments = server.seed("home").getAsJsonArray("comments").deepCopy();

    @After
    public void restore() {
        // The server runs for the whole class: a review sent by a test goes away for the others.
        server.seed("home").add("comments", comments);
        // Order 401 is made reviewable again for the next test.
        srvOrder(401).addProperty("is_evaluate", 0);
    }

    /** The form for the done order 401, as the reviews list opens it. */
    private ServiceCommentAddActivity open() {
        startApp();
        login("13800000001");
        ARouter.getInstance().build("/home/order/service/comment_add")
                .withString("order_sn", "S2024000401").withString("order_id", "401").navigation();
        ServiceCommentAddActivity form = startedActivity(ServiceCommentAddActivity.class);
        // Four tag chips mean the form has loaded the order and its tags.
        waitUntil(() -> ((ViewGroup) form.findViewById(R.id.recyclerView)).getChildCount() == 4);
        return form;
    }

    /** Taps the send button; it lets one tap a second through. */
    private static void send(ServiceCommentAddActivity form) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void aReviewWithStarsTagsTextAndPhotosIsSent() throws Exception {
        ServiceCommentAddActivity form = open();
        assertEquals("空调清洗", ((TextView) form.findViewById(R.id.tv_service_title)).getText().toString());
        assertEquals("挂机", ((TextView) form.findViewById(R.id.tv_sku)).getText().toString());

        send(form);
        // With no stars, sending stops at the rating; with 4 stars the next send stops at the
        // missing text instead.
        assertEquals("请服务评分", ShadowToast.getTextOfLatestToast());
        ((ScaleRatingBar) form.findViewById(R.id.simple_rating_bar)).setRating(4);
        assertEquals("满意", ((TextView) form.findViewById(R.id.simple_rating_text)).getText().toString());
        send(form);
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());

        ViewGroup tags = form.findViewById(R.id.recyclerView);
        // Tags are tapped in the order third then first, and the server receives their ids in that
        // order, 3,1.
        tags.getChildAt(2).performClick();
        tags.getChildAt(0).performClick();
        type(form, R.id.edt_remark, "师傅很专业");
        pick(form, image("a.png"), image("b.png"));
        // Uploads start as soon as files are picked; the toast reports how many succeeded and
        // failed.
        waitUntil(() -> "上传成功2个,上传失败0个".equals(ShadowToast.getTextOfLatestToast()));
        send(form);

        waitUntil(form::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(posted("service_comment_complete"));
        JsonArray all = server.seed("home").getAsJsonArray("comments");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(401, sent.get("order_id").getAsInt());
        assertEquals(4, sent.get("score").getAsInt());
        assertEquals("3,1", sent.get("tag_id_str").getAsString());
        assertEquals("师傅很专业", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("media_list").size());
        assertEquals("img", sent.getAsJsonArray("media_list").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void onlyUploadedFilesTakeASlotAndAreSent() throws Exception {
        ServiceCommentAddActivity form = open();
        pick(form, image("a.png"), image("notes.txt"));
        waitUntil(() -> "上传成功1个,上传失败1个".equals(ShadowToast.getTextOfLatestToast()));
        BasePictureVideoAdapter grid = grid(form);
        // Only the uploaded image takes a slot; the second item is the add tile.
        assertEquals(2, grid.getData().size());
        assertEquals(TYPE_ADD, grid.getData().get(1).getItemType());

        // The picker offers only the slots still free.
        pick(form);
        // Nine slots minus the one used leaves 8 for the picker.
        assertEquals(8, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);

        ((ScaleRatingBar) form.findViewById(R.id.simple_rating_bar)).setRating(5);
        type(form, R.id.edt_remark, "好");
        send(form);
        waitUntil(form::isFinishing);
        JsonArray all = server.seed("home").getAsJsonArray("comments");
        assertEquals(1, all.get(all.size() - 1).getAsJsonObject().getAsJsonArray("media_list").size());
    }

    @Test
    public void nineFilesFillTheGridAndDeletingOneBringsTheAddTileBack() throws Exception {
        ServiceCommentAddActivity form = open();
        LocalMedia[] nine = new LocalMedia[9];
        for (int n = 0; n < 9; n++) {
            nine[n] = image(n + ".jpg");
        }
        pick(form, Arrays.copyOf(nine, 4));
        waitUntil(() -> "上传成功4个,上传失败0个".equals(ShadowToast.getTextOfLatestToast()));
        pick(form, Arrays.copyOfRange(nine, 4, 9));
        // After four uploads the picker allows 9 - 4 = 5.
        assertEquals(5, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        waitUntil(() -> "上传成功5个,上传失败0个".equals(ShadowToast.getTextOfLatestToast()));

        BasePictureVideoAdapter grid = grid(form);
        assertEquals(9, grid.getData().size());
        // With all nine slots used, the add tile is gone.
        assertFalse(grid.getData().stream().anyMatch(e -> e.getItemType() == TYPE_ADD));

        row(form.findViewById(R.id.recyclerPic), 0).findViewById(R.id.iconDelete).performClick();
        // Deleting one of nine leaves eight files, and the add tile comes back at the end, keeping
        // the size at 9.
        assertEquals(9, grid.getData().size());
        assertEquals(TYPE_ADD, grid.getData().get(8).getItemType());
    }

    @Test
    public void aPhotoAndAVideoPickedTogetherKeepTheirTypes() throws Exception {
        ServiceCommentAddActivity form = open();
        LocalMedia video = image("v.mp4");
        video.setMimeType("video/mp4");
        pick(form, image("a.png"), video);
        BasePictureVideoAdapter grid = grid(form);
        // Two files plus the add tile make three items.
        waitUntil(() -> grid.getData().size() == 3);
        assertEquals(1, grid.getData().stream().filter(e -> e.getItemType() == 1000).count());
        assertEquals(1, grid.getData().stream().filter(e -> e.getItemType() == 1002).count());
    }

    private static BasePictureVideoAdapter grid(ServiceCommentAddActivity form) {
        return (BasePictureVideoAdapter) ((RecyclerView) form.findViewById(R.id.recyclerPic)).getAdapter();
    }

    /** Taps the add tile and, when given files, answers the picker as a user picking them would. */
    private static void pick(ServiceCommentAddActivity form, LocalMedia... media) throws ReflectiveOperationException {
        // The picker drops a tap within 600 ms of its last one by SystemClock, which restarts with each test.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = form.findViewById(R.id.recyclerPic);
        // The add tile is always the last item, so its image is what opens the picker.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.ivImage).performClick();
        if (media.length > 0) {
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
        }
    }

    /**
     * Each file gets its own temporary directory, so repeated names across calls do not collide.
     */
    private static LocalMedia image(String name) throws IOException {
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        // Three bytes are written so the file exists and is not empty.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setMimeType("image/png");
        m.setPath(f.getPath());
        // The compressed path points at the same file, so both paths lead to the written bytes.
        m.setCompressPath(f.getPath());
        return m;
    }
}
