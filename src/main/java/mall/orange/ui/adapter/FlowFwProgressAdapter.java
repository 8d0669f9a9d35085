/*
 * Multi-type adapter from BaseRecyclerViewAdapterHelper that draws a vertical progress timeline.
 * The constructor registers three layouts for item types 1, 2 and 3. convert then sends each
 * MultipleItemEntity to show1, show2 or show3, and each reads TITLE and TIME from the entity's
 * fields. The row at position 0 gets highlighted colours. show2 and show3 also swap connector
 * lines on the last row, so the line does not run past the end of the list. The adapter starts
 * with an empty list and receives its rows through the library's data methods.
 */
package mall.orange.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

import mall.orange.ui.R;
import mall.orange.ui.other.CommonOb;

public class FlowFwProgressAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder> {

    public FlowFwProgressAdapter() {
        super(new ArrayList<>());
        // Types must be registered before any row is bound, because the library inflates each row
        // from the layout mapped to its item type.
        init();
    }

    private void init() {
        addItemType(1, R.layout.item_progress);
        addItemType(2, R.layout.item_progress_2);
        addItemType(3, R.layout.item_progress_fw);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultipleItemEntity entity) {

        // The cases match the type ids registered in init. An entity with any other type falls
        // through to default, and its row is left as inflated.
        switch (entity.getItemType()) {
            case 1:
                show1(holder, entity);
                break;
            case 2:
                show2(holder, entity);
                break;
            case 3:
                show3(holder, entity);
                break;
            default:
                break;

        }
    }

    private void show1(BaseViewHolder holder, MultipleItemEntity entity) {
        // getField is generic, and the assignment types the result as String.
        final String title = entity.getField(CommonOb.MultipleFields.TITLE);
        final String name = entity.getField(CommonOb.MultipleFields.NAME);
        final String time = entity.getField(CommonOb.MultipleFields.TIME);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView tvName = holder.getView(R.id.tvName);
        AppCompatTextView tvTime = holder.getView(R.id.tvTime);
        IconTextView iconLocation = holder.getView(R.id.iconLocation);
        View tvSplit = holder.getView(R.id.tvSplit);

        tvTime.setText(time);
        tvTitle.setText(title);
        tvName.setText(name);

        // getItemPosition locates the entity in the adapter's data, so only the first row takes
        // this branch. Both branches set the title colour, icon colour and icon size, so a
        // recycled row never keeps the previous row's styling.
        if (getItemPosition(entity) == 0) {
            int check_textColor = ContextCompat.getColor(getContext(), R.color.common_text_color_222222);
            tvTitle.setTextColor(check_textColor);
            iconLocation.setTextColor(check_textColor);
            // The first row's icon is drawn at 18 against 16 for other rows, and in the dark
            // colour instead of green.
            iconLocation.setTextSize(18);

        } else {
            int uncheck_textColor = ContextCompat.getColor(getContext(), R.color.common_button_color_15c866);
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            iconLocation.setTextColor(uncheck_textColor);
            iconLocation.setTextSize(16);
        }

        // Set on every bind so the name line is shown whatever state the view held before.
        tvName.setVisibility(View.VISIBLE);
    }

    private void show3(BaseViewHolder holder, MultipleItemEntity entity) {

        final String title = entity.getField(CommonOb.MultipleFields.TITLE);
        final String name = entity.getField(CommonOb.MultipleFields.NAME);
        final String time = entity.getField(CommonOb.MultipleFields.TIME);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView tvTime = holder.getView(R.id.tvTime);
        View iconLocation = holder.getView(R.id.iconLocation);
        View iconLocationBg = holder.getView(R.id.iconLocationBg);
        View tvSplit = holder.getView(R.id.tvSplit);
        View tvSplit2 = holder.getView(R.id.tvSplit2);

        tvTime.setText(time);
        tvTitle.setText(title);

        // The first row gets dark title and time text, a white dot and a visible halo. Other rows
        // get grey text, a grey dot and a halo set to INVISIBLE, which keeps its space so the dots
        // line up.
        if (getItemPosition(entity) == 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            iconLocation.setBackgroundResource(R.drawable.circle_white);
            iconLocationBg.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            iconLocation.setBackgroundResource(R.drawable.circle_b8babf);
            iconLocationBg.setVisibility(View.INVISIBLE);
        }

        // The last row swaps the connector. With four items, position 3 hides tvSplit and shows
        // tvSplit2, while positions 0 to 2 do the reverse. In a one-item list, position 0 is both
        // first and last, so it gets the highlight and the end connector together.
        if (getItemPosition(entity) == getData().size() - 1) {
            tvSplit.setVisibility(View.GONE);

            tvSplit2.setVisibility(View.VISIBLE);

        } else {
            tvSplit.setVisibility(View.VISIBLE);
            tvSplit2.setVisibility(View.GONE);

        }
    }

    private void show2(BaseViewHolder holder, MultipleItemEntity entity) {
        final String title = entity.getField(CommonOb.MultipleFields.TITLE);
        final String name = entity.getField(CommonOb.MultipleFields.NAME);
        final String time = entity.getField(CommonOb.MultipleFields.TIME);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView tvTime = holder.getView(R.id.tvTime);
        View iconLocation = holder.getView(R.id.iconLocation);
        View iconLocationBg = holder.getView(R.id.iconLocationBg);
        View tvSplit = holder.getView(R.id.tvSplit);
        View tvSplit2 = holder.getView(R.id.tvSplit2);
        View tvSplitBottom = holder.getView(R.id.tvSplitBottom);

        tvTime.setText(time);
        tvTitle.setText(title);

        // Same first-row styling as show3.
        if (getItemPosition(entity) == 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_666666));
            iconLocation.setBackgroundResource(R.drawable.circle_white);
            iconLocationBg.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_919499));
            iconLocation.setBackgroundResource(R.drawable.circle_b8babf);
            iconLocationBg.setVisibility(View.INVISIBLE);
        }

        // Same last-row rule as show3, with tvSplitBottom also hidden on the last row and shown on
        // every other row.
        if (getItemPosition(entity) == getData().size() - 1) {
            tvSplit.setVisibility(View.GONE);
            tvSplitBottom.setVisibility(View.GONE);
            tvSplit2.setVisibility(View.VISIBLE);
        } else {
            tvSplit.setVisibility(View.VISIBLE);
            tvSplitBottom.setVisibility(View.VISIBLE);
            tvSplit2.setVisibility(View.GONE);

        }
    }
}
