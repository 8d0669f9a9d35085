/*
 * BaseViewHolder subclass that gives the lists a concrete holder type; create is a static factory
 * that wraps the constructor.
 */
package mall.orange.ui.other;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The view holder of the MultipleItemEntity lists.
 */
public class MultipleViewHolder extends BaseViewHolder {

    public MultipleViewHolder(@NonNull View view) {
        super(view);
    }

    public static MultipleViewHolder create(View view) {
        return new MultipleViewHolder(view);
    }
}
