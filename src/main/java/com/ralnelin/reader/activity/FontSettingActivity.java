/*
 * Shows the font catalogue as a list where each row can be bought, downloaded or applied as the
 * reading font, and keeps the chosen font's name in preferences. Catalogue replies reach
 * handleMessage, which merges in font files already on disk, entries the download service is still
 * fetching and a default-font row, then restores the saved choice before binding the adapter. A
 * row tap goes to onItemChildClick, which acts on the row's fontStatus code; a purchase runs buy,
 * owned-list reload, commodity-info request, then DownloadFontService. Progress broadcasts from
 * that service update rows and apply a font once its download is reported finished.
 */
package com.ralnelin.reader.activity;

import android.app.Activity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.FontDownloadAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.setting.ReadFont;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BuyCommodityTask;
import com.ralnelin.reader.logic.CommodityListTask;
import com.ralnelin.reader.logic.UserCommodityTask;
import com.ralnelin.reader.logic.CommodityListTask2;
import com.ralnelin.reader.service.DownloadFontService;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.FileUtils;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FontSettingActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.swl_Refresh)
    public SwipeRefreshLayout swlRefresh;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.rl_Error)
    public RelativeLayout rlError;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.tv_ErrorMsg)
    public TextView tvErrorMsg;

    /**
     * The row last tapped for buying or downloading. selectFont sets it, and loadCommodityInfo and
     * the commodity-info reply read it, so the download that follows a purchase starts for this
     * font.
     */
    private ReadFont currentFont;

    private FontDownloadAdapter fontAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place and never
     * reassigned, so adapter notify calls see the new contents. Positions from adapter callbacks
     * and broadcasts index into it.
     */
    private List<ReadFont> fontList = new ArrayList<>();
    /**
     * Rebuilt by addDefaultFont on each catalogue load. restoreSelectedFont marks it as selected
     * when no row matches the saved name.
     */
    private ReadFont defaultFont;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setupErrorView();
        loadFonts();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // fontStatus codes as handled here: 0 requests the download info, 1 applies the font if
        // its file is present, and 3 starts a purchase. Any other code, including 2 for the
        // applied font, only triggers the final notify.
        ReadFont readFont = fontList.get(position);

        Logger.log("readFont:%s", readFont);
        switch (readFont.fontStatus) {
            case 0:
                if (UserManager.isLoggedIn(this)) {
                    // Status 0 skips the purchase step. loadCommodityInfo sends its request only
                    // if this row already has a purchase id.
                    selectFont(position, readFont);
                    loadCommodityInfo();
                } else {
                    ReaderUtils.promptLogin(this, C.R_LOGIN);
                }
                break;
            case 1:
                File fontDir = ReaderUtils.getFontDir(this);
                String fontFileName = ReaderUtils.getFontFileName(readFont);
                File file = new File(fontDir, fontFileName);
                // The default-font row has no file on disk, so isDefaultFont alone is enough to
                // accept it.
                if (FileUtils.exists(file.getAbsolutePath()) || readFont.isDefaultFont()) {
                    readFont.fontStatus = 2;
                    // restoreSelectedFont matches this stored name on the next load. RESULT_OK
                    // tells the caller that the reading font changed.
                    PreferenceUtils.putString(this, "SP_STR_READ_FONT_NAME", readFont.commodityName);
                    setResult(Activity.RESULT_OK);
                    // Demotes every other row with status 2 to 1, which leaves the tapped row as
                    // the only applied font.
                    for (int i = 0; i < fontList.size(); i++) {
                        ReadFont otherFont = fontList.get(i);
                        if (position != i) {
                            if (otherFont.fontStatus == 2) {
                                otherFont.fontStatus = 1;
                            }
                        }
                    }
                } else {
                    // When the file is missing, the row is switched to 3 and the click is
                    // replayed, so it falls into the purchase branch. The adapter is then notified
                    // twice, once for each call.
                    readFont.fontStatus = 3;
                    onItemChildClick(adapter, view, position);
                }
                break;
            case 3:
                if (UserManager.isLoggedIn(this)) {
                    selectFont(position, readFont);
                    // If the buy succeeds, the owned list is reloaded. That reload fills in
                    // currentFont.id, which then leads to the download.
                    new BuyCommodityTask(handler, readFont.commodityId).execute();
                } else {
                    ReaderUtils.promptLogin(this, C.R_LOGIN);
                }
                break;
            default:
                break;
        }
        // All rows are rebound because the loop above may change rows other than the tapped one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Position and progress come from intent extras, with -1 when an extra is missing. A negative
     * or out-of-range value is dropped before the list is touched.
     */
    private BroadcastReceiver fontProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS":

                    int position = intent.getIntExtra("EXT_BROADCAST_POSITION_INT", -1);
                    int progress = intent.getIntExtra("EXT_BROADCAST_PROGRESS_INT", -1);

                    if (fontList == null || position >= fontList.size() || position < 0 || progress < 0) {
                        return;
                    }

                    ReadFont readFont = fontList.get(position);
                    // Progress is stored on the row before the completion test. A row whose
                    // download status equals "05" and whose progress is 0 is set to 1 and sent
                    // through the case 1 path of onItemChildClick with a null view, which applies
                    // the font if its file exists.
                    readFont.downloadInfo.downloadProgress = progress;
                    //下载完成后自动选用该字体
                    if ("05".equals(readFont.downloadInfo.downloadStatus) && readFont.downloadInfo.downloadProgress == 0) {
                        Logger.log("readFont DOWNLOAD_STATUS_DOWNLOADED:%s", readFont);

                        readFont.fontStatus = 1;
                        FontSettingActivity.this.onItemChildClick(fontAdapter, null, position);
                    }
                    // Only this row is refreshed. Because the list has no item animator, frequent
                    // progress updates redraw it without a change animation.
                    fontAdapter.notifyItemChanged(position);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set on the first onResume and never reset, so later resumes do not register the receiver a
     * second time.
     */
    private boolean receiverRegistered;

    /**
     * The receiver is registered on the first resume and unregistered in onDestroy, so a download
     * that ends while the screen is paused still applies its font.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (receiverRegistered) return;
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS");
        registerReceiver(fontProgressReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onResume.
        unregisterReceiver(fontProgressReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful login the whole catalogue is reloaded, which also
                    // requests the owned items for the signed-in user.
                    loadFonts();
                }
                break;
            default:
                break;
        }
    }

    private void setupErrorView() {
        // The error layout is detached from the root so setupList can hand it to the adapter as
        // its empty view; a view that still has a parent cannot be added to another one.
        llRoot.removeView(rlError);

        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
    }

    public void setupList() {

        // The adapter is built only once over fontList. Later calls just notify it, because the
        // same list object is refilled.
        if (fontAdapter == null) {
            fontAdapter = new FontDownloadAdapter(this, fontList);
            fontAdapter.setEmptyView(rlError);
            fontAdapter.openLoadAnimation();
            fontAdapter.setOnRecyclerViewItemChildClickListener(this);

            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(fontAdapter);
            // Without an item animator, the frequent notifyItemChanged calls from progress
            // broadcasts redraw rows without the default change animation.
            rvContent.setItemAnimator(null);

            rvContent.addItemDecoration(new DividerItemDecoration(this, 0,
                    getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        } else {
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swiping is enabled only while a load is running, so pull-to-refresh is not available when
     * idle. The null check covers calls made before the views are bound.
     */
    public void setRefreshing(boolean refreshing) {
        if (swlRefresh != null) {
            swlRefresh.setRefreshing(refreshing);
            swlRefresh.setEnabled(refreshing);
        }
    }

    /*******************
     * logicTask 数据交互
     **************************/

    private void loadFonts() {
        setRefreshing(true);
        // The empty braces create an anonymous subclass, which keeps ReadFont as the type argument
        // in its superclass signature at runtime.
        new CommodityListTask<ReadFont>(handler, "2", 1, 100) {
        }.execute();
    }

    private void loadMyCommodities() {

        if (UserManager.isLoggedIn(this)) {
            new CommodityListTask2<ReadFont>(handler, "2", 1, 100) {
            }.execute();
        }
    }

    private void loadCommodityInfo() {
        // Both a selected row and its purchase id are needed. The id is copied in from the
        // owned-items reply, so before that reply arrives this method does nothing.
        if (currentFont != null && !TextUtils.isEmpty(currentFont.id)) {
            new UserCommodityTask(handler, currentFont.id).execute();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case R.id.w_GetCommodityListCache:
            case R.id.w_GetCommodityListNet:
                setRefreshing(false);
                // fontList is replaced only when the reply carries a list. Otherwise the earlier
                // rows stay and the merge steps below run on them again.
                if (ReaderUtils.hasListPayload(msg)) {
                    fontList.clear();
                    fontList.addAll(ReaderUtils.getListPayload(msg));
                    // The owned-items request goes out only after a real catalogue arrives, since
                    // its reply is matched against the fontList rows.
                    loadMyCommodities();
                }
                //读取本地字体文件，合并到网络列表
                loadLocalFontFiles();
                //同步正在下载的字体信息
                mergeDownloadingFonts();
                //添加默认字体
                addDefaultFont();
                //恢复已选字体
                restoreSelectedFont();

                // Bound last, after the merge steps. addDefaultFont has to run before
                // restoreSelectedFont, which reads the defaultFont field it creates.
                setupList();
                break;
            case R.id.w_GetMyCommodityListNet:

                if (ReaderUtils.hasListPayload(msg)) {

                    List<ReadFont> result = ReaderUtils.getListPayload(msg);
                    //遍历，同步到总集合
                    for (int i = 0; i < fontList.size(); i++) {
                        // Each catalogue row is compared with every owned entry by commodityId,
                        // and a match copies the purchase id. Rows already at 1 or 2 keep their
                        // status; any other matched row becomes 0, which moves it out of the
                        // purchase branch.
                        ReadFont commodity = fontList.get(i);
                        for (int j = 0; j < result.size(); j++) {
                            ReadFont purchased = result.get(j);

                            //匹配成功
                            if (commodity.commodityId == purchased.commodityId) {
                                commodity.id = purchased.id;

                                //已购买但未下载的字体
                                if (commodity.fontStatus == 1
                                        || commodity.fontStatus == 2) {

                                } else {
                                    commodity.fontStatus = 0;
                                }

                            }
                        }
                    }
                    // Worked chain: tap a status-3 row, the buy succeeds, the owned list reloads,
                    // and the id is copied onto currentFont. This call then requests that font's
                    // download info.
                    loadCommodityInfo();
                    setupList();
                }
                break;
            case R.id.w_CommodityBuy:
                if (msg.obj == null) {
                    showToast(R.string.http_exception_error);
                } else {
                    // An exact match on the server's fixed error text is handled like a success:
                    // the owned list is reloaded and no toast is shown.
                    Result result = (Result) msg.obj;
                    //商品不能重复购买
                    if (result.errorMsg.equals("此商品不能重复购买")) {
                        loadMyCommodities();
                    } else if (result.success) {
                        showToastMessage(result.content);
                        loadMyCommodities();
                    } else {
                        showToastMessage(result.errorMsg);
                    }
                }
                break;
            case R.id.w_GetUserCommodityInfo:
                if (msg.obj == null) {
                    showToast(R.string.http_exception_error);
                } else if (msg.obj instanceof Result) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        //读取下载地址，开始下载
                        JSONObject data;
                        try {
                            // The reply content is parsed as JSON, and only a download_url field
                            // starts the service. A reply without that field leaves the screen
                            // unchanged, while a parse failure shows the generic network-error
                            // toast.
                            data = new JSONObject(result.content);
                            if (data.has("download_url")) {
                                currentFont.downloadURL = data.getString("download_url");
                                showToastMessage(getString(R.string.downloading, currentFont.commodityName));
                                DownloadFontService.start(this, currentFont);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.http_exception_error);
                        }

                    } else {
                        showToastMessage(result.errorMsg);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 补充本地已下载字体到网络数据
     */
    private void loadLocalFontFiles() {
        File fontDir = ReaderUtils.getFontDir(this);
        List<String> localFontFileNames = FileUtils.listFileNames(fontDir.getAbsolutePath());

        // When the font directory lists no files, the method returns early and every status stays
        // unchanged.
        if (localFontFileNames == null || localFontFileNames.isEmpty()) {
            return;
        }

        Logger.log("%s:\nlocalFontFileNames:%s", fontDir.getAbsolutePath(), localFontFileNames);

        //同步字体状态
        for (int i = 0; i < fontList.size(); i++) {
            ReadFont readFont = fontList.get(i);

            // A row counts as downloaded when the file name getFontFileName builds for it is among
            // the local files. Matching rows become 1, and restoreSelectedFont may later raise one
            // to 2.
            String netFontFileName = ReaderUtils.getFontFileName(readFont);
            Logger.log("netFontFileName-->" + netFontFileName);
            if (localFontFileNames.contains(netFontFileName)) {
                readFont.fontStatus = 1;
                Logger.log("fontFileName  contains-->" + readFont.commodityName);
            }
        }

        //当网络数据为空，就生成本地数据
        if (fontList.isEmpty()) {
            // With no catalogue rows, one row is built per file so downloaded fonts stay usable.
            // For example, "Kai.ttf" becomes a row named "Kai" with status 1; replace removes
            // every ".ttf" in the name, not only the suffix.
            for (String fileName : localFontFileNames) {
                String fontName = fileName.replace(".ttf", "");
                ReadFont readFont = new ReadFont();
                readFont.commodityName = fontName;
                readFont.fontStatus = 1;
                fontList.add(readFont);
            }
        }
    }

    private void selectFont(int position, ReadFont readFont) {
        currentFont = readFont;
        // Records the tapped row and stores its list position on the row itself.
        currentFont.position = position;
    }

    /**
     * 恢复选中项
     */
    private void restoreSelectedFont() {

        boolean isDefaultFont = true;
        // Falls back to the default-font name when nothing is saved. Example: saved "A" with rows
        // [default 1, A 1, B 2] gives A 2, B 1 and leaves default unchanged. If no row carries the
        // saved name, defaultFont is set to 2 and the default name is written back.
        String fontName = PreferenceUtils.getString(this, "SP_STR_READ_FONT_NAME", "默认字体");
        //选择存在字体
        for (int i = 0; i < fontList.size(); i++) {
            ReadFont readFont = fontList.get(i);
            if (fontName.equals(readFont.commodityName)) {
                readFont.fontStatus = 2;
                isDefaultFont = false;
            } else if (readFont.fontStatus == 2) {
                readFont.fontStatus = 1;
            }
        }

        if (isDefaultFont) {
            defaultFont.fontStatus = 2;
            PreferenceUtils.putString(this, "SP_STR_READ_FONT_NAME", "默认字体");
        }
    }

    /**
     * 记忆下载中状态
     */
    private void mergeDownloadingFonts() {

        //记忆下载状态
        if (DownloadFontService.downloadingFonts != null && DownloadFontService.downloadingFonts.size() != 0) {

            // Locks the service class while reading its map. Each row whose commodityId has an
            // entry is replaced at the same index by the map's instance, so the row and the
            // service's map refer to the same object.
            synchronized (DownloadFontService.class) {
                for (int i = 0; i < fontList.size(); i++) {
                    ReadFont readFont = fontList.get(i);
                    ReadFont tmpFont = DownloadFontService.downloadingFonts.get(readFont.commodityId);
                    if (tmpFont != null) {
                        fontList.remove(i);
                        fontList.add(i, tmpFont);
                    }
                }
            }
        }
    }

    private void addDefaultFont() {
        // A new default row is created on every load. It is inserted at index 0 only when the list
        // is empty or its first row does not report isDefaultFont.
        defaultFont = new ReadFont();
        defaultFont.fontStatus = 1;
        defaultFont.commodityName = "默认字体";

        if (fontList.isEmpty() || !fontList.get(0).isDefaultFont()) {
            fontList.add(0, defaultFont);
        }
    }

}
