/*
 * Runs a subclass's one-time lazyLoad() once the page is both visible to the user and has its view
 * created, whichever of onResume or setUserVisibleHint sees that state first. Every lifecycle and
 * visibility event is also forwarded to a LazyLoadHelper, which owns the state behind setLazyLoad,
 * isDataLoaded and isViewReady. Page statistics go through trackPage to MobclickAgent and Logger
 * while the page is both resumed and visible, and only when the enabled flag is set. A weakly held
 * Handler routes messages back into handleMessage, which subclasses override. Small helpers cover
 * toasts, the soft keyboard and analytics events.
 */
package com.ralnelin.reader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 主要处理懒加载 ， Fragment页面显隐时，handler监听,增加了懒加载接口
 */
public abstract class BaseFragment extends LifecycleFragment implements LazyLoadHelper.LazyLoadCallback, MessageListener {

    protected DisplayOptions dataManager;
    protected ImageLoader presenter;

    /**
     * Holds the runtime subclass's simple name, so statistics and logs are keyed per concrete
     * fragment rather than by this base class.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * A single Toast is reused, so quick successive calls replace the text of the one on screen
     * instead of queueing new toasts.
     */
    private Toast toast=null;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, and all the send helpers below post to it.
     */
    protected Handler handler = new WeakHandler(this);
    private boolean created;// fragment是否已创建的标志
    /**
     * Also serves as a one-shot guard: it is reset to false as soon as lazyLoad runs, so lazyLoad
     * fires again only if onViewCreated sets it anew.
     */
    private boolean viewCreated;// View是否已创建的标志，同created
    /**
     * Gates only trackPage and defaults to true; lazy loading and messaging ignore it.
     */
    private boolean enabled = true;

    /**
     * Gets this fragment for both constructor arguments and is fed every lifecycle and visibility
     * event below.
     */
    private LazyLoadHelper lazyLoadHelper = new LazyLoadHelper(this,this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // The flag is set before the helper is told, so a lazy-load check that happens during this
        // call already sees the view as created.
        lazyLoadHelper.onViewCreated();
    }

    /**
     * 页面恢复时：可见且视图已创建则触发懒加载，并开始页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        lazyLoadHelper.onResume();
        // For example, a pager page marked visible before its view exists skips lazyLoad in
        // setUserVisibleHint and gets it here. A resumed page that is off screen waits for
        // setUserVisibleHint(true) instead.
        if (getUserVisibleHint() && viewCreated && created) {
            viewCreated = false;
            lazyLoad();    // 懒加载回调，这里只回调一次
        }
        // A page that is resumed but hidden, such as a neighbour in a pager, does not start page
        // timing.
        if(getUserVisibleHint()){
        	trackPage(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
        lazyLoadHelper.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && viewCreated && created){
            viewCreated = false;
            lazyLoad();
        }
        // Before the fragment is resumed, onResume does the tracking itself. Afterwards a hint
        // change maps directly to page start (true) or page end (false).
        if(isResumed()){
            trackPage(getUserVisibleHint());
        }
    }

    /**
     * 页面暂停时：结束页面统计
     */
    @Override
	public void onPause() {
		super.onPause();
        lazyLoadHelper.onPause();
        // Mirrors onResume, so only a page whose start was tracked gets a matching end.
        if(getUserVisibleHint()){
            trackPage(false);
        }
	}
    
