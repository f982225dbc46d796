/*
 * Adapter built on BaseQuickAdapter that inflates item_integral_mission for each entry and, in
 * convert, fills the name text, top icon and count of each IntegralMission.
 */
package com.ralnelin.reader.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.IntegralMission;

import java.util.List;

public class IntegralMissionAdapter extends BaseQuickAdapter<IntegralMission> {

    public IntegralMissionAdapter(List<IntegralMission> data) {
        super(R.layout.item_integral_mission, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, IntegralMission item) {
        TextView mIntegralMissionName = helper.getView(R.id.tv_MissionName);
        mIntegralMissionName.setText(item.nameId);
        // Arguments are left, top, right and bottom resource ids; 0 means no drawable, so the icon
        // appears only above the name.
        mIntegralMissionName.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0);
        helper.setText(R.id.tv_MissionCount, item.count);
    }
}
