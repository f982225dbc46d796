/*
 * Shows a book's chapter menu and returns the chosen chapter to the caller. onResume starts a
 * BookMenuTask for bookId, and handleMessage fills menuList from the reply. updateMenuList then
 * applies the saved ascending or descending order for this book, reads the reading history for the
 * current chapter and progress, and refreshes the adapter. Tapping a chapter finishes with
 * RESULT_MENU_SELECTED, except that an unbought VIP chapter goes through the order screen first
 * when auto-buy is off. A long press on an unbought VIP chapter uses an item on it, and success
 * clears its VIP flag locally.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.BookMenuAdapter;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookMenu;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.BookMenuTask;
import com.ralnelin.reader.logic.UseCommodityTask;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 书籍目录
 */
public class BookMenuActivity extends BaseActivity {


    /**
     * 传入的书籍信息
     */
    public static final String BOOK_INFO_EXTRA = "bookInfo";
    /**
     * 书籍选中目录的id
     */
    public static final String MENU_ID_EXTRA = "menuId";
    /**
     * 书籍目录选中回传值
     */
    public static final int RESULT_MENU_SELECTED = 1001;
    /**
     * 书籍订阅
     */
    public static final int REQUEST_ORDER = 20320;
    /**
     * 接着阅读
     */
    public static final String CONTINUE_READ_EXTRA = "continueRead";


    /**
     * Filled by AutoBundle from the launching intent; a value of 0 makes loadMenus do nothing.
     */
    @AutoBundleField
    public int bookId;
    @BindView(R.id.lv_book_menu)
    ListView menuLv;
    @BindView(R.id.tv_menu_total)
    TextView menuTotalTv;


    /**
     * Stays "1" until a history record is found; it must stay numeric, because updateMenuList and
     * the delayed scroll parse it with Integer.parseInt.
     */
    private String                  selectedMenuId = "1";          //选中的目录id
    private BookMenuAdapter         adapter;                       //适配器
    private String                  menuPercent;                   //目录的进度
    private List<BookMenu>          menuList    = new ArrayList<>();   //目录
    /**
     * Position of the last long-pressed row; the commodity success branch of handleMessage uses it
     * to clear that row's isVip.
     */
    private int                     longClickPosition;             //长按点击的目录位置
    private BookMenu                selectedMenu;                  //选中的目录
    private BookInfo                currentBookInfo;     //当前的书籍信息
    private AppCompatTextView              orderToggleView;               //排序切换控件
    private MenuItem                orderMenuItem;                 //排序按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bookId has to be bound from the intent before anything reads it, and setContentView has
        // to run before ButterKnife.bind so that the bound views exist.
        AutoBundle.bind(this);
        setContentView(R.layout.activity_book_menu);
        ButterKnife.bind(this);
        Logger.log(getClass().getSimpleName(), "bookId-->" + bookId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume also reloads the menu each time the screen comes back to the front,
        // for example after the order screen closes.
        loadMenus();
    }

    @OnItemClick(R.id.lv_book_menu)
    public void onListItemClick(AdapterView<?> av, View v, int pos, long id) {
        selectedMenu = menuList.get(pos);
        currentBookInfo = new BookInfo();
        currentBookInfo.bookId = bookId;
        // Auto-buy is a per-user, per-book string in the USER_CONFIG preferences; a missing or
        // empty value is treated as "0", which means off.
        String key = "IS_AUTO_BUY" + UserManager.getUserId() + bookId;
        String auto = PreferenceUtils.getConfigString(this, "USER_CONFIG", key);
        if(StringUtils2.isEmpty(auto))
            auto = "0";
        // A chapter that is not VIP, or is cached, is returned at once, and so is a VIP chapter
        // already ordered. An unordered VIP chapter is returned directly only when auto-buy is
        // "1". Otherwise, with isVip true, isCache false, no order, auto "0" and the network up,
        // OrderActivity opens for REQUEST_ORDER; with no network only a toast is shown.
        if(selectedMenu.isVip() && !selectedMenu.isCache){
            if(!selectedMenu.hasOrder()) {
                if (auto.equals("1")){
                    finishWithMenu(currentBookInfo, selectedMenu);
                }else {
                    if(isNetworkAvailable())
                        startActivityForResult(OrderActivityAutoBundle.createIntentBuilder(bookId, selectedMenu.menuId).build(this), REQUEST_ORDER);
                    else
                        showToast(R.string.network_not_connected);
                }
            }else {
                if (selectedMenu.hasOrder())
                    finishWithMenu(currentBookInfo, selectedMenu);
            }
        }else
            finishWithMenu(currentBookInfo, selectedMenu);
    }

