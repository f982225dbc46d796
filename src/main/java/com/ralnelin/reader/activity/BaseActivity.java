/*
 * Base for the app's activities, tying shared services to the lifecycle. onCreate registers the
 * activity with ActivityStackManager and starts the push agent, and onDestroy stops its timer and
 * unregisters it. onResume and onPause report the page to Umeng analytics and the app logger.
 * Messages posted to the WeakHandler end in handleMessage, which subclasses override, and the
 * timer helpers post to that same handler. It also offers one reused toast, a lazily built loading
 * dialog, keyboard and action bar helpers, and event tracking.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.common.ActivityStackManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ThemeHelper;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityCallbacks {

    /**
     * Context of the current activity.
     */
    protected Context context;

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    protected LoadingDialog2 loadingDialog;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. It is already usable before onCreate.
     */
    protected Handler handler = new WeakHandler(this);

    /**
     * The name of the class who is sub class.
     */
    private final String className = getClass().getSimpleName();

    /**
     * Shared, so a new message replaces the text of the previous toast instead of queuing another
     * one.
     */
    private Toast toast = null;

    protected Timer timer;
    /**
     * Period in milliseconds for both timer helpers; a change affects only timers started later.
     */
    protected int timerPeriod = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ThemeHelper.applyTheme(this);

        // The activity stays in ActivityStackManager until onDestroy removes it.
        ActivityStackManager.getInstance().pushActivity(this);

        //开启友盟推送
        PushAgent.getInstance(this).onAppStart();

        showHomeButton();
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window is still attached, so a showing loading dialog does not leak.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Stopping the timer here keeps its thread from posting to the handler after destruction.
        cancelTimer();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Classes listed in ReaderUtils.ACTIVITIES are left out of page tracking here. onPause
        // uses the same test, so every page start has a matching end.
        if (!ReaderUtils.containsObject(ReaderUtils.ACTIVITIES, getClass())) {
            MobclickAgent.onPageStart(className);
            MobclickAgent.onResume(this);//the SDK can collecting the duration
            Logger.logPageStart(className);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!ReaderUtils.containsObject(ReaderUtils.ACTIVITIES, getClass())) {
            MobclickAgent.onPageEnd(className);
            MobclickAgent.onPause(this);//mobclickAgent performs the data statistics
            Logger.logPageEnd(className);
        }
    }

    /**
     * Cancels the given tasks.
     */
    protected void cancelTasks(com.minggo.pluto.f.BaseAsyncTask<?, ?, ?> ... tasks){
        // Null entries and tasks for which isCancelled() is true are skipped; the rest get cancel(true).
        for (com.minggo.pluto.f.BaseAsyncTask<?, ?, ?> task : tasks){
            if (task != null && !task.isCancelled()){
                task.cancel(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStringList(ArrayList<String> source) {

    }

    /*** Message Handler process     *********************************************************************/

    /**
     * You don't need to override this method if you activity has customized handle.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    protected void onMessageDelayed(Message message, long delayMillis) {
    }

    /*** Handler的操作    *******************************************************************/

    protected void sendMessage(int msgId){
        // These helpers all go through handler, so the ids arrive in handleMessage on its thread.
        handler.sendEmptyMessage(msgId);
    }
    protected void sendMessageDelayed(int msgId, long millis){
        handler.sendEmptyMessageDelayed(msgId, millis);
    }

    protected void removeMessage(int msgId){
        handler.removeMessages(msgId);
    }
    protected Message obtainMessage(){
        return handler.obtainMessage();
    }

    /*** Widget Operations(Toast,Dialog,Toggle keyboard)   **************************************************/

    public void showToast(int strId) {
        showToastMessage(getString(strId));
    }

    public void showToastMessage(final String msg) {
        // The work is posted to the UI thread, so this may be called from any thread. The first
        // call creates the toast, and later calls update its text and duration.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (toast == null) {
                toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
            }
        });
    }
    public void showLoading() {
        showLoadingById(R.string.load_ing);
    }

    public void showLoadingById(@StringRes int msgId) {
        showLoadingDialog(getString(msgId));
    }

    public void showLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    // msg takes effect only when the dialog is first built. Later calls show the
                    // existing dialog with its original text.
                    loadingDialog = new LoadingDialog2(BaseActivity.this, R.style.readerDialog, 1, msg);
                }
                // The dialog is not shown while the activity is finishing, and hideLoadingDialog
                // applies the same test before dismissing.
                if (!loadingDialog.isShowing() && !BaseActivity.this.isFinishing()){
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && !BaseActivity.this.isFinishing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public boolean isLoadingShowing(){
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Hide the software keyboard if the keyboard is showing.
     */
    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus. The context argument only supplies the input
        // service.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Toggle the software keyboard.
     */
    protected void toggleKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown.
        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }



    /*** Others     ****************************************************************************************/

    public boolean isNetworkAvailable(){
        return AppConfig.isNetworkAvailable(this);
    }
    /**
     * Get the handler.
     *
     * @return the handler that is related to this activity.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing.
    }

    /*** ActionBar Operations     ********************************************************************/

    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Nothing happens when the layout has no R.id.toolbar view.
            setSupportActionBar(toolbar);
        }
    }

    protected void showHomeButton() {
        // Each action bar helper is a no-op when getSupportActionBar() returns null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void hideHomeButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void setToolbarTitle(@DrawableRes int title){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(title);
        }
    }

    protected void hideActionBar(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through navigateBack, so subclasses can override it. super still runs,
                // and its value is returned.
                navigateBack();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void navigateBack() {
        onBackPressed();
    }


    /*** Timer Operations     ********************************************************************/

    public void startPeriodicTask(){
        // Any earlier timer is cancelled first, so at most one runs. The first message with id
        // 98765 is sent at once, then one every timerPeriod ms.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(C.WHAT_TIMER);
            }
        }, 0, timerPeriod);

    }

    public void schedulePeriodicTask(TimerTask task){
        cancelTimer();
        timer = new Timer();
        // The task runs on the Timer thread, not the UI thread. A TimerTask that has already been
        // scheduled cannot be scheduled again.
        timer.schedule(task, 0, timerPeriod);
    }
    public void cancelTimer(){
        // Repeated calls do nothing once timer is null.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }


    /*** Umeng Track     ********************************************************************/

    /**
     * 统计事件
     * @param event
     * @param params
     */
    public void trackEventWithParams(String event, Map<String, String> params){
        MobclickAgent.onEvent(this, event, params);
    }

    /**
     * Map 没有值的统计
     * @param event
     */
    public void trackEvent(String event){
        MobclickAgent.onEvent(this, event);
    }


    /**
     * WeakHandler is wrapper of  android.os.Handler that stores a weak reference
     * to an activity. It avoids any potential leaks.
     */
    private static class WeakHandler extends Handler {

        /**
         * The reference is weak so a queued message cannot keep a destroyed activity alive. Once
         * the activity is collected, messages are dropped.
         */
        private final WeakReference<BaseActivity> activityRef;

        public WeakHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

}
