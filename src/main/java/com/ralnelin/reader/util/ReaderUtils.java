/*
 * Gathers the static helpers an Android book-reading app calls from its screens: starting
 * activities with one shared slide-in animation, prompting login, posting notifications, checking
 * form fields, buying a monthly ticket, converting Gson/JSON lists, signing URLs, hashing, and
 * building file paths. The login prompts, the top-up page opening and the monthly-ticket dialog
 * all route through the same start-with-transition methods. showMonthlyTicketDialog returns the
 * dialog that handleMonthlyResult later dismisses. isRapidClick is the only method that keeps
 * state between calls: the static CLICK_TIMES array, shared by every caller. readCachedList and
 * writeCachedList store lists as JSON arrays through CacheManager.
 */
package com.ralnelin.reader.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BaseActivity;
import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.activity.ConsumeRecordActivity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.LoginActivity;
import com.ralnelin.reader.activity.WebNewActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiConstants;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.setting.ReadFont;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.logic.MonthlyPayTask;
import com.ralnelin.reader.widget.LoadingDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App跳转及视图的统一入口
 *
 */
public class ReaderUtils {


    public static final Class[] ACTIVITIES = new Class[]{IndexActivity.class, BookDetailActivity.class, ConsumeRecordActivity.class, WebViewActivity.class};

    /**
     * Request codes that come back in onActivityResult. openWebPage uses REQUEST_LOGIN when the
     * user is not logged in and REQUEST_WEB for the top-up page.
     */
    public static final int REQUEST_LOGIN = 1000;
    public static final int REQUEST_WEB = 1001;

    /**
     * 对于头像右下角的等级标示
     */
    private static final int[] BORDER_DRAWABLES = {R.drawable.icon_silver_border, R.drawable.icon_gold_border, R.drawable.icon_platinum_border, R.drawable.icon_diamonds_border};


    /**
     * 快速点击次数统计策略
     */
    private static long[] CLICK_TIMES = new long[10];

    /**
     * Every promptLogin overload shows the please_login_first text. The overloads that take a
     * requestCode start LoginActivity for a result instead of a plain start.
     */
    public static void promptLogin(Context context) {
        showMessageAndLogin(context, R.string.please_login_first);
    }

    public static void promptLogin(Fragment fragment) {
        showMessageAndLogin(fragment, R.string.please_login_first);
    }

    public static void promptLogin(Context context, int requestCode) {
        showMessageAndLoginForResult(context, R.string.please_login_first, requestCode);
    }

    public static void promptLogin(Fragment fragment, int requestCode) {
        showMessageAndLoginForResult(fragment, R.string.please_login_first, requestCode);
    }

    /**
     * If the resource resolves to an empty string, the default login hint is shown instead. The
     * toast always appears, but LoginActivity only opens when the context is an Activity, because
     * startActivityWithTransition ignores any other context.
     */
    public static void showMessageAndLogin(Context context, @StringRes int textResId) {
        String hint = context.getString(textResId);
        Toast.makeText(context, TextUtils.isEmpty(hint) ? context.getString(R.string.please_login_first) : hint, Toast.LENGTH_SHORT).show();
        ReaderUtils.startActivityWithTransition(context, LoginActivity.class);
    }

    /**
     * The fragment must be attached to an activity: its getActivity() supplies the toast context
     * and the activity that runs the transition.
     */
    public static void showMessageAndLogin(Fragment fragment, @StringRes int textResId) {
        String hint = fragment.getString(textResId);
        hint = TextUtils.isEmpty(hint) ? fragment.getString(R.string.please_login_first) : hint;
        Toast.makeText(fragment.getActivity(), hint, Toast.LENGTH_SHORT).show();
        ReaderUtils.startActivityWithTransition(fragment, LoginActivity.class);
    }


    /**
     * The login result goes to the activity's onActivityResult with requestCode, and only when the
     * context is an Activity.
     */
    public static void showMessageAndLoginForResult(Context context, @StringRes int textResId, int requestCode) {
        String hint = context.getString(textResId);
        Toast.makeText(context, TextUtils.isEmpty(hint) ? context.getString(R.string.please_login_first) : hint, Toast.LENGTH_SHORT).show();
        ReaderUtils.startActivityForResultWithTransition(context, LoginActivity.class, requestCode);
    }

