/*
 * Prepares the launch-screen promotion. It fetches the first featured entry online, downloads its
 * image to local storage, records the local path on the entry and stores the entry as JSON in
 * CacheManager under CACHE_KEY. onPostExecute sends nothing to a handler, so the cache entry is
 * the visible output. An empty list or a failed download yields null and writes nothing to the
 * cache.
 */
package com.ralnelin.reader.logic;

import com.google.gson.Gson;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 启动界面的广告
 */
public class WelcomeFeaturedTask extends BaseAsyncTask<Void, Void, Featured> {
    public static final String CACHE_KEY = "welcome_featured";
    public static final String IMAGE_DIR = PreferenceStore.appRootPath + "pic/";
    /**
     * Evaluated once, at class load, from AppConfig's pid at that time.
     */
    public static final String IMAGE_NAME_SUFFIX = "_" + AppConfig.getInstance().getPid();

    @Override
    protected Featured doInBackground(Void... params) {

        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("encryptId", UserManager.getEncryptId());
        List<Featured> data = ApiRequest.requestListOnline("Index/newWelcomeRecommend", commonParams, Featured.class);
        Featured featured;
        if (null != data && !data.isEmpty()) {
            featured = data.get(0);
            // The file name is the md5 of the image URL plus the pid suffix, so a given URL under
            // a given pid always maps to the same file and an earlier download is reused.
            String imageName = ReaderUtils.md5(featured.webface) + IMAGE_NAME_SUFFIX;

            String path = downloadFile(featured.webface, IMAGE_DIR, imageName, false);
            if (StringUtils2.isEmpty(path)) {
                // Without a local image the entry is dropped rather than cached with no path.
                featured = null;
            } else {
                featured.webfacelocal = path;
                try {
                    // A failed cache write is only logged; the entry with its local path is still
                    // returned.
                    CacheManager.getInstance().put(CACHE_KEY, new Gson().toJson(featured));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            featured = null;
        }
        return featured;
    }

    @Override
    protected void onPostExecute(Featured featured) {
        super.onPostExecute(featured);
    }

    /**
     * 下载文件
     * @param sourceUrl 原文件地址
     * @param savePath 保存路径
     * @param fileName 保存文件名
     * @return 保存文件路径，失败时为空字符串
     */
    private String downloadFile(final String sourceUrl, String savePath, final String fileName, boolean isAddNew){
        URL url;
        HttpURLConnection connection;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        String resultPath = "";
        File file = null;

        try{
            file = new File(savePath + fileName);
            /*
             * 文件已存在
             */
            if (file.exists()) {
                Logger.log("getPath-->" + file.getPath() + "   getAbsolutePath-->" +file.getAbsolutePath());
                // An existing file is returned as is, with no download and no change to the
                // SP_BOOL_WELCOME_AD preference.
                return file.getPath();
            } else {//文件不存在
                // A fresh download clears the SP_BOOL_WELCOME_AD flag in USER_CONFIG before any
                // bytes are fetched.
                PreferenceUtils.putBoolean(ReaderApplication.getInstance().getApplicationContext(), "USER_CONFIG", "SP_BOOL_WELCOME_AD", false);
            }

            File dir = new File(savePath);
            /* 判断文件夹是否存在 */
            if (!dir.exists()){//如果不存在则创建
                boolean newFlag = dir.mkdirs();
                Logger.log("新建文件-->" + newFlag);
            }

            // The output file is created before the connection opens, so a failed connection
            // leaves an empty file, which the catch blocks then delete.
            fileOutputStream = new FileOutputStream(file);

            url = new URL(sourceUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1){
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();

        } catch (MalformedURLException e){
            e.printStackTrace();
            // The partial or empty file is deleted so a later call does not find it and return it
            // as a finished download.
            if (file != null && file.exists()) {
                file.delete();
            }
            return resultPath;
        } catch (IOException e){
            e.printStackTrace();
            if (file != null && file.exists()) {
                file.delete();
            }
            return resultPath;
        } finally {
            if(fileOutputStream != null){
                try {
                    // A return inside this finally replaces the normal result. If closing fails,
                    // the file is deleted and the empty string is returned, even after a complete
                    // copy.
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    return resultPath;
                } finally {
                    if (inputStream != null) {
                        // The input stream is closed in a nested finally, so it is closed even
                        // when closing the output stream threw.
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            return resultPath;
                        }
                    }
                }
            }else if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    return resultPath;
                }
            }
        }
        // Reached only when the copy and the closes all succeed; the caller treats any non-empty
        // path as success.
        return file.getPath();
    }
}
