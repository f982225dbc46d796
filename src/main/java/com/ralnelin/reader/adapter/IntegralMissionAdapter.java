package com.ralnelin.reader.adapter;

import android.widget.TextView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.IntegralMission;

import java.util.List;

public class IntegralMissionAdapter extends c_2<IntegralMission> {

    public IntegralMissionAdapter(List<IntegralMission> data) {
        // The row layout is handed to the base class along with the data list.
        super(R.layout.item_integral_mission, data);
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, IntegralMission item) {
        TextView mIntegralMissionName = (TextView) helper.d(R.id.tv_MissionName);
        // nameId and iconId are resource ids, not text or drawables. An iconId of 0 shows no top
        // drawable.
        mIntegralMissionName.setText(item.nameId);
        mIntegralMissionName.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0);
        helper.a(R.id.tv_MissionCount, item.count);
    }
}
