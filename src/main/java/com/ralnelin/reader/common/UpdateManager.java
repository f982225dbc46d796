/*
 * Checks for a newer build of the running app, asks the user whether to update, downloads the
 * package with progress shown in a popup, and then opens the system installer. checkUpdate reads
 * the installed version and fetches update info on a background thread. It hands that info to a
 * main-thread handler, which shows either the update prompt or a tip dialog. Accepting the prompt
 * calls showProgress, which runs downloadTask on its own thread. That task shares sizes, percent,
 * paths and the cancelled flag with the UI through instance fields, and reports back only through
 * the class-level handler's message codes.
 */
package com.ralnelin.reader.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.UpdateApp;
import com.ralnelin.reader.widget.LoadingDialog2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 类描述：下载应用
 * 
 */
public class UpdateManager {

	/** 获取更新信息 */
	private static final int MSG_UPDATE_INFO = 1;
	/**
	 * Mode 0 for showTip; showTip maps 0 and 1 to two different string resources, and any other
	 * mode leaves the tip text empty.
	 */
	private static final int MODE_TIP_NONE = 0;
	/**
	 * These codes go to the class-level handler, while MSG_UPDATE_INFO goes to the per-check
	 * handler in checkUpdate, so MSG_PROGRESS and MSG_UPDATE_INFO can both be 1.
	 */
	private static final int MSG_NO_DOWNLOAD = 0;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	private static final int MSG_INSTALL_READY = 3;
	private static final int MSG_DOWNLOAD_FAILED = 6;

	/**
	 * Replaced by each checkUpdate or attach call; the shared instance keeps holding the last
	 * ones.
	 */
	private Context context;
	private LoadingDialog2 updateDialog;
	private UpdateApp updateApp;
	private static UpdateManager instance;
	private String userId;
	private int channel;
	private View anchorView; // 父view
	private PopupWindow progressPopup; // 下载文件的弹框
	private ProgressBar progressBar; // 显示文件下载进度的progressbar
	private TextView progressText; // 显示文件下载进度的文字

	/**
	 * Filled by loadVersionInfo from the installed package and compared with the server's version
	 * code.
	 */
	private int versionCode;
	private String versionName = "";

	private String downloadUrl = "";
	private String updateLog = "";
	private String updateDir = ""; // 文件保存目录
	private String apkPath = ""; // 文件保存路径
	private String tmpPath = ""; // 文件传输临时路径
	/**
	 * Megabyte strings with two decimals, written by the download thread and read by the handler
	 * for MSG_PROGRESS.
	 */
	private String totalSize;
	private String downloadedSize;
	private int progressPercent;
	/**
	 * Set by the cancel button or cancelListener and checked by the download loop after each
	 * chunk.
	 */
	private boolean cancelled;
	private Thread downloadThread;
	private LoadingDialog2 waitingDialog; // 等待框
	private LoadingDialog2 errorDialog; // tip框

