/*
 * Shows the user's red envelopes as swipeable tabs. onCreate sets the layout and a light white
 * status bar, binds the views, then runs initUI. initUI picks the starting tab from the intent and
 * builds one RedEnvelopeListFragment per entry of the red_envelope_array string array. Each
 * fragment receives its position as its "index" argument and uses it to choose which list it
 * loads. start() is the typed entry point and passes an int index.
 */
package com.valvora.accessory.redenvelope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.common.adapter.CommonFragmentAdapter;
import com.valvora.accessory.redenvelope.fragment.RedEnvelopeListFragment;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SlidingImgTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class MyRedEnvelopeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.stb_order)
    public SlidingImgTabLayout stbOrder;
    @BindView(R.id.vp_order)
    public ViewPager vpOrder;

    public int selectedIndex=0;

    private void initUI(){
        tvTitle.setText(R.string.my_red_envelope);
        // The "index" extra picks the tab shown first. It defaults to 0 when absent and is passed
        // to setCurrentItem without a range check.
        // A route from server data puts "index" as a String.
        String indexExtra=getIntent().getStringExtra("index");
        // When start() put an int, getStringExtra finds no String under "index" and returns null,
        // so the int branch runs; for example, start(ctx, 1) yields selectedIndex 1, and a String
        // extra of "1" goes through Util.getInt instead.
        selectedIndex=indexExtra!=null?Util.getInt(indexExtra):getIntent().getIntExtra("index",0);
        setupViewPager();
    }

    /**
     * Returns null for a null or empty title array; otherwise fragment i gets argument index i, so
     * with two titles the first tab loads list type 0 and the second type 1.
     */
    private List<Fragment> createFragments(String[] titles) {
        if (titles!=null&&titles.length>0){
            List<Fragment> fragments=new ArrayList<>();
            for (int i=0;i<titles.length;i++){
                Fragment fragment= RedEnvelopeListFragment.newInstance();
                Bundle bundle=new Bundle();
                bundle.putInt("index",i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            return fragments;
        }
        return null;
    }

    private List<SlidingImgTabLayout.SlidingImgItem> createTabItems(String[] titles) {
        // titles is not null-checked here; setupViewPager also reads titles.length directly, so
        // the array resource must resolve.
        List<SlidingImgTabLayout.SlidingImgItem> rs=new ArrayList<>(titles.length);
        for (String s:titles){
            rs.add(new SlidingImgTabLayout.SlidingImgItem(s,"",0,0));
        }
        return rs;
    }

    private void setupViewPager() {
        String[] titles=getResources().getStringArray(R.array.red_envelope_array);
        List<Fragment> fragments=createFragments(titles);
        CommonFragmentAdapter adapter=new CommonFragmentAdapter(getSupportFragmentManager(),fragments);
        vpOrder.setAdapter(adapter);
        // The limit equals the tab count, so every page stays attached once created and swiping
        // back does not rebuild a tab and reload its list.
        vpOrder.setOffscreenPageLimit(titles.length);
        // The adapter is set before the tab strip attaches and before setCurrentItem, since both
        // act on the pager's pages.
        stbOrder.setViewPager(vpOrder,createTabItems(titles));
        vpOrder.setCurrentItem(selectedIndex);
    }

    public static void start(Context context,int index) {
        Intent intent=new Intent(context,MyRedEnvelopeActivity.class);
        intent.putExtra("index",index);
        Util.startActivity(context,intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        // Binding must follow setContentView, which creates the views, and precede initUI, which
        // writes to tvTitle, stbOrder and vpOrder.
        ButterKnife.bind(this);
        initUI();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        onBackPressed();
    }
}
