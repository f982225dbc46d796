/*
 * Shows a list of app-download missions and lets a logged-in user download each app, install it
 * and then claim coins for it. Each row's state is kept in step with background tasks, a download
 * service and system package broadcasts. Replies from AppListTask, DownloadMarkTask and
 * GiveMoneyTask arrive in handleMessage, which edits the shared missions list and refreshes the
 * adapter. The list is first marked from APK files already on disk and then overlaid with the
 * service's own mission objects. Progress broadcasts find rows by the position stored on a mission
 * before its download starts, and install broadcasts find rows by the package name read from the
 * APK.
 */
package com.ralnelin.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.DownloadMissionAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.DownloadMission;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.GiveMoneyTask;
import com.ralnelin.reader.logic.DownloadMarkTask;
import com.ralnelin.reader.logic.AppListTask;
import com.ralnelin.reader.service.DownloadMissionService;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务墙界面
 */
public class DownloadMissionActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.tv_ErrorMsg)
    TextView tvErrorMsg;
    @BindView(R.id.rl_Error)
    RelativeLayout rlError;

    /**
     * Created by showMissions on the first list message. Rows only exist after that message, so
     * the paths that notify single rows find the adapter already set.
     */
    private DownloadMissionAdapter adapter;
    /**
     * Shared by the adapter, the message handler and both receivers. It is edited in place rather
     * than replaced, so the adapter keeps reading the same list object.
     */
    private List<DownloadMission> missions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initViews();
        loadMissions();
    }

    private void initViews() {
        // rlError is detached from the layout so it can serve as the adapter's empty view in
        // showMissions, because a view that still has a parent cannot be added to another one.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);

        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh starts disabled; setRefreshing enables the layout only while a load is
        // showing its spinner.
        swlRefresh.setEnabled(false);
    }

    public void loadMissions() {
        // The reply arrives in handleMessage as either MSG_APP_LIST or MSG_APP_LIST_CACHE, and
        // both take the same path there.
        new AppListTask(handler, 1, 100).execute();
    }

    public void reportInstalled(String step) {
        // When called from onPackageChanged, the step argument is the mission's appId. The reply
        // goes to updateMissionStatus, which on success sets status "1" for the appId found in the
        // message data.
        new DownloadMarkTask(handler, step).execute();
    }

    public void receiveCoins(String appId) {
        // A successful reply sets that mission's status to "2". Unlike the install report, this
        // reply shows a toast whether it succeeds or fails.
        new GiveMoneyTask(handler, appId).execute();
    }

    public void showMissions() {
        // The first call builds the adapter, the layout manager and a 1dp divider; later calls
        // only notify, so the decoration is added once.
        if (adapter == null) {
            adapter = new DownloadMissionAdapter(this, missions);
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            adapter.setOnRecyclerViewItemChildClickListener(this);
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
            // With no item animator, the frequent notifyItemChanged calls from progress broadcasts
            // redraw rows in place instead of cross-fading them.
            rvContent.setItemAnimator(null);
            rvContent.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        if (swlRefresh != null) {
            swlRefresh.setRefreshing(isRefreshing);
            // Tying the enabled state to the spinner keeps the user from starting a pull gesture
            // when no load is under way.
            swlRefresh.setEnabled(isRefreshing);
        }
    }

    /**
     * Applies a task reply to one row. A null msg.obj shows the network error, a failed Result
     * shows its errorMsg, and a successful one sets status on the row whose appId is in the
     * message's Bundle. For example, a GiveMoneyTask reply for an appId at index 3 sets
     * missions.get(3).status to "2" and redraws only row 3. Toasts appear only when showMsg is
     * true, and a missing or unknown appId still lets the success toast show.
     */
    private void updateMissionStatus(Message msg, String status, boolean showMsg) {
        if (msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result.success) {
                Bundle data = msg.getData();
                if (data != null) {
                    String appId = data.getString("appId");
                    int index = indexOfAppId(appId);
                    if (index != -1) {
                        missions.get(index).status = status;
                        adapter.notifyItemChanged(index);
                    }
                }
                if (showMsg) showToastMessage(result.content);
            } else {
                if (showMsg) showToastMessage(result.errorMsg);
            }
        } else {
            if (showMsg) showToast(R.string.http_exception_error);
        }
    }

    public void onPackageChanged(Intent intent) {
        if (intent != null) {
            // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
            // package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName)) {
                // Only the first mission with a matching packageName is reported. onItemChildClick
                // sets packageName from the APK just before installing, which is what lets this
                // match.
                for (int i = 0; i < missions.size(); i++) {
                    if (!TextUtils.isEmpty(missions.get(i).packageName)
                            && packageName.equals(missions.get(i).packageName)) {
                        reportInstalled(missions.get(i).appId);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Linear search by appId. Null or empty input and no match both give -1, which callers treat
     * as no row.
     */
    public int indexOfAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            for (int i = 0; i < missions.size(); i++) {
                if (appId.equals(missions.get(i).appId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A mission whose URL-derived file name plus ".apk" is listed in the service's APK folder gets
     * downloadStatus "05", which onItemChildClick treats as ready to install. For example, if
     * urlToFileName gives "abc", the row is marked when "abc.apk" is listed.
     */
    private void markDownloadedApks() {
        List<String> apks = FileUtils.listFileNames(DownloadMissionService.apkDir);

        // A null or empty listing leaves every row unchanged.
        if (apks != null && !apks.isEmpty()) {
            for (int i = 0; i < missions.size(); i++) {
                DownloadMission mission = missions.get(i);
                String downloadFileName = ReaderUtils.urlToFileName(mission.downloadUrl);
                String apkFileName = downloadFileName + ".apk";
                Logger.log("apkFileName-->" + apkFileName);

                if (apks.contains(apkFileName)) {
                    mission.downloadStatus = "05";
                    Logger.log("apkFileName  contains-->" + mission.appName);
                }
            }
        }
    }


    /**
     * Replaces each row whose appId the service is tracking with the service's own object, so
     * progress and status written by the service appear here. This runs after markDownloadedApks,
     * so for those rows the service's state wins over the disk check.
     */
    private void syncWithDownloadService() {
        if (DownloadMissionService.missionMap == null || DownloadMissionService.missionMap.isEmpty())
            return;
        // Locks on the service class while reading its map; the emptiness check above runs outside
        // the lock.
        synchronized (DownloadMissionService.class) {
            for (int i = 0; i < missions.size(); i++) {
                DownloadMission mission = missions.get(i);
                if (DownloadMissionService.missionMap.containsKey(mission.appId)) {
                    // Removing and adding at the same index keeps every row's position stable,
                    // which progress broadcasts rely on.
                    missions.remove(i);
                    missions.add(i, DownloadMissionService.missionMap.get(mission.appId));
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case AppListTask.MSG_APP_LIST:
            case AppListTask.MSG_APP_LIST_CACHE:
                setRefreshing(false);
                // The list is replaced only when the message carries a payload, but marking,
                // syncing and redrawing still run without one.
                if (ReaderUtils.hasListPayload(msg)) {
                    missions.clear();
                    missions.addAll(ReaderUtils.getListPayload(msg));
                }
                markDownloadedApks();
                syncWithDownloadService();
                showMissions();
                break;
            case DownloadMarkTask.MSG_DOWNLOAD_MARK:
                // Install reports update the row silently, while coin claims below show their
                // result.
                updateMissionStatus(msg, "1", false);
                break;
            case GiveMoneyTask.MSG_GIVE_MONEY:
                updateMissionStatus(msg, "2", true);
                break;
        }

    }

    @OnClick({R.id.rl_Error})
    public void onClick() {
        loadMissions();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a user, any click opens the login prompt; onActivityResult reloads the list
        // after a successful login.
        if (UserManager.getUser(this) != null) {
            switch (view.getId()) {
                case R.id.rp_Status:
                    DownloadMission mission = missions.get(position);
                    // Only status "0" looks at the download state. Status "1" claims coins, and
                    // "2" or any other value does nothing.
                    switch (mission.status) {
                        case "0":
                            switch (mission.downloadStatus) {
                                // Clicks on rows in these download states are ignored.
                                case "02":
                                case "01":
                                case "04":
                                    break;
                                case "05":
                                    // apk is already in the download folder, install it
                                    String apkFileName = DownloadMissionService.apkDir + ReaderUtils.urlToFileName(mission.downloadUrl) + ".apk";
                                    // Reading the package name from the APK before installing lets
                                    // onPackageChanged match the later install broadcast back to
                                    // this mission.
                                    String pkName = ReaderUtils.getApkPackageName(this, apkFileName);
                                    mission.packageName = pkName;
                                    Logger.log("安装软件，安装包名-->" + mission.packageName + "   apk-->" + mission.appName);
                                    ReaderUtils.installApk(this, apkFileName);
                                    break;
                                default:
                                    // The row index travels with the download so that the
                                    // service's progress broadcasts can name the row to update.
                                    mission.position = position;
                                    DownloadMissionService.startDownload(this, mission);
                                    break;
                            }
                            break;
                        case "1":
                            receiveCoins(mission.appId);
                            Logger.log("领取金币，安装包名-->" + mission.packageName + "   apk-->" + mission.appName);
                            break;
                        case "2":
                            break;
                    }
                    break;
            }
        } else {
            ReaderUtils.promptLogin(this, C.R_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_LOGIN:
                // A cancelled or failed login leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    loadMissions();
                }
                break;
        }
    }

    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralnelin.reader.service.BROADCAST_PROGRESS":
                    // Position and progress default to -1. The bounds check drops broadcasts for
                    // rows that do not exist in the current list.
                    int index = intent.getIntExtra("position", -1);
                    int progress = intent.getIntExtra("progress", -1);
                    if (missions != null && index < missions.size() && index >= 0 && progress >= 0) {
                        DownloadMission mission = missions.get(index);
                        mission.downloadProgress = progress;
                        adapter.notifyItemChanged(index);
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.log("intent.getAction()-->" + intent.getAction());
            // Added and replaced packages are handled the same way; other actions the filter lets
            // in match no case.
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    onPackageChanged(intent);
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    onPackageChanged(intent);
                    break;
            }
        }
    };

    /**
     * Guards onResume so the receivers are registered once per activity instance, since onResume
     * runs every time the screen returns to the foreground.
     */
    private boolean receiversRegistered;

    /**
     * Receivers are registered on the first resume and unregistered in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (receiversRegistered) return;
        receiversRegistered = true;
        IntentFilter progressIntentFilter = new IntentFilter();
        progressIntentFilter.addAction("com.ralnelin.reader.service.BROADCAST_PROGRESS");
        registerReceiver(progressReceiver, progressIntentFilter);

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // not match them.
        packageIntentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here rather than in onPause, so they keep receiving while the
        // activity is in the background.
        unregisterReceiver(progressReceiver);
        unregisterReceiver(packageReceiver);
    }
}