	/**
	 * Creates the shared instance on first use; every call clears cancelled, so a check or
	 * download after an earlier cancel can run again.
	 */
	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		instance.cancelled = false;
		return instance;
	}

	/**
	 * @param isShowTip
	 *            false: 静默检测升级，true: 显示提示
	 */
	public void checkUpdate(Context context, final boolean isShowTip, int type, String userId, int channel, View anchorView) {
		// Clears the forced-update settings from setDownloadInfo, so a normal check names the file
		// by the server's version and declining does not exit the app.
		resumeDownload = false;
		targetVersionCode = 0;
		this.context = context;
		this.userId = userId;
		this.channel = channel;
		this.anchorView = anchorView;
		// With no network only a toast is shown and no check thread starts.
		if (!AppConfig.isNetworkAvailable(context)) {
			Toast.makeText(context, context.getString(R.string.error_07_str), Toast.LENGTH_SHORT).show();
		} else {
			// The installed version is read first because the check thread sends it along and the
			// handler compares against it.
			this.loadVersionInfo();
			if (isShowTip) {
				if (this.waitingDialog == null) {
					this.waitingDialog = new LoadingDialog2(this.context, R.style.readerDialog, 12, this.context
						.getResources().getString(R.string.downapp_03_str));
				} else if (waitingDialog.isShowing() || (errorDialog != null && errorDialog.isShowing())) {
					return;
				}
				this.waitingDialog.show();
			}

			// Built on the calling thread's Looper, so checkUpdate must run on a thread that has
			// one, normally the main thread.
			final Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The result is used only while the waiting dialog is showing or was never
					// created; if the user dismissed a visible check's dialog first, the result is
					// dropped.
					if (waitingDialog == null || waitingDialog.isShowing()) {
						if (isShowTip && waitingDialog != null) {
							waitingDialog.dismiss();
							waitingDialog = null;
						}
						if (MSG_UPDATE_INFO == msg.what) {
							updateApp = (UpdateApp) msg.obj;
							if (updateApp != null) {
								// Example: installed 12 against server 13 shows the update prompt;
								// 13 against 13 gives the tip on a visible check and only records
								// the time on a silent one.
								if (versionCode < updateApp.getVersionCode()) {
									downloadUrl = updateApp.getDownloadUrl();
									updateLog = updateApp.getUpdateLog();
									showUpdateDialog();
								} else if (isShowTip) {
									showTip(MODE_TIP_NONE);
								} else {
									recordUpdateTime();
								}
							} else {
								showTip(MODE_TIP_NONE);
							}
						} else if (isShowTip) {
							showTip(1);
						}
					}
					return false;
				}
			});

			Thread inspectUpdateThread = new Thread() {
				@Override
				public void run() {
					// what stays 0 if UpdateApp.get throws, and the handler treats that as a
					// failure.
					Message msg = new Message();
					try {
						Thread.sleep(1000); // 延迟1秒
						String effects = PreferenceUtils.getString(UpdateManager.this.context,
							"rdreadspecialeffects", "0");
						// Passes the user id, the channel as text, the installed version name and
						// code, and the stored effects preference (default "0").
						UpdateApp appObj = UpdateApp.get(UpdateManager.this.userId, UpdateManager.this.channel + "",
							UpdateManager.this.versionName, UpdateManager.this.versionCode, effects);
						msg.what = MSG_UPDATE_INFO;
						msg.obj = appObj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				};
			};
			inspectUpdateThread.start();
		}
	}

	/**
	 * Rebinds context and anchor without a check, for callers that then use setDownloadInfo and
	 * showProgress directly; showProgress needs anchorView to place the popup.
	 */
	public void attach(Context _context, View _anchorView) {
		this.context = _context;
		this.anchorView = _anchorView;
	}

	/**
	 * resumeDownload makes declining or cancelling exit the app; a nonzero targetVersionCode names
	 * the package file instead of updateApp's version.
	 */
	boolean resumeDownload = false;
	int targetVersionCode = 0;

	/**
	 * Needed before showProgress when there is no checkUpdate result, because otherwise
	 * downloadTask reads the version code from updateApp.
	 */
	public void setDownloadInfo(String downloadUrl, String updateLog, int targetVersionCode, boolean resumeDownload) {
		this.downloadUrl = downloadUrl;
		this.updateLog = updateLog;
		this.resumeDownload = resumeDownload;
		this.targetVersionCode = targetVersionCode;
	}

	/**
	 * 提示框
	 */
	private void showTip(int mode) {
		// Only one tip dialog is kept; the previous one is dismissed and replaced.
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		String strTip = "";
		if (mode == 0) {
			strTip = context.getString(R.string.downapp_05_str);
		} else if (mode == 1) {
			strTip = context.getString(R.string.downapp_06_str);
		}

		errorDialog = new LoadingDialog2(context, R.style.readerDialog, 2, context.getString(R.string.downapp_04_str),
			strTip);
		errorDialog.show();
	}

	/**
	 * Queries the package manager for this app; on NameNotFoundException the previous versionName
	 * and versionCode stay.
	 */
	private void loadVersionInfo() {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = appInfo.versionName;
			versionCode = appInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 询问用户是否升级到新版本
	 */
	private void showUpdateDialog() {
		// Each § in the update log becomes a line break in the dialog.
		updateDialog = new LoadingDialog2(context, R.style.readerDialog, 4, context.getString(R.string.downapp_07_str),
			updateLog.replace("§", "\n"), context.getString(R.string.downapp_09_str),
			context.getString(R.string.downapp_10_str), confirmListener);
		updateDialog.show();
	}

	/**
	 * 提示有新版本
	 */
	private void showNewVersionDialog() {
		// Same prompt buttons and confirmListener as showUpdateDialog, but with a fixed message
		// instead of the server log.
		updateDialog = new LoadingDialog2(context, R.style.readerDialog, 4, context.getString(R.string.downapp_07_str),
			context.getString(R.string.new_version_tip), context.getString(R.string.downapp_09_str),
			context.getString(R.string.dialog_title), confirmListener);
		updateDialog.show();
	}

	/**
	 * 显示下载进度
	 */
	public void showProgress() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View progressView = inflater.inflate(R.layout.view_down_app_progress, null);
		// Each call inflates a new popup and starts a new download, and progressBar and
		// progressText are pointed at this popup's views for the handler to update.
		progressPopup = new PopupWindow(progressView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressPopup.setContentView(progressView);
		progressPopup.setFocusable(true);
		progressPopup.showAtLocation(this.anchorView, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
		progressPopup.setOutsideTouchable(false);

		progressBar = progressView.findViewById(R.id.update_progress);
		progressText = progressView.findViewById(R.id.update_progress_text);

		TextView titleText = progressView.findViewById(R.id.tv_dialog_load_title);
		titleText.setText(context.getString(R.string.downapp_11_str));
		Button cancelBtn = progressView.findViewById(R.id.bt_dialog_down_cancle);
		// This button only sets the flag: the loop stops after its current chunk, the .tmp file
		// stays, no done message is sent, and unlike cancelListener the app never exits.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressPopup.dismiss();
				cancelled = true;
			}
		});

		// Started after the views are bound, because progress messages write to progressBar and
		// progressText.
		startDownload();
	}

	private void startDownload() {
		// A new thread per call; downloadThread holds only the latest one.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 升级对话框的点击处理
	 */
	LoadingDialog2.DialogClickListener confirmListener = new LoadingDialog2.DialogClickListener() {
		@Override
		public void onDialogClick(int which) {
			// 1 is the left button, "update now"; any other value is handled as a decline.
			if (1 == which) {
				// Accepting dismisses the prompt and opens the progress popup, which also starts
				// the download.
				updateDialog.dismiss();
				// 后台下载最新版本
				showProgress();
			} else {
				updateDialog.dismiss();
				// 记录更新提示时间
				recordUpdateTime();
				// In a forced update, declining closes the whole app after recording the time.
				if (resumeDownload) {
					ActivityStackManager.getInstance().exitApp();
				}
			}
		}
	};

	/**
	 * 取消下载
	 */
	LoadingDialog2.DialogClickListener cancelListener = new LoadingDialog2.DialogClickListener() {
		@Override
		public void onDialogClick(int which) {
			// Closes the popup and stops the download loop; in a forced update the app exits as
			// well.
			progressPopup.dismiss();
			cancelled = true;
			if (resumeDownload) {
				ActivityStackManager.getInstance().exitApp();
			}
		}
	};

	/**
	 * Does nothing if the file is missing; a package whose name or signatures differ from this app
	 * is deleted and a toast shown instead of installing.
	 */
	private void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		if (!isPackageOfThisApp(apkfile)) {
			apkfile.delete();
			Toast.makeText(context, context.getString(R.string.downapp_12_str), Toast.LENGTH_LONG).show();
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isPackageOfThisApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		// Reads the archive's package name and signatures without installing it; a file that
		// cannot be parsed gives null and fails the check.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] archiveSignatures = archiveInfo.signatures;
			// Arrays.equals compares the whole arrays in order, so installed [A] against archive
			// [A] passes while [A, B] fails, and an archive with no signatures always fails.
			return archiveSignatures != null && archiveSignatures.length > 0
				&& Arrays.equals(installedInfo.signatures, archiveSignatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
			return false;
		}
	}

	/**
	 * Created with the instance, on the looper of the thread that first calls getInstance; it runs
	 * the UI side of the download.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when no save path was set; both the first toast and the failure toast then
			// appear in turn.
			case MSG_NO_DOWNLOAD:
				progressPopup.dismiss();
				Toast.makeText(context, context.getString(R.string.downapp_02_str), Toast.LENGTH_LONG).show();

				// 继续执行下面的失败提示
			case MSG_DOWNLOAD_FAILED:
				progressPopup.dismiss();
				Toast.makeText(context, context.getString(R.string.downapp_12_str), Toast.LENGTH_LONG).show();
				break;
			case MSG_PROGRESS:
				// Shows the values the download thread last wrote, which may be newer than when
				// the message was sent.
				progressBar.setProgress(progressPercent);
				progressText.setText(downloadedSize + "/" + totalSize);
				break;
			case MSG_DOWNLOAD_DONE:
				progressPopup.dismiss();
				installApk();
				break;
			// Sent when the .apk for this version already exists, so nothing was downloaded.
			case MSG_INSTALL_READY:
				progressPopup.dismiss();
				installApk();
				break;
			}
			return false;
		}
	});

	/**
	 * 下载任务
	 */
	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			try {
				// Zero means no setDownloadInfo override, so the last checkUpdate result names the
				// file; a null updateApp throws here and ends as MSG_DOWNLOAD_FAILED.
				if (targetVersionCode == 0) {
					targetVersionCode = updateApp.getVersionCode();
				}
				// For version 13 the names are Bibi_v13.apk and Bibi_v13.tmp; the .apk name
				// appears only after a renamed download, so an existing one is reused.
				String apkName = "Bibi_v" + targetVersionCode + ".apk";
				String tmpName = "Bibi_v" + targetVersionCode + ".tmp";
				String status = Environment.getExternalStorageState();
				// The paths are set only when external storage is mounted.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					updateDir = PreferenceStore.appRootPath + "update/";
					File dirFile = new File(updateDir);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					apkPath = updateDir + apkName;
					tmpPath = updateDir + tmpName;
				}

				if (apkPath == null || apkPath == "") {
					handler.sendEmptyMessage(MSG_NO_DOWNLOAD);
				} else {
					File tmpFile = null;
					File apkFile = new File(apkPath);
					// An existing .apk skips the network entirely.
					if (!apkFile.exists()) {
						tmpFile = new File(tmpPath);
						FileOutputStream fos = new FileOutputStream(tmpFile);
						HttpURLConnection conn = null;
						InputStream is = null;
						try {
						URL url = new URL(downloadUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						is = conn.getInputStream();

						DecimalFormat df = new DecimalFormat("0.00");
						// Example: 5,242,880 bytes shows 5.00MB; an unknown length of -1 shows --
						// and keeps the percent at 0.
						totalSize = length > 0 ? df.format((float) length / 1024 / 1024) + "MB" : "--";

						int count = 0;
						byte buf[] = new byte[1024];

						do {
							int numRead = is.read(buf);
							count += numRead;
							downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
							// Example: 2,621,440 of 5,242,880 bytes gives 50.
							progressPercent = length > 0 ? (int) (((float) count / length) * 100) : 0;

							handler.sendEmptyMessage(MSG_PROGRESS);
							// A read of -1 ends the stream; only a successful rename of the .tmp
							// to the .apk name sends MSG_DOWNLOAD_DONE.
							if (numRead <= 0) {
								if (tmpFile.renameTo(apkFile)) {
									handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
								}
								break;
							}
							fos.write(buf, 0, numRead);
						} while (!cancelled); // 点击取消就停止下载
						} finally {
							// The nested finally closes the output file first and still closes the
							// input and disconnects if that close throws.
							try {
								fos.close();
							} finally {
								if (is != null) {
									is.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							}
						}
					} else {
						handler.sendEmptyMessage(MSG_INSTALL_READY);
					}
				}
			} catch (Exception e) {
				// Any exception, from file creation, connecting or reading, ends in the failure
				// toast.
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	private void recordUpdateTime() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		PreferenceUtils.putString(context, "UpdateManager", mDateFormat.format(new Date()));

	}

}
