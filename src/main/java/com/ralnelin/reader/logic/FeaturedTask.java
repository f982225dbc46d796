/*
 * Fetches a featured recommendation, downloads its image to local storage, and stores the item as
 * JSON in CacheManager under exitFeaturedKey. doInBackground takes the first entry returned and
 * saves its webface image through downloadFile, using the MD5 of the URL as the file name. It then
 * records the local path in webfacelocal and caches the whole object. When the server returns
 * nothing, JSON null is cached instead. onPostExecute adds nothing to the base class, so the
 * cached JSON is what this task leaves behind.
 */
package com.ralnelin.reader.logic;

import com.google.gson.Gson;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Featured;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.common.PreferenceStore;
import com.ralnelin.reader.data.user.UserManager;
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

public class FeaturedTask extends BaseAsyncTask<Void, Void, Featured> {
	public final static String exitFeaturedKey = "exit_featured";
	/**
	 * downloadFile joins this directory and the file name by plain concatenation, so the value
	 * must keep its trailing slash.
	 */
	public final static String picDir = PreferenceStore.appRootPath + "pic/";

	@Override
	protected Featured doInBackground(Void... params) {
		Map<String, Object> commParams = ApiRequest.buildCommonParams();
		commParams.put("encryptId", UserManager.getEncryptId());

		List<Featured> result = ApiRequest.requestListOnline("Index/outRecommend", commParams, Featured.class);

		if (result == null || result.isEmpty()) {
		    try {
                // Gson writes null as the text "null", which overwrites any earlier featured entry
                // so readers of the key find no item.
                CacheManager.getInstance().put(exitFeaturedKey, new Gson().toJson((Object) null));

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        final Featured featured = result.get(0);

        // Naming the file after the MD5 of its URL gives each distinct image URL a stable name, so
        // a later run finds the file and skips the download.
        String name = ReaderUtils.md5(featured.webface);
        final String featuredName = downloadFile(featured.webface, picDir, name, false);
        // If the image could not be saved, the task returns without touching the cache, leaving
        // any earlier entry in place.
        if (StringUtils2.isEmpty(featuredName)) {
		    return null;
        }

        featured.webfacelocal = featuredName;
        try {
            CacheManager.getInstance().put(exitFeaturedKey, new Gson().toJson(featured));

        } catch (IOException e) {
            e.printStackTrace();
        }

		return featured;
	}

    /**
     * Saves the resource at path into fileDir plus fileName and returns the file's path, or ""
     * when an I/O error occurs, after deleting the partial file. An existing file is returned at
     * once, with no check of its contents or age.
     */
    private String downloadFile(String path, String fileDir, String fileName, boolean isCover) {
        File file = null;
        InputStream is = null;
        FileOutputStream fo = null;

        try {
            file = new File(fileDir + fileName);
            if (file.exists()) {
                Logger.log("getPath-->" + file.getPath() + "   getAbsolutePath-->" + file.getAbsolutePath());
                return file.getPath();
            }

            File dir = new File(fileDir);
            if (!dir.exists()) {
                Logger.log("新建文件-->"+dir.mkdirs());
            }
            // The output file is created before the connection opens, so a failed connect leaves
            // an empty file behind, which the catch blocks delete.
            fo = new FileOutputStream(file);

            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            is = connection.getInputStream();

            // Copies the response body in 1 KB chunks until read returns -1 at the end of the
            // stream.
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;

            while ((len = is.read(bs)) != -1) {
                fo.write(bs, 0, len);
            }
            fo.flush();

        } catch (MalformedURLException e) {
            e.printStackTrace();

            if (file != null && file.exists()) {
                file.delete();
            }

            return "";

        } catch (IOException e) {
            e.printStackTrace();

            if (file != null && file.exists()) {
                file.delete();
            }

            return "";

        } finally {
            // Closes the output stream first and the input stream in the nested finally, so the
            // input is closed even when closing the output throws. A failed close also deletes the
            // file and returns "".
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    if (file != null && file.exists()) {
                        file.delete();
                    }

                    return "";
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                            if (file != null && file.exists()) {
                                file.delete();
                            }

                            return "";
                        }
                    }
                }
            }
        }

        return file.getPath();
    }

	@Override
	protected void onPostExecute(Featured featured) {
		super.onPostExecute(featured);

	}
}
