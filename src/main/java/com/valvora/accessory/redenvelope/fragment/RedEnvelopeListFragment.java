package com.valvora.accessory.redenvelope.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CategoryEvent;
import com.valvora.accessory.bean.GetRedEnvelopeSuccessEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.common.fragment.BaseFragment;
import com.valvora.accessory.redenvelope.adapter.RedEnvelopeAdapter;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.redenvelope.view.RedEnvelopeView;
import app.redenvelope.presenter.RedEnvelopePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one tab's red envelopes. Its type comes from the "index" argument: 0 loads the history
 * list through the presenter, any other value loads the pending list, and type also sets the
 * button text and row status. BaseFragment calls initView to bind views and loadData() to read
 * type, build the list, start the first load with the overlay, and register on EventBus. The
 * presenter then calls back getRedEnvelopeListResult or requestFailureWithCode. Both hide the
 * overlay, end the pull-refresh and recompute the list or empty state. A successful claim posts
 * GetRedEnvelopeSuccessEvent, and every registered tab, this one included, reloads quietly when it
 * arrives.
 */
public class RedEnvelopeListFragment extends BaseFragment implements RedEnvelopeView,SuperRecyclerView.LoadingListener {
    @BindView(R.id.srv_list)
    public SuperRecyclerView srvList;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.ll_button)
    public LinearLayout llButton;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.btn_get)
    public Button btnGet;
    /**
     * Also copied into the adapter's status in setupRecyclerView, so rows and buttons follow the
     * same value.
     */
    public int type; //0-已领取，1-待领取
    public RedEnvelopeAdapter adapter;
    public RedEnvelopePresenter presenter;
    public Unbinder unbinder;

    /**
     * showLoading controls whether the full loading overlay is shown. Pull-to-refresh and event
     * reloads pass false so only the refresh indicator shows.
     */
    private void loadData(boolean showLoading){
        if (showLoading)
            frLoading.setVisibility(View.VISIBLE);
        // The presenter is created lazily and shared by list loads and the claim button, which
        // performs the same null check.
        if (presenter==null)
            presenter=new RedEnvelopePresenter(this);
        if (type==0){
            presenter.loadRedEnvelopeHistory();
        }else
            presenter.loadRedEnvelopeList();
    }

    private void setupRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvList.setLayoutManager(layoutManager);
        srvList.setRefreshEnabled(true);
        // With load-more off, onLoadMore is left empty; each load replaces the whole list.
        srvList.setLoadMoreEnabled(false);//关闭加载更多
        srvList.setLoadingListener(this);
        srvList.setRefreshProgressStyle(28);//刷新动画
        srvList.setLoadingMoreProgressStyle(23);//加载动画
        // The adapter starts with null data; getRedEnvelopeListResult later clears and refills
        // adapter.dataList.
        adapter=new RedEnvelopeAdapter(this,null,type);
        srvList.setAdapter(adapter);
        loadData(true);
    }

    public static RedEnvelopeListFragment newInstance() {
        return new RedEnvelopeListFragment();
    }

    private void updateViewState(){
        // A null or empty list hides the list and button bar and shows the no-data tip, and
        // tapping that tip reloads with the overlay.
        if (adapter.dataList==null||adapter.dataList.size()==0){
            srvList.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tipPic.setImageResource(R.mipmap.common_no_data);
            tvTip.setText(R.string.common_no_data);
        }else {
            srvList.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            // Type 1 shows the claim-all text and type 0 the go-use text; the click handler
            // branches on the same test.
            if (type==1){
                btnGet.setText(R.string.one_key_get);
            }else
                btnGet.setText(R.string.go_use);
            llEmpty.setVisibility(View.GONE);
        }
    }



    @Override
    public void getRedEnvelopeListResult(ObjModeBean<List<RedEnvelopeBean>> listObjModeBean) {
        frLoading.setVisibility(View.GONE);
        srvList.completeRefresh();
        // A null response or null data leaves the previous rows in place, and only the visibility
        // is recomputed.
        if (listObjModeBean!=null&&listObjModeBean.getData()!=null){
            try {
                adapter.dataList.clear();
                adapter.dataList.addAll(listObjModeBean.getData());
                adapter.notifyDataSetChanged();
                updateViewState();
            }catch (Exception e){
                e.printStackTrace();
                updateViewState();
            }
        }
        updateViewState();
    }

    @Override
    public void getRedEnvelopeResult(ObjModeBean<String> listObjModeBean) {
        frLoading.setVisibility(View.GONE);
        // The response body is not inspected. The toast and event follow any call of this
        // callback, and the event makes each registered tab reload its list.
        Util.showToast(getActivity(),R.string.get_red_envelope_success);
        GetRedEnvelopeSuccessEvent event=new GetRedEnvelopeSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_envelope;
    }

    @Override
    public void loadData() {
        // createFragments sets this argument to the tab position; it defaults to 0 when the key is
        // absent.
        type=getArguments().getInt("index",0);
        setupRecyclerView();
        // Registration happens only here, after the first load starts, which is why onDestroyView
        // checks isRegistered before unregistering.
        EventBus.getDefault().register(this);
    }

    /**
     * A tab that was shown registered in loadData; its events stop when its view goes with the
     * screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView(View view) {
        unbinder=ButterKnife.bind(this,view);
    }

    @Subscribe
    public void onGetRedEnvelopeSuccess(GetRedEnvelopeSuccessEvent event){
        // Passes false so the reload after a claim shows no full overlay over a list that is
        // already on screen.
        loadData(false);
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        // Performs the same cleanup as a successful result, so a failed load never leaves the
        // overlay or the refresh spinner running.
        frLoading.setVisibility(View.GONE);
        srvList.completeRefresh();
        Util.showToast(getActivity(),message);
        updateViewState();
    }

    @OnClick({R.id.ll_empty, R.id.btn_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_empty:
                loadData(true);
                break;
            case R.id.btn_get:
                if (type==1){
                    // Type 1 claims through the presenter behind the overlay. The result comes
                    // back in getRedEnvelopeResult and triggers the reload event.
                    frLoading.setVisibility(View.VISIBLE);
                    if (presenter==null)presenter=new RedEnvelopePresenter(this);
                    presenter.loadRedEnvelope();
                }else {
                    // Any other type posts CategoryEvent and closes the host activity. The null
                    // check covers a tap arriving after the fragment has detached.
                    CategoryEvent event = new CategoryEvent();
                    EventBus.getDefault().post(event);
                    if (getActivity() != null)
                        getActivity().finish();
                }
                break;
        }
    }
}
