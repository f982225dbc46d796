/*
 * Describes a newer app release and fetches it from the server. get URL-encodes the current
 * version name as UTF-8, adds it and the version code to the common request parameters, and calls
 * the Version/getNewVersion endpoint through ApiClient. When the call succeeds with non-empty
 * content, Gson turns that JSON into an UpdateApp whose fields the getters expose; every other
 * outcome yields null.
 */
package com.ralnelin.reader.been;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.common.ApiException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class UpdateApp implements Serializable {

	private static final long serialVersionUID = -1932598399864546800L;
	private int versionCode;// 版本号
	private String versionName;// 版本号名称
	private String downloadUrl;// 下载地址
	private String updateLog;// 更新日志
	private int is_coerce;// 是否强制更新

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public int getIs_coerce() {
		return is_coerce;
	}

	public void setIs_coerce(int is_coerce) {
		this.is_coerce = is_coerce;
	}
	
	public static UpdateApp get(String apkUrl, String channel, String versionName,
            int versionCode, String appName) {
		
        // Starting at null lets the catch block tell whether the failure came before the name was
        // encoded; in that case the raw name is sent unencoded.
        String encodeVersionName = null;
        try {
        	// A name with a space such as "3.1 beta" becomes "3.1+beta", since URLEncoder writes
        	// spaces as plus signs.
        	encodeVersionName = URLEncoder.encode(versionName, "UTF-8");
        	URLEncoder.encode (apkUrl, "UTF-8");
        } catch (Exception e1) {
            // keep the encoded name if only the second encoding failed
            if (encodeVersionName == null) {
                encodeVersionName = versionName;
            }
            e1.printStackTrace();
        }
        Map<String, Object> params = ApiRequest.buildCommonParams();
        params.put("versionName", encodeVersionName);
        params.put("versionCode", versionCode);
        
        Result result = null;
        try {
			// An ApiException is only printed, which leaves result null so the method returns null
			// just below.
			result = ApiClient.request("Version/getNewVersion", params, false, false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
        
        if (result == null) {
			return null;
		}
        
		// Success alone is not enough: missing or empty content also returns null instead of being
		// passed to Gson.
		if (result.success && result.content != null && !result.content.equals("")) {
			Type updateApp = new TypeToken<UpdateApp>() {
			}.getType();
			Gson gson = new Gson();
			// Gson fills fields by matching JSON keys to field names, so the server's
			// forced-update key must be is_coerce.
			UpdateApp data = gson.fromJson(result.content, updateApp);
			return data;
		}else {
			return null;
		}

    }
}
