/*
 * Uploads a new avatar image for the current user as a file part and posts the Result under
 * MSG_EDIT_FACE_IMAGE.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像
 */
public class EditFaceImageTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, Result> {

	public static final int MSG_EDIT_FACE_IMAGE = 1015;

	private Handler handler;
	private File faceImage;

	public EditFaceImageTask(Handler handler, File faceImage) {
		this.handler = handler;
		this.faceImage = faceImage;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		// Files go in their own map, separate from the plain parameters, because uploadFiles takes
		// them as a separate argument.
		Map<String, File> fileMap = new HashMap<String, File>();
		// The file is passed as given under the part name face_img, so it must exist and be
		// readable when the task runs.
		fileMap.put("face_img", faceImage);
		return ApiRequest.uploadFiles("User/editFaceImg", map, fileMap);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_EDIT_FACE_IMAGE, result).sendToTarget();
	}
}
