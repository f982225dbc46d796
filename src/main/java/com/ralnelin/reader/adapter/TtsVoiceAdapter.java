/*
 * Lists voice names and marks one row selected by matching its layout position against
 * selectedPosition.
 */
package com.ralnelin.reader.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;

import java.util.List;

public class TtsVoiceAdapter extends BaseQuickAdapter<String>{
	
	/**
	 * -1 matches no row, so nothing is selected until a position is set.
	 */
	private int selectedPosition = -1;
	
	public TtsVoiceAdapter(List<String> datas) {
		super(R.layout.item_tts_voice_name, datas);
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
		
		TextView tv_VoiceName = helper.getView(R.id.tv_VoiceName);
		tv_VoiceName.setText(item);
		tv_VoiceName.setSelected(selectedPosition == helper.getLayoutPosition());
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
	/**
	 * Only stores the value; rows change on their next bind, so the host has to notify the adapter
	 * afterwards.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