    /**
     * 结束并返回数据
     */
    private void finishWithMenu(BookInfo currentBookInfo, BookMenu selectedMenu) {
        // The result holds the BookInfo as a Serializable under BOOK_INFO_EXTRA,
        // CONTINUE_READ_EXTRA set to 0 and the chapter's menuId. The result code is
        // RESULT_MENU_SELECTED, not RESULT_OK.
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable(BookMenuActivity.BOOK_INFO_EXTRA, currentBookInfo);
        i.putExtra(BookMenuActivity.CONTINUE_READ_EXTRA, 0);
        i.putExtra(BookMenuActivity.MENU_ID_EXTRA, selectedMenu.menuId);
        i.putExtras(b);
        setResult(BookMenuActivity.RESULT_MENU_SELECTED, i);
        this.finish();
    }

    /**
     * 加载目录
     */
    private void loadMenus() {
        // A bookId of 0 means no book was given, so neither the loading indicator nor the task is
        // started.
        if (bookId != 0) {
            showLoading();
            new BookMenuTask(this, bookId, handler).execute();
        }
    }

    /**
     * 使用物品
     *
     * @param actionPro 物品
     * @param bookId    书籍id
     * @param menuId    目录id
     */
    public void useCommodity(Prop actionPro, int bookId, int menuId) {
        new UseCommodityTask(handler, actionPro, bookId, menuId).execute();
    }

    /**
     * 刷新目录
     */
    private void reloadMenus() {
        updateMenuList(true);
    }

