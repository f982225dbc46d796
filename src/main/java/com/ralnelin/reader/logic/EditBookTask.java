/*
 * Uploads edits to an author's book as a multipart request: detail text, the field sent as
 * deputy_title, and optionally a new cover image. The server's Result is passed to a Handler under
 * R.id.w_AuthorEditBook. Every input comes from the constructor; execute takes no arguments.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditBookTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;
    private AuthorWorks authorWorks;
    private File coverFile;

    public EditBookTask(Handler handler, AuthorWorks authorWorks, File coverFile) {
        this.handler = handler;
        this.authorWorks = authorWorks;
        this.coverFile = coverFile;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("book_id", authorWorks.getBookId());
        commParams.put("encryptId", UserManager.getEncryptId());
        commParams.put("detail", authorWorks.getDetail());
        commParams.put("deputy_title", authorWorks.getDeputyTitle());

        // The file map stays empty when coverFile is null, so the text fields are sent without any
        // image part and the cover is not replaced.
        Map<String, File> files = new HashMap<>();
        if (coverFile != null) {
            files.put("uploadImg", coverFile);
        }

        Result result = ApiRequest.uploadFiles("AuthorBook/editBook", commParams, files);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Runs on the main thread and posts the Result unchecked; the receiver decides whether the
        // edit succeeded.
        handler.obtainMessage(R.id.w_AuthorEditBook, result).sendToTarget();
    }
}
