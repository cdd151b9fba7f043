/*
 * Checks a remote endpoint for a newer build, offers it in a dialog, downloads it through
 * DownloadManager and starts the installer when that download completes. The constructor registers
 * the completion receiver, and update() starts a worker thread that fetches the latest version
 * into jo. The worker then signals the handler, which compares version codes and shows the dialog.
 * Accepting enqueues the download and records its id. The receiver opens the installer only for
 * that id, and only when the file's package name and signatures match the installed app. Owners
 * must call unRegisterReceiver to undo the registration made in the constructor.
 */
package com.telnebex.trafficpolice.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.widget.dialog.CusProgressDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeUpdataApk {
    /**
     * Written by the worker thread in requestLatestVersion and read later in handleMessage, after
     * the message is sent.
     */
    private JSONObject jo;
    Context context;
    /**
     * Created without a looper argument, so it binds to the thread that constructs this object.
     * The dialog is shown on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (jo != null) {
                    JSONArray array = jo.getJSONArray("result");
                    if (array != null && array.length() > 0) {
                        JSONObject joo = array.getJSONObject(0);
                        // The remote versioncode is compared with the installed one. With
                        // installed 12 and remote "13", the flag is set and the dialog appears;
                        // with 12 or lower nothing happens. Parse or JSON failures are caught
                        // below and skip the dialog.
                        int versioncode = Integer.parseInt(joo.getString("versioncode"));
                        if (getVersion() < versioncode) {
                            Constant.isNewVersion = true;
                            String versionnumber = joo.getString("versionnumber");
                            String updatecontent = joo.getString("updatecontent");
                            String appurl = joo.getString("appurl");
                            showUpdateDialog(versionnumber, updatecontent, appurl);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * update() starts a new thread with this task on every call, and each run sends one message to
     * the handler.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            requestLatestVersion();
        }
    };

    private boolean isShowDownloadDiaglog;

    public MeUpdataApk(Context context) {
        this.context = context;
        completeReceiver = new CompleteReceiver();
        progressDialog = new CusProgressDialog(context);
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    public void unRegisterReceiver() {
        if (context != null && completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
        }
    }

    public void update() {
        new Thread(networkTask).start();
    }

    private void requestLatestVersion() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("apptype", "android");
        jo = UploadBase64Pic.upload64("https://app.example/app/index.php?i=30&c=entry&do=appversions&m=tyzm_trafficpolice",
                params);
        // The empty message only signals that the request finished; the data travels through jo.
        handler.sendMessage(new Message());
    }

    private void showUpdateDialog(String versionName, String updateContent, final String apkurl) {
        new AlertDialog.Builder(context).setTitle("新版本: " + versionName)
                .setMessage("更新内容: " + updateContent)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        downloadApk(apkurl);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }


    /**
     * Falls back to 0 when the lookup fails, so any positive remote code then counts as newer.
     */
    private int getVersion() {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Holds the id of the most recent enqueue. The receiver ignores completion broadcasts that
     * carry any other id.
     */
    long downloadId;
    private CompleteReceiver completeReceiver;
    private CusProgressDialog progressDialog;

    @SuppressLint("NewApi")
    private void downloadApk(String apkurl) {
        progressDialog.setMessage("正在卖力下载，请稍后...！");
        progressDialog.show();
        // The progress dialog closes after a fixed two seconds, independent of how the download is
        // going.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        t.start();
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String dir = getPublicDirPath(Environment.DIRECTORY_DOWNLOADS);
            // The slash is kept in fileName. A URL ending in "/b.apk" yields "/b.apk", so savePath
            // becomes dir + "//b.apk".
            String fileName = apkurl.substring(apkurl.lastIndexOf("/"));
            completeReceiver.savePath = dir + "/" + fileName;


            File f = new File(dir + "/" + fileName);
            // A file already at that path is removed before enqueueing, so savePath does not point
            // at an older copy.
            if (f.exists()) {
                f.delete();
            }

            Uri uri = Uri.parse(apkurl);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.allowScanningByMediaScanner();
            request.setTitle("海口公安交警");
            request.setDescription("程序更新正在下载中:" + dir);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadId = downloadManager.enqueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the public folder if it is missing. The result of mkdirs is not checked before the
     * path is returned.
     */
    private String getPublicDirPath(String dir) {
        File folder = Environment.getExternalStoragePublicDirectory(dir);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    class CompleteReceiver extends BroadcastReceiver {
        public String savePath = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("download OK: " + savePath);
            // A missing extra reads as 0. Only the broadcast for the recorded download triggers
            // the install step.
            if (downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)) {
                downComplete(savePath);
            }
        }

        private void downComplete(String filePath) {
            System.out.println("filePath : " + filePath);
            if (!matchesInstalledPackage(filePath)) {
                return;
            }
            File file = new File(filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            MeUpdataApk.this.context.startActivity(intent);
        }

        /**
         * The archive's signature set must equal the installed app's set, compared as sets so
         * order does not matter. Missing signatures, a different package name or any exception
         * return false, and then the installer is not opened.
         */
        private boolean matchesInstalledPackage(String filePath) {
            try {
                PackageManager pm = MeUpdataApk.this.context.getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                    return false;
                }
                String packageName = MeUpdataApk.this.context.getPackageName();
                if (!packageName.equals(archive.packageName)) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (installed.signatures == null) {
                    return false;
                }
                return new HashSet<android.content.pm.Signature>(Arrays.asList(archive.signatures))
                        .equals(new HashSet<android.content.pm.Signature>(Arrays.asList(installed.signatures)));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
