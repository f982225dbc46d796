/*
 * Lets the user buy chapters, or a whole book, for the bookId and menuId passed in the intent.
 * onCreate reads both ids, binds views, disables the submit buttons and sets the auto-buy switch.
 * onStart then requests order info, and that reply fills the texts and enables the buttons. A
 * submit sets submitting and sends AddOrderTask; its reply shows a dialog, and onOrderFinished
 * later opens payment or returns a result. The batch button opens a BatchOrderDialog, which a
 * batch price reply fills and which calls back onBatchOrder.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BatchOrder;
import com.ralnelin.reader.been.OrderInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.callback.BatchOrderListener;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddOrderTask;
import com.ralnelin.reader.logic.BatchOrderTask;
import com.ralnelin.reader.logic.OrderMoneyTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.widget.BatchOrderDialog;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.Locale;

public class OrderActivity extends BaseActivity implements BatchOrderListener {

	/**
	 * Returned with the menu id after a successful order; RESULT_USER_BACK is returned when the
	 * user leaves with back.
	 */
	public static final int RESULT_ORDER_PAID = 1000;
	public static final int REQUEST_LOGIN = 12201;
	public static final int RESULT_USER_BACK = 10103;
	
	@BindView(R.id.cb_AutoBuy)
  CheckBox cb_AutoBuy;
	@BindView(R.id.tv_order_chapters1)
  TextView tv_order_chapters1;
	@BindView(R.id.tv_OrderChapters)
  TextView tv_OrderChapters;
	@BindView(R.id.tv_order_words1)
  TextView tv_order_words1;
	@BindView(R.id.tv_OrderWords)
  TextView tv_OrderWords;
	@BindView(R.id.tv_Prompt)
  TextView tv_Prompt;
	@BindView(R.id.tv_Balance)
  TextView tv_Balance;
	@BindView(R.id.tv_need_gold1)
  TextView tv_need_gold1;
	@BindView(R.id.tv_NeedGold)
  TextView tv_NeedGold;
	@BindView(R.id.bt_SubmitOrder)
  Button bt_SubmitOrder;
	@BindView(R.id.bt_SubmitOrderAll)
  Button bt_SubmitOrderAll;


	/**
	 * Filled by AutoBundle.bind from the extras keys "bookId" and "menuId"; if either key is
	 * missing, binding throws.
	 */
	@AutoBundleField
	public int bookId;
	@AutoBundleField
	public int menuId;
	/**
	 * Preference key for this user's auto-buy switch on this book; initAutoBuy builds it and
	 * rebuilds it after login.
	 */
	private String autoBuyKey = "";
    private OrderInfo orderInfo;
	// 标记是否正在提交订单
    private boolean submitting = false;

	//用于显示正在提交订单动画的对话框
	private LoadingDialog2 loadingDialog;
    private BatchOrderDialog batchOrderDialog;



	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_book_order);
        AutoBundle.bind(this);
		ButterKnife.bind(this);
		// The buttons are enabled only after orderInfo is set in handleMessage, so onMenuClick
		// never reads it before the first info reply.
		setSubmitEnabled(false);
		initAutoBuy();

	}

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, for example after the
        // payment web page, so balance and price are fetched again each time.
        loadOrderInfo(1);
    }

    private void initAutoBuy(){
		// 自动购买开关key
		autoBuyKey = "IS_AUTO_BUY" + UserManager.getUserId() + bookId;

		// 设置自动购买开关
		String switchOn = PreferenceUtils.getConfigString(this, "USER_CONFIG",
				autoBuyKey);
		// A stored "1" checks the box, any other stored value unchecks it, and no stored value
		// defaults to checked.
		if (!StringUtils2.isEmpty(switchOn)) {
			if (switchOn.equals("1"))
				cb_AutoBuy.setChecked(true);
			else
				cb_AutoBuy.setChecked(false);
		} else {
			cb_AutoBuy.setChecked(true);
		}
		// With no user id, the user is sent to log in, and the answer comes back to
		// onActivityResult under REQUEST_LOGIN.
		if (StringUtils2.isEmpty(UserManager.getUserId())) {
			ReaderUtils.showMessageAndLoginForResult(this, R.string.readVIP_before_login,REQUEST_LOGIN);
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves through onBackPressed, which returns RESULT_USER_BACK; a
        // successful login rebuilds the key for the new user and reloads with batch 1.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_CANCELED) {
            onBackPressed();
        } else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            initAutoBuy();
            loadOrderInfo(1);
        }
    }

    private void loadOrderInfo(int batchNum){
        showLoading();
        // The reply arrives as ORDER_MONEY_WHAT with an OrderInfo, or with a null obj.
        new OrderMoneyTask(handler, bookId, menuId, batchNum).execute();
    }

	private void submitOrder(int batchNum) {
        showLoading();
		// The checkbox goes with the order as 1 or 0; it is saved to preferences only after a
		// successful reply.
		int isAutoBuy = cb_AutoBuy.isChecked() ? 1 : 0;
        new AddOrderTask(handler, bookId, menuId, batchNum, isAutoBuy).execute();
	}


	// 1.显示订购对话框
	private void showOrderDialog(String tips) {
		Logger.log("order", "进入show dialog");
		// A new dialog is created with the current tips text whenever none is showing; a dialog
		// that is still showing is reused.
		if (submitting) {
			Logger.log("order", "正在加载中dialog");
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog2(this, R.style.readerDialog, 1,
						tips);
			}
			if (!loadingDialog.isShowing())
				loadingDialog.show();

		}
	}

	// 2.订购结束
    private void onOrderFinished(boolean isSuccess, final int action) {
        // Cleared first, so any showOrderDialog call makes no dialog until a new submit sets the
        // flag again.
        submitting = false;
        // With no dialog showing nothing else happens, so handleMessage calls showOrderDialog
        // before this method.
        if (loadingDialog == null || !loadingDialog.isShowing())
            return;
        if (isSuccess) {
            // The 1500 ms delay keeps the reply text on screen for 1.5 s before it is dismissed;
            // action 0 only dismisses.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.dismiss();
                    if (action == 1) {// 余额不足 则支付
                        openWebPage();
                    } else if (action == 2) {// 订购成功 则返回
                        // The caller gets the menu id under the lowercase key "menuid".
                        Intent returnIntent = new Intent();
                        Bundle mbundle=new Bundle();
                        mbundle.putInt("menuid", menuId);
                        returnIntent.putExtras(mbundle);
                        setResult(RESULT_ORDER_PAID, returnIntent);
                        finish();
                    }
                }
            }, 1500);
        } else {
            loadingDialog.dismiss();
        }
    }
	
	private void openWebPage() {
		Intent intent = new Intent(this, WebNewActivity.class);
		Bundle bundle = new Bundle();
		// The web page gets pageid 2 along with the book and menu ids, all under lowercase keys.
		bundle.putInt("pageid", 2);
		bundle.putInt("bookid", bookId);
		bundle.putInt("menuid", menuId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

    public void setSubmitEnabled(boolean enabled) {
        bt_SubmitOrder.setEnabled(enabled);
        bt_SubmitOrderAll.setEnabled(enabled);
    }

    private void showOrderInfo() {
        // For example, a balance of 120 shows as "120" followed by the gold string.
        tv_Balance.setText(String.format(Locale.getDefault(), "%d%s", orderInfo.balance, getString(R.string.gold)));
        tv_Prompt.setText(orderInfo.prompt);

        // A whole-book order shows the book's name, word count and price, and hides the batch
        // button; otherwise chapter values show and batch buying is offered.
        if (orderInfo.isAllBook == 1) {
            tv_order_chapters1.setText(R.string.order_book_name1);
            tv_OrderChapters.setText(orderInfo.bookName);

            tv_order_words1.setText(R.string.order_book_words);

            tv_OrderWords.setText(String.format(getString(R.string.order_menu_name), orderInfo.bookWordCount));
            tv_need_gold1.setText(R.string.order_book_need_gold1);
            tv_NeedGold.setText(String.format(getString(R.string.order_book_need_gold), orderInfo.allPrice, orderInfo.allNeedGold));
            bt_SubmitOrderAll.setVisibility(View.GONE);
        } else {
            tv_order_chapters1.setText(R.string.order_menu_name1);
            tv_OrderChapters.setText(orderInfo.menuStr);

            tv_order_words1.setText(R.string.order_menu_words);
            tv_OrderWords.setText(String.format(getString(R.string.order_menu_name), orderInfo.wordCount));
            tv_need_gold1.setText(R.string.order_menu_need_gold1);
            tv_NeedGold.setText(String.format(getString(R.string.order_menu_need_gold), orderInfo.needGold));
            bt_SubmitOrderAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, which closes the loading view that loadOrderInfo or submitOrder
        // showed.
        hideLoadingDialog();
        switch (msg.what) {
            case OrderMoneyTask.ORDER_MONEY_WHAT://获取订单信息
                // A null reply leaves orderInfo and the button state as they were.
                if (msg.obj != null) {
                    orderInfo = (OrderInfo) msg.obj;
                    showOrderInfo();
                    setSubmitEnabled(true);
                }
                break;
            case AddOrderTask.ORDER_ADD_WHAT://提交订单
                Result rs = (Result) msg.obj;
                // A null Result shows the generic tip and then, after the delay, only dismisses.
                if (rs == null) {
                    showOrderDialog(this
                            .getString(R.string.order_activity_tipC));
                    onOrderFinished(true, 0);
                    break;
                }
                if (!rs.success) { // 失败
                    showOrderDialog(rs.content);
                    // An errorMsg of "no_money" gives action 1, which opens the payment page after
                    // the delay; any other failure only dismisses.
                    onOrderFinished(true, rs.errorMsg.equals("no_money") ? 1 : 0);

                } else if (rs.success) {// 成功：订购成功
                    showOrderDialog(rs.content);
                    onOrderFinished(true, 2);
                    // The auto-buy choice is saved only after a successful order, as "1" or "0".
                    if (cb_AutoBuy.isChecked())
                        PreferenceUtils.putString(this,
                                "USER_CONFIG", autoBuyKey, "1");
                    else
                        PreferenceUtils.putString(this,
                                "USER_CONFIG", autoBuyKey, "0");

                }
                break;
            case R.id.w_GetBatchOrderMoney:
                // Batch price replies are ignored when no dialog is open; a reply without a list
                // closes the dialog and shows an error toast.
                if(batchOrderDialog != null) {
                    if (ReaderUtils.hasListPayload(msg)) {
                        batchOrderDialog.setBatchList(ReaderUtils.getListPayload(msg));
                    } else {
                        showToast(R.string.http_exception_error);
                        batchOrderDialog.dismiss();
                    }
                }
                break;
        }
    }

	@OnClick({ R.id.bt_SubmitOrder, R.id.bt_SubmitOrderAll })
	public void onMenuClick(View v) {
		switch (v.getId()) {
            case R.id.bt_SubmitOrder:// 购买本章
                submitting = true;
                // A whole-book order sends batch -2; otherwise it sends 1.
                submitOrder(orderInfo.isAllBook==1? -2 : 1);
                break;
            case R.id.bt_SubmitOrderAll:
                if (UserManager.isLoggedIn(this)) {
                    // The price list request goes out before the dialog is shown, and its reply
                    // fills the dialog through R.id.w_GetBatchOrderMoney.
                    new BatchOrderTask(getHandler(), bookId+"", menuId+"").execute();
                    // 0 is passed as it stands, and this activity is the listener that gets
                    // onBatchOrder.
                    batchOrderDialog = BatchOrderDialog.newInstance(0, this);
                    batchOrderDialog.show(getSupportFragmentManager(), "BatchOrderDialog");
                }else {
                    ReaderUtils.showMessageAndLoginForResult(this, R.string.readVIP_before_login, REQUEST_LOGIN);
                }

                break;
            default:
                break;
        }
    }

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, so the caller sees
		// RESULT_USER_BACK.
		setResult(RESULT_USER_BACK);
		super.onBackPressed();
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
	}

	@Override
	public void onBatchOrder(BatchOrder order) {
        // Closes the dialog, then orders the chosen batch; for example, batchNum 10 sends
        // AddOrderTask with batch 10.
        batchOrderDialog.dismiss();
        submitting = true;
        submitOrder(order.batchNum);
	}

}
