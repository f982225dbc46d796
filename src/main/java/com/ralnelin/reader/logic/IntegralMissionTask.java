/*
 * Fetches the IntegralMission entries for the signed-in user from Commodity/userIntegralDay and
 * posts the list to a Handler under R.id.w_IntegralMission.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.IntegralMission;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class IntegralMissionTask extends BaseAsyncTask<Void, Void, List<IntegralMission>> {

    private Handler handler;

    public IntegralMissionTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<IntegralMission> doInBackground(Void... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        // The user is identified only by the encryptId read when the task runs, so the list
        // belongs to whoever is signed in at that moment.
        commParams.put("encryptId", UserManager.getEncryptId());

        List<IntegralMission> result = ApiRequest.requestListOnline("Commodity/userIntegralDay", commParams, IntegralMission.class);

        return result;
    }

    @Override
    protected void onPostExecute(List<IntegralMission> integralMissions) {
        super.onPostExecute(integralMissions);
        // Runs on the main thread; the list is forwarded without any checks.
        handler.obtainMessage(R.id.w_IntegralMission, integralMissions).sendToTarget();
    }
}
