/*
 * Opens the comment list through the router with a goods id, a title and a type, and checks the
 * two layouts the list has. Type 3 shows material posts with copy and download buttons and a
 * load-more footer, and type 1 shows user feedback rows with a tag list and a media grid. The open
 * helper waits for the first page to arrive and then lays out the RecyclerView, so the tests can
 * read rows by their adapter position.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.home.GoodsTestBase;
import mall.orange.home.R;
import mall.orange.home.api.FdBackApi;

public class CommentListActivityTest extends GoodsTestBase {

    private CommentListActivity open(int id, String title, int type) {
        // The id, title and type extras are all the page receives; start(nextStarted()) then
        // builds the activity from the intent the router fired.
        ARouter.getInstance().build("/home/good/comment/list").withInt("id", id).withString("title", title)
                .withInt("type", type).navigation();
        CommentListActivity activity = start(nextStarted());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page loads asynchronously, so the test waits until the adapter holds at least
        // one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // A view holder can be looked up by position only once the RecyclerView has laid out that
        // position, which is why layout runs first.
        layout(list);
        return activity;
    }

    @Test
    public void materialPostsArePagedAndTheirTextCopiedAndMediaDownloaded() {
        CommentListActivity activity = open(101, "拍友说", 3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page of goods 101 holds three posts.
        assertEquals(3, adapter.getData().size());
        // newest first
        assertEquals("第二次回购了",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_comment_title)).getText().toString());

        // Copy on the third post puts its text on the system clipboard and shows the copied hint.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvBtnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今年的苹果特别甜🍎孩子一口气吃了两个", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案已复制到剪切板中，请直接粘贴使用", ShadowToast.getTextOfLatestToast());

        // Download on the second post copies that post's text too, which the clipboard check two
        // lines down confirms, before the media is fetched.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBtnDown).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals("果径大，脆甜多汁，送人也体面", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Saving the media finishes later, so the test waits for the toast that begins with "图片"
        // before reading its final text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("图片"));
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // the next page is empty: the list keeps its posts and says there is no more
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        // autoLoadMore asks for the next page; the state goes back to None once that request has
        // been handled.
        refresh.autoLoadMore();
        settleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(3, adapter.getData().size());
        // SmartRefreshLayout refuses autoLoadMore once the footer is in its no-more-data state, so
        // false here shows the empty page set that state.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void typeOneListsTheUsersFeedbackWithStarsAndTags() {
        // Type 1 switches the list to feedback rows, whose adapter view type is 1.
        CommentListActivity activity = open(201, "用户反馈", 1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals(1, adapter.getItemViewType(0));
        // The title extra from the route is what the title bar shows.
        assertEquals("用户反馈", ((com.hjq.bar.TitleBar) activity.findViewById(R.id.title_bar)).getTitle().toString());
        assertEquals("准时上门，态度好", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_content)).getText().toString());
        // The second feedback row carries two tags and two media items, each held in its own
        // nested RecyclerView.
        RecyclerView tags = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_tag);
        assertEquals(2, tags.getAdapter().getItemCount());
        RecyclerView media = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_nine_grid);
        assertEquals(2, media.getAdapter().getItemCount());
    }
}