    /**
     * 更新目录信息
     *
     * @param isScrollToSelectMenu 是否需要滚动到选中的目录
     */
    private void updateMenuList(boolean isScrollToSelectMenu) {
        // The order flag is stored per book under "BOOK_MENU_ORDER_" plus bookId and defaults to
        // false, which is ascending. The toggle and the list are synced to it before the count is
        // shown.
        boolean reverse = PreferenceUtils.getBoolean(this, "BOOK_MENU_ORDER_" + bookId, false);
        updateOrderToggle(reverse);
        sortMenus(reverse);
        menuTotalTv.setText(String.format(Locale.getDefault(), "%d", menuList.size()));
        // After BookHistoryTask is called with 6 and bookId, getHistory is read straight away;
        // when a record exists, it overrides selectedMenuId and menuPercent.
        new BookHistoryTask(handler).execute(BookHistoryTask.ACTION_GET, bookId);
        BookHistory history = BookHistoryTask.getHistory(bookId);
        if(history != null){
            selectedMenuId = String.valueOf(history.menuId);
            menuPercent = history.percent;
        }
        // The adapter and the title click listener are created only on the first call. Later calls
        // only push the new current menu id and progress text and notify the list. A title click
        // flips the adapter's extra display and toasts the new boolean.
        if (adapter == null) {
            adapter = new BookMenuAdapter(this, menuList, "" + Integer.parseInt(selectedMenuId), menuPercent);
            menuLv.setAdapter(adapter);
            ViewUtils.setTitleClickListener(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = !adapter.isShowExtra();
                    adapter.setShowExtra(b);
                    adapter.notifyDataSetChanged();
                    showToastMessage(b + "");
                }
            }, true);
        } else {
            adapter.setCurrentMenuId(selectedMenuId);
            adapter.setProgressText(menuPercent);
            adapter.notifyDataSetChanged();
        }

        // The scroll is posted 200 ms later on a fresh Handler. It compares each row's menuId with
        // the parsed selectedMenuId and selects the first match, or nothing if the chapter is not
        // in the list.
        if (isScrollToSelectMenu) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Integer selectedMenuId2Number = Integer.parseInt(selectedMenuId);
                    for (int i = 0; i < menuList.size(); i++) {
                        if (menuList.get(i).menuId == selectedMenuId2Number) {
                            menuLv.setSelection(i);
                            break;
                        }
                    }
                }
            }, 200);//延时显示到选中的目录
        }
    }

    /**
     * 目录升序降序选择
     *
     * @param checked 是否选中降序
     */
    private void updateOrderToggle(boolean checked) {
        int titleId = checked ? R.string.menu_order_reverse : R.string.menu_order_normal;
        int imageId = checked ? R.drawable.book_menu_reverse : R.drawable.book_menu_normal;

        // orderMenuItem stays null until onCreateOptionsMenu runs, so an earlier call changes
        // nothing; onCreateOptionsMenu calls this again once the item exists.
        if (orderMenuItem != null) {
            orderMenuItem.setChecked(checked);
            orderMenuItem.setTitle(titleId);
            orderToggleView.setText(titleId);
            orderToggleView.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        }
    }

    /**
     * 目录排序
     *
     * @param reversed 是否排序
     */
    private void sortMenus(boolean reversed) {
        // Only the first two entries are compared, which relies on the list already being sorted
        // one way; a reverse flips it to the requested direction. For example, ids [1,2,3] with
        // reversed true: 1 <= 2, so the list becomes [3,2,1], and a second call leaves it alone.
        // Lists shorter than 2 are left as they are.
        if (menuList == null)
            return;
        if (menuList.size() < 2)
            return;
        if (reversed) {
            if (menuList.get(0).menuId <= menuList.get(1).menuId)
                Collections.reverse(menuList);
        } else {
            if (menuList.get(0).menuId >= menuList.get(1).menuId)
                Collections.reverse(menuList);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is hidden for every message before the switch.
        hideLoadingDialog();
        switch (msg.what) {
            case BookMenuTask.MSG_MENU_LOADED:
                // A null obj leaves the previous menuList untouched. Otherwise the list is
                // refilled in place with clear and addAll, so menuList stays the same object.
                if (msg.obj != null) {
                    menuList.clear();
                    menuList.addAll(ReaderUtils.getListPayload(msg));
                    // This path scrolls to the selected chapter, unlike the order toggle and the
                    // commodity paths, which call updateMenuList(false).
                    reloadMenus();
                }
                break;
            case R.id.w_UseCommodity:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    showToastMessage(result.success ? result.content : result.errorMsg);
                    if (result.success) {
                        // Setting isVip to 0 marks the long-pressed chapter as free locally, and
                        // the list is redrawn without scrolling.
                        menuList.get(longClickPosition).isVip = 0;
                        updateMenuList(false);
                    }

                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER) {
            // Only resultCode 1000 from the order screen returns the chapter; any other code
            // leaves the menu open. currentBookInfo and selectedMenu still hold the values set by
            // the tap that opened the order screen.
            if (resultCode == 1000) {
                finishWithMenu(currentBookInfo, selectedMenu);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_order, menu);
        orderMenuItem = menu.findItem(R.id.actionOrder);

        // Clicks on the action view are forwarded to onOptionsItemSelected, so the view and the
        // menu item both flip the same saved flag.
        View symbolToggle = MenuItemCompat.getActionView(orderMenuItem);
        if (symbolToggle instanceof AppCompatTextView) {
            orderToggleView = (AppCompatTextView) symbolToggle;
            orderToggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionsItemSelected(orderMenuItem);
                }
            });

            boolean reverse = PreferenceUtils.getBoolean(this, "BOOK_MENU_ORDER_" + bookId, false);
            updateOrderToggle(reverse);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 标题栏目录菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionOrder:
                // The new value is the opposite of the item's current checked state;
                // updateMenuList then reads it back, updates the toggle and reorders the list.
                PreferenceUtils.putBoolean(this, "BOOK_MENU_ORDER_" + bookId, !orderMenuItem.isChecked());
                updateMenuList(false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 长按点击目录对物品进行使用
     */
    @OnItemLongClick(R.id.lv_book_menu)
    public boolean onListItemLongClick(AdapterView<?> av, View v, int pos, long id) {
        longClickPosition = pos;
        boolean isHandle = false;
        BookMenu menu = menuList.get(pos);
        // Only unordered VIP chapters consume the long press; for the others, false is returned so
        // the list treats the press as unhandled. Prop(1) is passed along with this chapter's
        // menuId.
        if(menu.isVip() && !menu.hasOrder()) {
            isHandle = true;
            Prop actionPro = new Prop(1);
            useCommodity(actionPro, bookId, menu.menuId);
        }
        return isHandle;
    }

}
