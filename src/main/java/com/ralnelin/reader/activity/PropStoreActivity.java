/*
 * Shows the user's points and level progress, a horizontal row of six point missions, and a list
 * of props that can be bought. onCreate binds the views and fills the missions with placeholder
 * counts. loadData then starts the commodity-list task, the mission task and, when a user is
 * stored, a re-login task. Every task reports back through handleMessage on the shared handler.
 * Results refill the props and missions lists in place, and a successful login re-reads the user
 * into the header. Tapping a prop row either buys the prop or opens its custom URL.
 */
package com.ralnelin.reader.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.IntegralMissionAdapter;
import com.ralnelin.reader.adapter.PropStoreAdapter;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.been.IntegralMission;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BuyCommodityTask;
import com.ralnelin.reader.logic.CommodityListTask;
import com.ralnelin.reader.logic.IntegralMissionTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PropStoreActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.tv_Integral) TextView tv_Integral;// 积分
    @BindView(R.id.tv_CheckMyProp) TextView tv_CheckMyProp;
    @BindView(R.id.pb_Progress) ProgressBar pb_Progress;
    @BindView(R.id.tv_Level) TextView tv_Level;
    @BindView(R.id.tv_LevelIntegral) TextView tv_LevelIntegral;
    @BindView(R.id.rv_IntegralMission) RecyclerView rv_IntegralMission;
    @BindView(R.id.rv_content) RecyclerView rvContent;

    /**
     * Backing list for propAdapter; handleMessage clears and refills this same list object rather
     * than assigning a new one.
     */
    private List<Prop> props = new ArrayList<>();
    /**
     * Always holds the six local missions built in initViews; server results only overwrite their
     * count field.
     */
    private List<IntegralMission> missions = new ArrayList<>();
    private PropStoreAdapter propAdapter;
    private IntegralMissionAdapter missionAdapter;
    /**
     * Set by refreshUser; loadData re-logs in only when it is non-null.
     */
    private User user;

    /**
     * Parallel to nameIds: index i supplies the icon and name of the mission whose typeId is i +
     * 1, so both arrays must keep the same length and order.
     */
    private static final int[] iconIds = {R.drawable.integral_mission_icon_01, R.drawable.integral_mission_icon_02,
            R.drawable.integral_mission_icon_03, R.drawable.integral_mission_icon_04,
            R.drawable.integral_mission_icon_05, R.drawable.integral_mission_icon_06};
    private static final int[] nameIds = {R.string.integralMissionName01, R.string.integralMissionName02,
            R.string.integralMissionName03, R.string.integralMissionName04,
            R.string.integralMissionName05, R.string.integralMissionName06};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prop_store);
        ButterKnife.bind(this);
        AutoBundle.bind(this);

        initViews();
        loadData();
    }

    private void initViews() {
        Drawable drawable = tv_CheckMyProp.getBackground();
        // Tints the existing background of the my-props button instead of replacing the drawable.
        ViewUtils.tintDrawable(this, drawable, R.color._ff873b);

        // Runs before loadData, so user is already set when loadData decides whether to re-login.
        refreshUser();

        ViewUtils.setupRecyclerView(this, rvContent);

        rv_IntegralMission.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Builds one placeholder per icon; for example, i = 0 gives typeId "1" with icon 01 and
        // name 01. Each count stays "0/0" until the server reply arrives. typeId is a string
        // because handleMessage matches it with equals against server missions.
        for (int i = 0; i < iconIds.length; i++) {
            IntegralMission mission = new IntegralMission();
            mission.typeId = (i + 1) + "";
            mission.iconId = iconIds[i];
            mission.nameId = nameIds[i];
            mission.count = "0/0";
            missions.add(mission);
        }
        missionAdapter = new IntegralMissionAdapter(missions);

        rv_IntegralMission.setAdapter(missionAdapter);
    }

    /**
     * 加载商品列表和积分任务，已登录时重新登录以刷新用户信息
     */
    public void loadData(){
        // Requests the first page of up to 100 commodities; the result is handled in handleMessage
        // under the cache or network commodity-list codes.
        new CommodityListTask<Prop>(handler,"1", 1, 100){}.execute();
        new IntegralMissionTask(handler).execute();
        // Re-login with the stored credentials refreshes the user; a w_UserLoginSuccess message
        // then triggers refreshUser.
        if (user != null){
            new UserLoginTask(this, handler, user.userName, user.password, user.encryptId,
                    true).execute();
        }
    }

    public void buyProp(Prop prop) {
        // A null prop or a commodityId below 1 sends no purchase request.
        if (prop == null || prop.commodityId < 1){
            return;
        }
        new BuyCommodityTask(handler, prop.commodityId).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Cache and network results take the same path, so whichever arrives later replaces
            // the list.
            case R.id.w_GetCommodityListCache:// 获取商品列表后更新UI
            case R.id.w_GetCommodityListNet:
                // Without a list payload the old props stay. showProps still runs, so the adapter
                // is created even after an empty or failed load.
                if (ReaderUtils.hasListPayload(msg)){
                    props.clear();
                    props.addAll(ReaderUtils.getListPayload(msg));
                }
                showProps();
                break;
            case R.id.w_CommodityBuy:
                // A null obj counts as a network failure; otherwise the server's content or
                // errorMsg is shown, depending on success.
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    showToastMessage(result.success ? result.content : result.errorMsg);
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
            case R.id.w_IntegralMission:
                // Merges server missions into the local six by typeId. Each server entry copies
                // its count onto the first local mission with the same typeId; for example, server
                // typeId "3" with count "2/5" updates the third placeholder. Server entries with
                // no match are dropped, and unmatched local missions keep "0/0".
                if (ReaderUtils.hasListPayload(msg)) {
                    List<IntegralMission> missionList = ReaderUtils.getListPayload(msg);
                    int size = missionList.size();
                    int missionSize = missions.size();
                    for (int i=0; i<size; i++) {
                        IntegralMission mission = missionList.get(i);
                        for (int j=0; j<missionSize; j++) {
                            IntegralMission mIntegralMission = missions.get(j);
                            if (mIntegralMission.typeId.equals(mission.typeId)) {
                                mIntegralMission.count = mission.count;
                                break;
                            }
                        }
                    }
                    missionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.w_UserLoginSuccess:
                refreshUser();
                break;
        }
    }

    /**
     * 显示与设置数据显示
     */
    public void showProps(){
        // The adapter is created on the first call over the shared props list; later calls only
        // refresh it, so the child-click listener is registered once.
        if (propAdapter == null){
            propAdapter = new PropStoreAdapter(this, props);
            propAdapter.openLoadAnimation();
            propAdapter.setOnRecyclerViewItemChildClickListener(this);
            rvContent.setAdapter(propAdapter);
        }else{
            propAdapter.notifyDataSetChanged();
        }
    }


    public void refreshUser() {
        // Re-reads the stored user on every call, so the header reflects the latest login result.
        user = UserManager.getUser(this);
        tv_Integral.setText(String.format(Locale.getDefault(),"%d", user.getIntegral()));

        int totalIntegral = user.getTotalIntegral();
        int level = user.commonLevel;
        // The bar maximum grows with the cube of level - 1: level 3 gives (2*2*2 + 1) * 50 = 450
        // points, and level 1 gives 50. The progress bar and the total/max text both measure
        // totalIntegral against this value.
        int maxLevel = (level - 1) * (level - 1) * (level - 1) + 1;
        int maxIntegral = maxLevel * 50;
        pb_Progress.setMax(maxIntegral);
        pb_Progress.setProgress(totalIntegral);
        tv_Level.setText(getString(R.string.levelFormat, level));
        tv_LevelIntegral.setText(getString(R.string.levelIntegralFormat, totalIntegral, maxIntegral));
    }

    @Override
    @OnClick({R.id.tv_IntegralHelp, R.id.tv_CheckMyProp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_IntegralHelp:
                // Opens a fixed help page, passing its URL through ReaderUtils.buildUrl before
                // handing it to the web view activity.
                startActivity(WebViewActivityAutoBundle.createIntentBuilder()
                        .url(ReaderUtils.buildUrl(this, ApiConstants.MAP_URL + "User/helpDetail?id=156"))
                        .build(this));
                break;
            case R.id.tv_CheckMyProp:
                ReaderUtils.startActivityWithTransition(this, MyPropActivity.class);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, int i) {
        Logger.log("onItemChildClick  view-->"+view+" position-->"+i);
        Prop prop =props.get(i);
        // Item type 1 starts a purchase. Type 0 opens customUrl in the web view, but only when it
        // is non-empty and not the literal "1". Any other type does nothing.
        switch (prop.getItemType()){
            case 1:
                buyProp(prop);
                break;
            case 0:
                if (!TextUtils.isEmpty(props.get(i).customUrl) && !"1".equals(props.get(i).customUrl)){
                    startActivity(WebViewActivityAutoBundle.createIntentBuilder()
                            .url(props.get(i).customUrl)
                            .build(this));
                }
                break;
        }
    }
}
