/*
 * Full-screen pager of images whose caption follows the page on screen. initData feeds the image
 * URLs into an ImagePreviewAdapter wrapped in a RecyclerPagerAdapter and opens at the starting
 * index. onPageSelected then keeps the caption in step with each swipe. A tap on the close icon,
 * the caption, the content area or any image finishes the activity.
 */
package mall.orange.home.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;

import mall.orange.home.R;
import mall.orange.ui.activity.ImagePreviewAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.widget.PhotoViewPager;
import mall.repai.city.base.BaseAdapter;
import mall.repai.city.base.RecyclerPagerAdapter;

public class SkuBigImageActivity extends AppActivity implements ViewPager.OnPageChangeListener, BaseAdapter.OnItemClickListener {

    private PhotoViewPager mViewPager;
    private TitleBar mTitleBar;
    private ImageView mIconClose;
    private ShapeTextView mTvInfo;
    private ConstraintLayout mLayoutContent;

    ImagePreviewAdapter imagePreviewAdapter;

    /**
     * images, titles and current are read in initData, so they must be filled before it runs.
     * titles needs an entry for every index the pager can reach, because each caption is
     * titles.get(index).
     */
    @Autowired
    ArrayList<String> images;

    @Autowired
    ArrayList<String> titles;

    @Autowired
    int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_big_image;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mTitleBar = findViewById(R.id.title_bar);
        mIconClose = findViewById(R.id.icon_close);
        mTvInfo = findViewById(R.id.tv_info);
        mLayoutContent = findViewById(R.id.layout_content);
        // Pushes the close icon down by the status bar height so it is not drawn under the status
        // bar. The cast requires the icon's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIconClose.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        mIconClose.setLayoutParams(layoutParams);

        setOnClickListener(mIconClose, mTvInfo, mLayoutContent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mIconClose || view == mTvInfo || view == mLayoutContent) {
            finish();
        }
    }

    @Override
    protected void initData() {
        imagePreviewAdapter = new ImagePreviewAdapter(  getActivity());

        imagePreviewAdapter.setData(images);

        imagePreviewAdapter.setOnItemClickListener(this);
        mViewPager.setAdapter(new RecyclerPagerAdapter(imagePreviewAdapter));

        // The caption is set by hand here because the page change listener is only added
        // afterwards, so this first selection never reaches onPageSelected.
        mViewPager.setCurrentItem(current);

        mTvInfo.setText(titles.get(current));

        mViewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // current tracks the visible page: swiping from index 0 to 2 sets it to 2 and shows
        // titles.get(2).
        current = position;
        mTvInfo.setText(titles.get(current));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        finish();
    }
}
