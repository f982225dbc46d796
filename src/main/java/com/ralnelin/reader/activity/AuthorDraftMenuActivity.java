/*
 * Lists the drafts of one work, given by the authorWorks extra, in a swipe-refresh RecyclerView
 * and lets the user select and delete several drafts at once. loadMenus and deleteSelected pass
 * their parameters and getHandler() to LogicManager. handleMessage handles the R.id.w_AuthorDraftMenuList
 * and R.id.w_AuthorDelMenuDraft results, merging each fetched draft into AuthorMenuDao before
 * showMenus fills the menus list it shares with the adapter. Edit mode, entered from the options
 * menu or a long press, shows the bottom bar, disables swipe refresh and turns item clicks into
 * selection toggles; leaving it restores clicks that open the stored draft.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.AuthorMenuAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.data.user.AuthorMenuDao;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.minggo.pluto.logic.LogicManager;
import com.minggo.pluto.model.Result;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 草稿列表
 */
public class AuthorDraftMenuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.OnRecyclerViewItemLongClickListener {

  @AutoBundleField
  AuthorWorks authorWorks;

  @BindView(R.id.v_loading)View mLoadingView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.rv_Menu) RecyclerView mRvMenu;
  @BindView(R.id.layout_Bottom)LinearLayout mLayoutBottom;
  @BindView(R.id.tv_SelectAction)TextView mTvSelectAction;
  @BindView(R.id.tv_Del)TextView mTvDel;

  /**
   * This is the same list instance the adapter is built with, so positions from the adapter index
   * straight into it.
   */
  private List<AuthorMenu> menus = new ArrayList<>();
  private AuthorMenuAdapter adapter;
  private boolean editMode = false;

  /**
   * Held in a field so the dialog's own listener can dismiss it.
   */
  private LoadingDialog2 confirmDialog;

  //////////////
  //**初始化**//
  //////////////
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_author_draft_menu);
    ButterKnife.bind(this);
    // Must run before loadMenus, which reads authorWorks.getBookId().
    AutoBundle.bind(this);
    initViews();

    loadMenus();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Swipe refresh stays disabled from initViews until the first reply reaches handleMessage, so
    // the onResume that follows onCreate does not start a second load. It is also disabled in edit
    // mode, so returning to the screen there does not reload the list under a selection.
    if (mSwipeRefreshLayout.isEnabled()) {
      mSwipeRefreshLayout.setRefreshing(true);
      this.onRefresh();
    }
  }

  /////////////////////
  //**菜单点击事件**//
  /////////////////////
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    menu.clear();
    this.getMenuInflater().inflate(R.menu.del, menu);
    // The del menu holds both actions; only Cancel shows in edit mode and only Del outside it.
    if (editMode) {
      MenuItem item = menu.findItem(R.id.action_Del);
      item.setVisible(false);
    }else {
      MenuItem item = menu.findItem(R.id.action_Cancel);
      item.setVisible(false);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_Del:
        enterEditMode();
        break;
      case R.id.action_Cancel:
        exitEditMode();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back leaves edit mode first; only a second press finishes.
    if (editMode) {
      exitEditMode();
    }else {
      this.finish();
    }
  }

  /////////////////
  //**回调处理**//
  /////////////////
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Every handled message hides the first-load placeholder and re-enables swipe refresh.
    mLoadingView.setVisibility(View.GONE);

    mSwipeRefreshLayout.setEnabled(true);
    switch (msg.what) {
      case R.id.w_AuthorDraftMenuList:
        List<AuthorMenu> resultList = new ArrayList<>();
        if (ReaderUtils.hasListPayload(msg)) {
          resultList.addAll(ReaderUtils.getListPayload(msg));
          for (AuthorMenu remoteMenu : resultList) {
            boolean isInsertLocal = false;
            boolean isUpdateLocal = false;
            // A draft that is missing locally is inserted whole.
            AuthorMenu localMenu = AuthorMenuDao.findById(context, remoteMenu.getId());
            if (localMenu == null) {
              localMenu = remoteMenu;
              isInsertLocal = true;
            }else {
              //云端时间不早于本地时间，更新后存储
              if (remoteMenu.getEditTime() >= localMenu.getEditTime()) {
                // Only the time, name, content and word count are copied. For example, a remote
                // editTime of 200 over a local 150 updates the local copy, while a remote 100
                // against a local 150 keeps the local edit.
                localMenu.setEditTime(remoteMenu.getEditTime());
                localMenu.setMenuName(remoteMenu.getMenuName());
                localMenu.setMenuContent(remoteMenu.getMenuContent());
                localMenu.setWordCount(remoteMenu.getWordCount());
                isUpdateLocal = true;
              }
            }

            if (isInsertLocal)  AuthorMenuDao.insert(context, localMenu);
            if (isUpdateLocal)  AuthorMenuDao.update(context, localMenu);
          }
        }
        Logger.log("xxx resultList:%s", resultList);
        // The list shown is the remote one, not the merged local copies; opening an item rereads
        // the local copy.
        showMenus(resultList);
        break;
      case R.id.w_AuthorDelMenuDraft:
        hideLoadingDialog();
        Result result = (Result) msg.obj;
        if (result != null) {
          if (result.success) {
            showToastMessage("" + result.content);
            // Success reloads the list so the deleted drafts disappear.
            mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
          }else {
            showToastMessage(result.errorMsg);
          }
        } else {
          showToast(R.string.http_exception_error);
        }
        break;
    }
  }

  //////////////////
  //**初始化视图**//
  //////////////////
  private void initViews() {
    ViewUtils.setupRecyclerView(context, mRvMenu, mSwipeRefreshLayout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setEnabled(false);
    adapter = new AuthorMenuAdapter(context, menus);
    adapter.setEmptyView(ViewUtils.createEmptyView(context, mRvMenu, R.string.no_data));
    adapter.setOnRecyclerViewItemClickListener(this);
    adapter.setOnRecyclerViewItemLongClickListener(this);
    mRvMenu.setAdapter(adapter);

    mLayoutBottom.setVisibility(View.GONE);
  }

  private void loadMenus() {
    // A single page with ps 5000 holds all drafts up to that count; no later page is ever
    // requested.
    new LogicManager(getHandler(), AuthorMenu.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
            .setParamClass(MyParam.AuthorDraftMenuListParam.class)
            .setParam("book_id", authorWorks.getBookId())
            .setParam("encryptId", UserManager.getEncryptId())
            .setParam("pn", 1)
            .setParam("ps", 5000)
            .setParams(ApiRequest.buildCommonParams())
            .execute();
  }

  private void deleteSelected() {
    showLoading();
    String delIdListStr;
    // With every item selected, the id parameter is "-1" rather than a list of ids.
    if (adapter.isAllSelected()) {
      delIdListStr = "-1";
    }else {
      List<Integer> delPositionList = adapter.getSelectedPositions();
      Logger.log("xxx delPositionList:%s", delPositionList);

      // Selected positions are mapped to draft ids through menus and joined with commas. For
      // example, positions [0, 2] over ids a, b, c give "a,c".
      String[] keyStrArray = new String[delPositionList.size()];
      for (int i = 0; i < keyStrArray.length; i++) {
        Integer position = delPositionList.get(i);
        keyStrArray[i] = menus.get(position).getId();
        Logger.log("xxx keyStrArray[i]:%s", keyStrArray[i]);
      }
      delIdListStr = StringUtils.join(keyStrArray, ',');
    }

    Logger.log("xxx delIdListStr:%s", delIdListStr);
    new LogicManager(getHandler(), Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
            .setParamClass(MyParam.AuthorDelMenuDraftParam.class)
            .setParam("book_id", authorWorks.getBookId())
            .setParam("id", delIdListStr)
            .setParam("encryptId", UserManager.getEncryptId())
            .setParams(ApiRequest.buildCommonParams())
            .execute();
  }

  //////////
  //**事件**//
  //////////
  @Override
  public void onRefresh() {
    loadMenus();
  }

  // 显示获取到的记录
  public void showMenus(List<AuthorMenu> resultList) {
    // A refresh started by onResume, onRefresh or a successful delete has set refreshing, so the
    // old list is cleared. The first load from onCreate is not refreshing and appends to the empty
    // list.
    if (mSwipeRefreshLayout.isRefreshing()) {  //刷新
      mSwipeRefreshLayout.setRefreshing(false);
      menus.clear();
    }

    // 显示获取到的数据
    if (resultList.isEmpty()) {
      showToast(R.string.load_full);
    }else {
      menus.addAll(resultList);
    }
    adapter.notifyDataSetChanged();
  }

  @OnClick({R.id.tv_Del, R.id.tv_SelectAction})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_SelectAction:
        if (adapter.isAllSelected()) {
          adapter.clearSelection();
        }else {
          adapter.selectAll();
        }
        updateBottomBar();
        break;
      case R.id.tv_Del:

        confirmDialog = new LoadingDialog2(this, R.style.readerDialog, 3,
                getString(R.string.defaultAlertTitle), getString(R.string.write_DraftMenuDelete), new LoadingDialog2.DialogClickListener() {
          @Override
          public void onDialogClick(int clickId) {
            switch (clickId) {
              case 1: //取消

                confirmDialog.dismiss();
                break;
              case 2: //确定

                confirmDialog.dismiss();
                // deleteSelected runs before exitEditMode so it still reads the adapter's current
                // selection.
                deleteSelected();
                AuthorDraftMenuActivity.this.exitEditMode();
                break;
            }
          }
        });
        confirmDialog.show();
        break;
    }
  }

  // 列表项点击
  @Override
  public void onItemClick(View view, int position) {
    if (editMode) {
      toggleSelection(position);
    }else {
      AuthorMenu menu = menus.get(position);
      // The draft is reread from AuthorMenuDao by id, so the writer gets the stored copy, which
      // may hold newer local edits than the listed one.
      AuthorMenu authorMenu = AuthorMenuDao.findById(context, menu.getId());
      startActivity(AuthorWriteActivityAutoBundle.createIntentBuilder(authorMenu).createIntent(context));
    }
  }

  // 列表项长按
  @Override
  public boolean onItemLongClick(View view, int position) {
    if (!editMode) {
      this.enterEditMode();
      this.toggleSelection(position);
    }
    // Always consumes the long press; in edit mode it changes nothing.
    return true;
  }

  // 进入多选模式
  private void enterEditMode() {
    // Refresh is blocked while selecting because a reload clears menus, which the selected
    // positions index into.
    mSwipeRefreshLayout.setEnabled(false);
    editMode = true;
    adapter.enterSelectionMode();
    mLayoutBottom.setVisibility(View.VISIBLE);
    updateBottomBar();
    hideHomeButton();
  }

  // 退出多选模式
  private void exitEditMode() {
    mSwipeRefreshLayout.setEnabled(true);
    editMode = false;
    adapter.exitSelectionMode();
    mLayoutBottom.setVisibility(View.GONE);
    hideHomeButton();
  }

  // 选中切换
  private void toggleSelection(int pos) {
    adapter.toggleSelection(pos);
    this.updateBottomBar();
  }

  // 刷新底部栏
  private void updateBottomBar() {
    // The delete label shows the selected count, and the select label flips between select-all and
    // cancel-select-all.
    mTvDel.setText(getString(R.string.deleteFormat, ""+adapter.getSelectedCount()));
    mTvSelectAction.setText(adapter.isAllSelected() ? R.string.cancelSelectAll : R.string.selectAll);
  }
}