    /**
     * Uses fragment.startActivityForResult so that the fragment's own onActivityResult receives
     * requestCode.
     */
    public static void showMessageAndLoginForResult(Fragment fragment, @StringRes int textResId, int requestCode) {
        String hint = fragment.getString(textResId);
        hint = TextUtils.isEmpty(hint) ? fragment.getString(R.string.please_login_first) : hint;
        Toast.makeText(fragment.getActivity(), hint, Toast.LENGTH_SHORT).show();
        ReaderUtils.startActivityForResultWithTransition(fragment, LoginActivity.class, requestCode);
    }


    /**
     * Maps a user level to a border tier. For example, 5 gives 2, 10 or 12 gives 4, and 0 or any
     * negative gives 0. The results 1 to 4 line up with the four BORDER_DRAWABLES entries that
     * showBorderIcon indexes, and 0 is the value for which showBorderIcon hides the icon.
     */
    public static int levelToTier(int level) {
        if (level >= 1 && level <= 3) {
            return 1;
        } else if (level >= 4 && level <= 6) {
            return 2;
        } else if (level >= 7 && level <= 9) {
            return 3;
        } else if (level >= 10) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * 打开充值页面，未登录时先提示登录
     *
     * @param activity
     */
    public static void openWebPage(Activity activity) {
        //已经登录
        if (UserManager.isLoggedIn(activity)) {
            // Builds the same intent as openWebPageForResult(activity, REQUEST_WEB, 2): page id 2
            // plus a from marker of "intent".
            Intent webIntent = new Intent(activity, WebNewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("pageid", 2);
            bundle.putString("from", "intent");
            webIntent.putExtras(bundle);

            activity.startActivityForResult(webIntent, ReaderUtils.REQUEST_WEB);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);

        } else {
            // The top-up page is not opened here. The caller sees REQUEST_LOGIN in
            // onActivityResult once login finishes.
            ReaderUtils.promptLogin(activity, ReaderUtils.REQUEST_LOGIN);
        }
    }

    /**
     * Unlike openWebPage, this does no login check and lets the caller choose both the page id and
     * the request code. showMonthlyTicketDialog uses it with C.REQUEST_MONTHLY_RECHARGE and page
     * 2.
     */
    public static void openWebPageForResult(Activity activity, int requestCode, int pageid) {

        Intent webIntent = new Intent(activity, WebNewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("pageid", pageid);
        bundle.putString("from", "intent");
        webIntent.putExtras(bundle);

        activity.startActivityForResult(webIntent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    /**
     * Does nothing for a non-Activity context, such as the application context.
     * overridePendingTransition is called right after startActivity so that it applies to this
     * transition.
     */
    public static void startActivityWithTransition(Context context, Class activityClass) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, activityClass);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        }
    }

    /**
     * Starting through the fragment keeps it as the launcher. The animation has to be set on the
     * host activity.
     */
    public static void startActivityWithTransition(Fragment fragment, Class activityClass) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, activityClass);
        fragment.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    public static void startActivityForResultWithTransition(Context context, Class activityClass, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, activityClass);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        }
    }

    public static void startActivityForResultWithTransition(Fragment fragment, Class activityClass, int requestCode) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, activityClass);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    /**
     * Reads a public int field, including an inherited one, from a new instance made with the
     * class's no-argument constructor. Any failure, such as a missing field, a field that is not
     * an int, or no usable constructor, is printed and gives 0.
     */
    public static int readIntField(Context context, Class tClass, String fieldName) {
        int intValue = 0;
        try {
            Field field = tClass.getField(fieldName);
            intValue = field.getInt(tClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    /**
     * Builds a per-user preference key. For example, "last_exit_time" with user id 42 gives
     * "last_exit_time42". Returns null if either part is null or empty.
     */
    public static String appendUserId(String preference) {
        String userId = UserManager.getUserId();
        return !TextUtils.isEmpty(preference) && !TextUtils.isEmpty(userId) ? (preference + userId) : null;
    }

    /**
     * The requestCode becomes the notification id, so a second call with the same code replaces
     * the earlier notification. setDefaults(1) is Notification.DEFAULT_SOUND. The notification
     * clears itself when tapped.
     */
    public static void showNotification(Context context, String content, int requestCode) {
        PendingIntent contentIntent = buildPendingIntent(context, new Intent());
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(content);
        applyNotificationIcon(context, mBuilder);
        mBuilder.setDefaults(1);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, mBuilder.build());
    }

    /**
     * Same as showNotification except that a tap fires the caller's intent. A null intent falls
     * back to an empty one in buildPendingIntent.
     */
    public static void showNotificationWithIntent(Context context, String content, int requestCode, Intent intent) {
        PendingIntent contentIntent = buildPendingIntent(context, intent);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(content);
        applyNotificationIcon(context, mBuilder);
        mBuilder.setDefaults(1);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, mBuilder.build());
    }

    /**
     * A random request code makes it unlikely that two notifications share one PendingIntent.
     * Otherwise FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
     * intent.
     */
    private static PendingIntent buildPendingIntent(Context context, Intent intent) {
        Intent intentToSend = intent == null ? new Intent() : intent;
        return PendingIntent.getActivity(context, new Random().nextInt(), intentToSend, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * From Lollipop on, the system draws small icons as silhouettes, so the alpha icon is used and
     * tinted with the primary colour. Older versions get the full launcher icon. The large icon is
     * always the launcher bitmap.
     */
    public static void applyNotificationIcon(Context context, NotificationCompat.Builder builder) {
        if (DeviceUtil.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_alpha);
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    }

    /**
     * Only the length (11) and the leading '1' are checked. For example, "13800000000" passes and
     * "23800000000" fails. On failure the field gets focus, a hint toast is shown, and the method
     * returns false.
     */
    public static boolean validateMobile(BaseActivity activity, EditText mEtMobile) {
        String mobile = mEtMobile.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || mobile.charAt(0) != '1') {
            result = false;
            ViewUtils.focusInput(activity, mEtMobile);
            activity.showToast(R.string.reg_mobile_hint);
        }
        return result;
    }

    /**
     * Accepts any non-empty code. On failure it focuses the field and shows a hint.
     */
    public static boolean validateAuthCode(BaseActivity activity, EditText mEtAuthCode) {
        String authCode = mEtAuthCode.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(authCode)) {
            result = false;
            ViewUtils.focusInput(activity, mEtAuthCode);
            activity.showToast(R.string.reg_auth_code_hint);
        }
        return result;
    }

    /**
     * The empty check comes first, so the length helper is asked about non-empty text only, with
     * bounds 4 and 20.
     */
    public static boolean validateNickname(BaseActivity activity, EditText etNickname) {
        String nickname = etNickname.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(nickname) || !StringUtils2.isLengthBetween(4, 20, nickname)) {
            result = false;
            ViewUtils.focusInput(activity, etNickname);
            activity.showToast(R.string.register_nick_hint);
        }
        return result;
    }

    /**
     * Accepts 4 to 20 characters inclusive. "abc" fails, "abcd" passes, and a 21-character
     * password fails.
     */
    public static boolean validatePassword(BaseActivity activity, EditText etPassword) {
        String password = etPassword.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(password) || password.length() < 4 || password.length() > 20) {
            result = false;
            ViewUtils.focusInput(activity, etPassword);
            activity.showToast(R.string.register_password_hint);
        }
        return result;
    }

    /**
     * The comparison is exact and case-sensitive, and two empty fields count as matching. Focus
     * goes to the repeat field, since that is the one to retype.
     */
    public static boolean validatePasswordMatch(BaseActivity activity, EditText etPassword, EditText etPasswordReplay) {
        String password = etPassword.getText().toString();
        String passwordReplay = etPasswordReplay.getText().toString();
        boolean result = true;
        if (!password.equals(passwordReplay)) {
            result = false;
            ViewUtils.focusInput(activity, etPasswordReplay);
            activity.showToast(R.string.no_same_password);
        }
        return result;
    }

    /**
     * 启动试阅书籍阅读
     *
     * @param context
     */
    public static void openDemoBook(Context context) {
        // Does nothing unless the context is an Activity. The embedded text is a Result envelope
        // whose content is itself a JSON string, so it is decoded twice: first into Result, then
        // into BookInfo.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            Gson gson = new Gson();
            String json = "{\n" +
                    "    \"success\": true,\n" +
                    "    \"errorMsg\": \"\",\n" +
                    "    \"content\": \"{\\\"bookId\\\":\\\"10136\\\",\\\"bookName\\\":\\\"张全蛋的奇迹世界\\\",\\\"author\\\":\\\"张全蛋\\\",\\\"ftypeName\\\":\\\"悬疑\\\",\\\"publishName\\\":\\\"原创驻站\\\",\\\"updateTime\\\":\\\"2015-09-07\\\",\\\"status\\\":\\\"1\\\",\\\"detail\\\":\\\"　　这是一本用来test的书，如果你看到这里，说明你已经闲的长毛了\\\",\\\"webface\\\":\\\"http://img.acme.example/bookImages/36/10136_300_400.jpg\\\",\\\"wordsum\\\":\\\"182296\\\",\\\"tags\\\":\\\"\\\",\\\"isAutoOrder\\\":\\\"0\\\",\\\"commentCount\\\":\\\"191\\\",\\\"ticket\\\":\\\"47\\\",\\\"money\\\":\\\"56798\\\"}\",\n" +
                    "    \"code\": 200\n" +
                    "}";
            Result result = gson.fromJson(json, Result.class);
            BookInfo demoBook = gson.fromJson(result.content, BookInfo.class);

            BookHistory readHistory = BookHistoryTask.getHistory(demoBook.bookId);
            // Resumes at the saved chapter when the history has a positive menuId. For example, a
            // saved 7 gives 7, while no history or a saved 0 gives 1.
            int menuId = readHistory != null && readHistory.menuId > 0 ? readHistory.menuId : 1;

            Logger.log("点击跳转阅读", "" + demoBook);

            // menuId is at least 1 at this point, so continueRead is always 1.
            Intent intent = BookReadActivityAutoBundle.createIntentBuilder(demoBook).withMenuId(menuId).withContinueRead(menuId < 1 ? 0 : 1).createIntent(activity);
            activity.startActivity(intent);
        }
    }

    /**
     * For example, ("font_", 3) gives "font_3" and ("x", -2) gives "x-2". Returns null for an
     * empty prefix or an appendix of 0.
     */
    public static String appendNonZero(String preference, int appendix) {
        if (!TextUtils.isEmpty(preference) && appendix != 0) {
            return preference + appendix;
        } else {
            return null;
        }
    }

    /**
     * Uses a non-cancelable dialog.
     */
    public static LoadingDialog showMonthlyTicketDialog(final Activity activity, int gold, final Handler handler) {
        return showMonthlyTicketDialog(activity, gold, handler, false);
    }

    /**
     * For example, gold 2000 shows the dialog, while 1999 shows a toast, opens top-up page 2 with
     * C.REQUEST_MONTHLY_RECHARGE, and returns null. handleMonthlyResult accepts that null.
     */
    public static LoadingDialog showMonthlyTicketDialog(final Activity activity, int gold, final Handler handler, boolean cancelable) {

        LoadingDialog loadingDialog = null;

            // The user's gold is compared with 2000 to decide between showing the dialog and
            // sending the user to the top-up page.
            if (gold >= 2000) {
                // Each click starts a new MonthlyPayTask with the caller's handler. The dialog is
                // not dismissed here; handleMonthlyResult does that.
                loadingDialog = new LoadingDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MonthlyPayTask(handler).execute();
                    }
                });
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            } else {
                //书币不够，提示充值
                Toast.makeText(activity, R.string.monthly_gold_not_enough_tip, Toast.LENGTH_SHORT).show();
                ReaderUtils.openWebPageForResult(activity, C.REQUEST_MONTHLY_RECHARGE, 2);
            }

        return loadingDialog;
    }

    /**
     * The dialog is dismissed first so that either toast shows over a closed dialog. A null Result
     * counts as failure. Returns true only when result.success is set.
     */
    public static boolean handleMonthlyResult(Activity activity, LoadingDialog loadingDialog, Result result) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        boolean flag = true;

        if (result != null && result.success) {
            Toast.makeText(activity, R.string.monthly_success_tip, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.monthly_fail_tip, Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns true only when msg.obj is a non-empty List. A null obj or any other type gives
     * false.
     */
    public static boolean hasListPayload(Message msg) {
        boolean flag = false;
        if (msg.obj != null && msg.obj instanceof List) {
            try {
                List list = (List) msg.obj;
                flag = !list.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    /**
     * An unchecked cast. A non-List obj throws here, and a wrong element type only shows up where
     * elements are used, so check with hasListPayload first.
     */
    public static <T> List<T> getListPayload(Message msg) {
        return (List<T>) msg.obj;
    }

    /**
     * result.content must hold a JSON array. A null result or malformed array text gives null, and
     * an empty array gives an empty list. Gson errors on a single element are not caught and
     * propagate.
     */
    public static <T> List<T> parseResultList(Result result, Class<T> tClass) {
        List<T> list;

        if (result != null) {
            list = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(result.content);
                Gson gson = new Gson();

                for (int i = 0; i < jsonArray.length(); i++) {

                    // getString(i) returns the element's JSON text, which Gson then parses as one
                    // tClass object.
                    list.add(gson.fromJson(jsonArray.getString(i), tClass));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * 应用最后一次时间
     *
     * @param context
     * @return
     */
    public static String getLastExitStamp(Context context) {
        // The first call for a user stores the current time and returns it. Later calls return
        // that stored value unchanged, because nothing here updates it. With no logged-in user the
        // key is null, so the current time is returned and nothing is stored.
        String preference = "last_exit_time";
        String lastExitTime = "" + DateUtils.getCurrentTime();

        preference = ReaderUtils.appendUserId(preference);

        if (!TextUtils.isEmpty(preference)) {
            boolean hasLastExitTime = PreferenceUtils.contains(context, preference);

            if (!hasLastExitTime) {
                PreferenceUtils.putString(context, preference, lastExitTime);
            }
            lastExitTime = PreferenceUtils.getString(context, preference, lastExitTime);
        }
        return lastExitTime;
    }

    /**
     * Always shows a chooser with the given title. No FLAG_ACTIVITY_NEW_TASK is added, so call it
     * with an Activity context.
     */
    public static void shareText(Context context, String subject, String content, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Matches by reference (==), not equals(). Two equal but distinct strings do not match. The
     * whole array is always scanned, and an empty array gives false.
     */
    public static <T> boolean containsObject(@NonNull T[] haystack, T needle) {
        boolean contains = false;
        for (T target : haystack) {
            if (target == needle) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * A linear scan over the whole array. An empty array gives false.
     */
    public static boolean containsInt(@NonNull int[] haystack, int needle) {
        boolean contains = false;
        for (int target : haystack) {
            if (target == needle) {
                contains = true;
            }
        }
        return contains;
    }


    /**
     * API 11 and later (SDK > 10) use the public wireless-settings action. Older versions target
     * the settings app's wireless screen by component.
     */
    public static void openWirelessSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        activity.startActivity(intent);
    }

    /**
     * 读取缓存键值对
     *
     * @param key
     * @param tClass
     * @return
     */
    public static <T> List<T> readCachedList(String key, Class<T> tClass) {

        // An empty key or nothing cached gives an empty list, while unparseable cached text gives
        // null, so callers must handle both cases.
        List<T> list = new ArrayList<>();

        if (!TextUtils.isEmpty(key)) {
            Gson gson = new Gson();
            String pairJson = CacheManager.getInstance().read(key);
            if (!TextUtils.isEmpty(pairJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(pairJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(gson.fromJson(jsonArray.getString(i), tClass));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = null;
                }
            }
        }
        return list;
    }


    /**
     * A null or empty list is stored as "[]", so a later readCachedList returns an empty list. An
     * empty key writes nothing, and write failures are only printed.
     */
    public static void writeCachedList(String key, List<?> list) {
        if (!TextUtils.isEmpty(key)) {
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
            }

            Gson gson = new Gson();
            CacheManager cacheManager = CacheManager.getInstance();
            try {
                cacheManager.put(key, gson.toJson(list));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The loop stops at the first table entry that is not smaller than the number. For example, 0
     * to 9 give 1, 10 gives 2, and 12345 gives 5. The last entry equals Integer.MAX_VALUE, so the
     * loop always stops and the largest int gives 10. Negative inputs give 1.
     */
    public static int countDigits(int number) {
        int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999,
                99999999, 999999999, Integer.MAX_VALUE};

        int i;
        for (i = 0; number > sizeTable[i]; i++) ;
        return i + 1;
    }

    /**
     * 将两个整数进行连接
     *
     * @param orignal
     * @param append
     * @return
     */
    public static int concatNumbers(int orignal, int append) {
        // Shifts orignal left by as many decimal places as append has digits. For example, (12,
        // 345): countDigits(345) is 3, and 1000 * 12 + 345 = 12345.
        return (int) Math.pow(10.0, countDigits(Math.abs(append))) * orignal + append;
    }

    /**
     * 返回 [min, max] 区间内的随机整数
     */
    public static int randomBetween(int max, int min) {
        // Takes max first. For example, (10, 5) calls nextInt(6), which gives 0 to 5, then adds 5
        // for 5 to 10 inclusive. max must not be less than min, or nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Whole action values are matched first. Pointer down and up events carry a pointer index in
     * the high bits, so they reach the default branch. For example, 0x0105 (pointer 1 down) gives
     * "ACTION_POINTER_DOWN(1)". Unknown actions come back as their decimal value.
     */
    public static String motionActionName(int action) {
        String actionName;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_SCROLL:
                actionName = "ACTION_SCROLL";
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                actionName = "ACTION_HOVER_MOVE";
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                actionName = "ACTION_HOVER_ENTER";
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                actionName = "ACTION_HOVER_EXIT";
                break;
            case MotionEvent.ACTION_BUTTON_PRESS:
                actionName = "ACTION_BUTTON_PRESS";
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                actionName = "ACTION_BUTTON_RELEASE";
                break;
            default:
                // The low byte is the action and the next byte is the pointer index, hence the
                // mask and the shift.
                final int action_mask = action & MotionEvent.ACTION_MASK;
                final int action_index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                switch (action_mask) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return "ACTION_POINTER_DOWN(" +
                                action_index + ")";
                    case MotionEvent.ACTION_POINTER_UP:
                        return "ACTION_POINTER_UP(" +
                                action_index + ")";
                }
                actionName = Integer.toString(action);
        }
        return actionName;
    }


    /**
     * Whether the address is a page of the app's own server: its host is the server address's
     * (ApiClient) or ApiConstants.MAP_URL's.
     */
    public static boolean isServerPage(String url) {
        // A URL without a host, such as a relative path or "about:blank", gives a null host and so
        // false. Hosts are compared case-insensitively, and ApiClient.resolve("") supplies the
        // base address.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(ApiClient.resolve("")).getHost())
                || host.equalsIgnoreCase(Uri.parse(ApiConstants.MAP_URL).getHost()));
    }

    /**
     * 基础URL拼装，配置所有属性
     *
     * @param url
     * @return
     */
    public static String buildUrl(Context context, String url) {
        // The same as buildSignedUrl with no extra parameters.
        return buildSignedUrl(context, url, null);
    }

    /**
     * 基本URL拼装+参数列表
     *
     * @param url
     * @param params 参数列表，可为空
     * @return
     */
    public static String buildSignedUrl(Context context, String url, Map<String, Object> params) {
        // Order matters: common parameters go in first, then caller parameters overwrite any
        // matching keys, then encryptId is set last. A logged-in user's encryptId therefore
        // replaces any caller value, and a logged-out call adds none.
        User user = UserManager.getUser(context);

        Map<String, Object> stringMap = ApiRequest.buildCommonParams();
        if (null != params && !params.isEmpty()) {
            stringMap.putAll(params);
        }

        if (user != null) {
            stringMap.put("encryptId", user.encryptId);
        }

        return ApiClient.buildSignedUrl(url, stringMap);
    }

    /**
     * MD5生成器
     */
    public static String md5(String content) {
        // Hashes the bytes of content in the platform default charset and returns the 32 lowercase
        // hex digits of the digest. If MD5 is unavailable, it returns the decimal String.hashCode
        // instead.
        String md5;
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(content.getBytes());
            md5 = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // C'mon... WTF? MD5 doesn't exist?
            md5 = String.valueOf(content.hashCode());
        }
        return md5;
    }


    /**
     * 0xFF & turns a signed byte into 0 to 255, so byte -1 becomes "ff". Single-digit values get a
     * leading zero, so 0x0a becomes "0a".
     */
    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String s = Integer.toHexString(0xFF & digest[i]);
            if (s.length() == 1) {
                builder.append('0');
            }

            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 用分隔符连接字符串
     *
     * @param strings
     * @return
     */
    public static String joinStrings(List<String> strings, String divider) {
        // A null list gives null and an empty list gives "". For example, ["a","b","c"] with ","
        // gives "a,b,c". The divider goes only between items, and null items appear as "null".
        String joinedString;
        if (strings == null) {
            joinedString = null;
        } else {
            StringBuilder idStrBuilder = new StringBuilder();
            boolean head = true;
            for (String str : strings) {
                if (head) {
                    head = false;
                } else {
                    idStrBuilder.append(divider);
                }
                idStrBuilder.append(str);
            }
            joinedString = idStrBuilder.toString();
        }
        return joinedString;
    }

    /**
     * 按分隔符切割字符串
     *
     * @param string
     * @param regex
     * @return
     */
    public static List<String> splitString(String string, String regex) {
        // The separator is a regex, so "." must be escaped as "\\.". String.split drops trailing
        // empty strings. The returned list has a fixed size, so add and remove throw. A null
        // string throws.
        return Arrays.asList(string.split(regex));
    }

    public static void installApk(Context context, String downloadPath) {
        File file = new File(downloadPath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Returns "" when the archive cannot be parsed.
     */
    public static String getApkPackageName(Context context, String downloadPath) {
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(downloadPath, PackageManager.GET_ACTIVITIES);
        return packageArchiveInfo != null ? packageArchiveInfo.applicationInfo.packageName : "";
    }

    /**
     * 发送本地广播
     *
     * @param context
     * @param intent
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * CLICK_TIMES holds the last 10 click timestamps, newest at the end, and every caller shares
     * it. times is the millisecond window and seconds is how many clicks, counting this one, must
     * fall inside it. For example, (500, 3) is true when this click and the two before it happened
     * within 500 ms. Until that many clicks are recorded the slot is still 0, so the result is
     * false. Arguments outside the accepted range return false without recording the click.
     */
    public static boolean isRapidClick(int times, int seconds) {
        boolean rapid = false;
        if (times > 0 && seconds > 1 && seconds <= CLICK_TIMES.length) {
            //点击时间整体左移一位,丢弃最早的一次
            System.arraycopy(ReaderUtils.CLICK_TIMES, 1, ReaderUtils.CLICK_TIMES, 0, ReaderUtils.CLICK_TIMES.length - 1);

            Logger.log("clickTime-->" + Arrays.toString(CLICK_TIMES));

            //记录本次点击时间
            ReaderUtils.CLICK_TIMES[ReaderUtils.CLICK_TIMES.length - 1] = System.currentTimeMillis();
            // The slot seconds places from the end holds the click seconds-1 calls ago.
            rapid = System.currentTimeMillis() - CLICK_TIMES[CLICK_TIMES.length - seconds] <= times;
            if (rapid) {
                //重置初始点击次数统计策略
                CLICK_TIMES = new long[10];
            }
        }
        return rapid;
    }

    /**
     * The font's commodityName with ".ttf" appended, through toTtfName.
     */
    public static String getFontFileName(ReadFont readFont) {
        return toTtfName(readFont.commodityName);
    }

    public static String toTtfName(String name) {
        return name + ".ttf";
    }

    /**
     * File name (without extension) under which a download from url is stored: the MD5 of the URL,
     * so different URLs never share a file.
     */
    public static String urlToFileName(String url) {
        return md5(url);
    }

    /**
     * Fonts are kept in a "font" directory from FileUtils.getStorageDir.
     */
    public static File getFontDir(Context context) {
        return FileUtils.getStorageDir(context, "font");
    }

    /**
     * For example, book 10, chapter 3 gives <appRootPath>/bookConPageNum/10/3.page. Folders are
     * not created here.
     */
    public static File getPageCachePath(int bookId, int menuId) {
        File folder = new File(PreferenceStore.appRootPath, "bookConPageNum");
        String path = String.format(Locale.getDefault(), "%s/%d/%d%s", folder.getAbsolutePath(), bookId, menuId, ".page");

        return new File(path);
    }

    /**
     * 获取软件版本信息
     *
     * @return
     */
    public static String getVersionInfo() {
        // For example, versionName "2.0" and versionCode 20 produce text starting
        // "v2.0-v20,release," followed by a fixed tag, the channel, and "logStatus=t" or "f"
        // depending on Logger.showLog.
        AppConfig appConfig = AppConfig.getInstance();
        String versionName = appConfig.getPackageInfo().versionName;
        return String.format(Locale.getDefault(), "v%s-v%s,%s,%s,%s,logStatus=%s", versionName, appConfig.getPackageInfo().versionCode + "", "release", "_acmePC", appConfig.getChannel(), (Logger.showLog ? "t" : "f"));
    }

    public static String getDevInfo(Context context) {
        // Three lines: device info, screen info, version info.
        return String.format(Locale.getDefault(), "%s\n%s\n%s", DeviceUtil.getDeviceInfo(context), DensityUtils.getScreenInfo(context), getVersionInfo());
    }

    /**
     * Writes to standard output, between marker lines, rather than through Logger.
     */
    public static void printDevInfo(Context context) {

        System.out.println("acmeDevInfo--------------------------------------------------");

        System.out.println(getDevInfo(context));

        System.out.println("acmeDevInfo--------------------------------------------------");
    }

    /**
     * 显示用户头像右下的标记
     *
     * @param level
     * @param imageView
     */
    public static void showBorderIcon(int level, ImageView imageView) {

        // Valid levels are 1 to 4, the four BORDER_DRAWABLES entries; for example, 2 shows the
        // second entry. Zero or below hides the view.
        if (level > 0) {
            ViewUtils.visible(imageView);
            imageView.setImageResource(BORDER_DRAWABLES[level - 1]);
        } else {
            ViewUtils.gone(imageView);
        }
    }

    /**
     * 输入框样式修改
     *
     * @param context
     * @param drawableRes
     * @param buttonModelRes
     */
    public static void styleInputs(Context context, int[] drawableRes, int buttonModelRes, int buttonStyleRes, EditText[] inputs, TextView[] labels, Button lightButton, Button holoButton) {
        // inputs, labels and drawableRes are parallel arrays indexed together, so labels and
        // drawableRes need at least inputs.length entries. Each input gets its icon on the left.
        // Either button may be null to skip it.
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setCompoundDrawablesWithIntrinsicBounds(drawableRes[i], 0, 0, 0);
            labels[i].setTextColor(ThemeHelper.getThemeColor(context, R.color.colorPrimary));
        }

        if (lightButton != null) {
            lightButton.setBackgroundResource(buttonModelRes);
        }

        if (holoButton != null) {
            holoButton.setBackgroundResource(buttonStyleRes);
        }
    }


    /**
     * Turns on JavaScript and DOM storage for this SDK's WebView. If getSettings() returns null,
     * nothing changes.
     */
    public static void enableWebJs(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }

    /**
     * Only an IndexActivity reacts; any other activity is left unchanged.
     */
    public static void updateIndexActivity(Activity activity, boolean visible) {
        if (activity instanceof IndexActivity) {
            ((IndexActivity) activity).setTabLayoutVisible(visible);
        }
    }

}