    /**
     * true starts page timing under tag and reports the activity as resumed; false ends both. When
     * disabled, neither call is made.
     */
    public void trackPage(boolean resumed) {
        if (isEnabled()) {
            if (resumed) {
                MobclickAgent.onPageStart(tag);
                MobclickAgent.onResume(getActivity());
                Logger.logPageStart(tag);
            } else {
                MobclickAgent.onPageEnd(tag);
                MobclickAgent.onPause(getActivity());
                Logger.logPageEnd(tag);
            }
        }
    }
    /**
     * 取消异步任务：会自动判断并安全地取消还未执行完的任务，null会被跳过。
     */
    protected void cancelTasks(com.minggo.pluto.f.BaseAsyncTask<?, ?, ?>... asyncTasks) {
        // Calling with no arguments loops zero times.
        for (com.minggo.pluto.f.BaseAsyncTask<?, ?, ?> task : asyncTasks) {
            // Null tasks and tasks already marked by isCancelled() are skipped; the rest get cancel(true).
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**************************************  抽象方法  *****************************************/
    /**
     * 该方法在首次显示界面的时候会被调用
     */
    protected abstract void lazyLoad();

    /*************************************  空方法  ******************************************/
    @Override
    public void onDataReceived(ArrayList<String> data) { }

    /**
     * No-op default; subclasses override it to receive messages delivered through WeakHandler.
     */
    @Override
    public void handleMessage(Message msg) {}
    @Override
    public void onReceive(Context context, Intent intent) {}

    /*************************************  handler 操作  ************************************/
    protected void sendMessage(Message msg) {
        // The helpers below all go through the shared handler, so every message ends up in
        // handleMessage on that handler's thread.
        handler.sendMessage(msg);
    }

    protected void sendMessageDelayed(Message message, long delayMillis) {
        handler.sendMessageDelayed(message, delayMillis);
    }

    protected void sendEmptyMessage(int msgId) {
        handler.sendEmptyMessage(msgId);
    }
    protected void sendEmptyMessageDelayed(int msgId, long delayMillis) {
        handler.sendEmptyMessageDelayed(msgId, delayMillis);
    }

    protected void removeMessages(int what) {
        // Also drops delayed messages with this what value that have not been delivered yet.
        handler.removeMessages(what);
    }
    protected Message obtainMessage() {
        // The returned Message already targets this handler.
        return handler.obtainMessage();
    }

    /**
     * Static, so it keeps no implicit reference to the fragment. Through the weak reference,
     * queued or delayed messages don't keep the fragment alive, and messages that arrive after it
     * is collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<BaseFragment> fragment;

        public WeakHandler(BaseFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment.get() != null) {
                fragment.get().handleMessage(msg);
            }
        }
    }

    public void showToast(final String msg) {
        // Posts to the UI thread so it can be called from background threads; it does nothing when
        // the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	// The first call creates the toast with the current activity; later calls
                	// reset the text and duration on that same toast.
                	if(toast==null){
                		 toast= Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);  
                	}else{
                		toast.setText(msg);  
                        toast.setDuration(Toast.LENGTH_SHORT);  
                	}
                    toast.show();  
                }
            });
        }
    }
    
    public void showToastRes(final int id) {
        showToast(getString(id));
    }

	/**
	 * 隐藏软键盘
	 *
	 * @param context context
	 */
	protected void hideSoftInput(Context context) {
		// The service comes from the passed context, but the focused view comes from
		// getActivity(). With no focused view there is no window token, so nothing is hidden.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getActivity().getCurrentFocus() != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void toggleSoftInput() {
    	InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles between shown and hidden, so calling it twice restores the previous state.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void setLazyLoad(boolean isLazyLoad) {
        // Lazy-load state lives entirely in the helper; these three overrides only delegate.
        lazyLoadHelper.setLazyLoad(isLazyLoad);
    }

    @Override
    public boolean isDataLoaded() {
        return lazyLoadHelper.isDataLoaded();
    }

    @Override
    public boolean isViewReady() {
        return lazyLoadHelper.isViewReady();
    }

    @Override
	public void setUserVisibleHintSuper(boolean isVisibleToUser) {
    	// Goes straight to the parent hint method, skipping the lazy-load and tracking logic in setUserVisibleHint.
    	super.setUserVisibleHint(isVisibleToUser);
	}

    /**
     * No-op default for subclasses to override.
     */
    @Override
	public void onVisibilityChanged(boolean visible,boolean isFirstVisible) {
	}

    // 友盟统计事件------开始----
    public void trackEvent(String eventId,Map<String,String> map){
        // Records a custom event with key-value attributes; the overload below sends the event id
        // alone.
        MobclickAgent.onEvent(getActivity(), eventId,map);
    }
    public void trackEvent(String eventId){
        MobclickAgent.onEvent(getActivity(), eventId);
    }
    // ---------结束-------
}
