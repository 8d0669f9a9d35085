/*
 * Sets up an ID-card verification screen. initView sets the title, attaches a RzTitleAdapter to a
 * RecyclerView with a vertical linear layout and binds six edit fields from an included layout.
 * initData loads nothing, so the list and fields start as the adapter and layout leave them.
 */
package mall.orange.mine.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

import mall.orange.mine.R;
import mall.orange.mine.adapter.RzTitleAdapter;
import mall.repai.city.base.BaseActivity;

/**
 * 身份证认证 页面
 */
public class RzIDCardActivity extends BaseActivity {

    private RecyclerView mTitleRly;
    private TitleBar mTitleBar;
    private RzTitleAdapter titleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.actvitiy_rz_id_layout;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.ac_rz_title);
        mTitleRly = findViewById(R.id.ac_rz_top_rly);
        mTitleBar.setTitle("认证为保洁能手");

        initTileRly();
        initFirstBaseInfoView();
    }
    /**
     * Package-private fields filled by initFirstBaseInfoView; they stay null until initView has
     * run.
     */
    AppCompatEditText idFillEd;
    AppCompatEditText t_IdFillEd;
    AppCompatEditText nameFillEd;
    AppCompatEditText phoneFillEd;
    AppCompatEditText addressFillEd;
    AppCompatEditText dhFillEd;

    /**
     * The fields are looked up inside the included layout rather than the activity root, so their
     * ids resolve within that include.
     */
    private void initFirstBaseInfoView(){
        View baseF = (View) findViewById(R.id.include_rz_base_f_layout);
        idFillEd = baseF.findViewById(R.id.item_base_id_fill);
        t_IdFillEd = baseF.findViewById(R.id.item_base_id_t_fill);
        nameFillEd = baseF.findViewById(R.id.item_base_name_fill);
        phoneFillEd = baseF.findViewById(R.id.item_base_phone_fill);
        addressFillEd = baseF.findViewById(R.id.item_base_address_fill);
        dhFillEd = baseF.findViewById(R.id.item_base_dh_fill);

    }
    private void initTileRly(){
        titleAdapter = new RzTitleAdapter();
        mTitleRly.setLayoutManager(new LinearLayoutManager(getContext()));
        mTitleRly.setAdapter(titleAdapter);
    }

    @Override
    protected void initData() {

    }


}
