/*
 * Binds author menu rows (name, word count, and publish time or a draft label) and adds a
 * multi-select delete mode. Selected rows are kept as adapter positions in selectedPositions. Each
 * bind checks a row's box when its position is in that list, so every change to the list is
 * followed by a notify call. A host enters the mode, toggles rows or selects all, reads the
 * positions, then exits, which clears them.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorMenuAdapter extends BaseQuickAdapter<AuthorMenu>{
	
	private Context context;
	//存储选中的条目位置
	private List<Integer> selectedPositions = new ArrayList<>();
	//记录当前是否处于选择模式（删除）
	private boolean selectionMode = false;
	
	public AuthorMenuAdapter(Context context, List<AuthorMenu> datas) {
		super(R.layout.item_author_menu, datas);
		this.context = context;
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AuthorMenu item) {
		
		helper.setText(R.id.tv_Name, item.getMenuName())
			  .setText(R.id.tv_Count, item.getWordCount() + "")
			  .setVisible(R.id.tv_Status, false);
		TextView timeView = helper.getView(R.id.tv_Time);
		String unPublish = context.getString(R.string.write_DraftMenuNotPublishTime);
		// A publish time of 0 marks a draft, which shows the draft string instead of a formatted
		// date.
		String timeStr = item.getPublishTime() != 0 ? 
				DateUtils.formatDate(DateUtils.toDate(item.getPublishTime())) : unPublish;
		timeView.setText(timeStr);
		
        CheckBox cb = helper.getView(R.id.cb_Del);
        // A recycled row has its box state reset here from the list, so it never keeps the checked
        // state of its previous item.
        if (selectionMode) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(selectedPositions.contains(helper.getAdapterPosition()));
        } else {
            cb.setVisibility(View.GONE);
        }
        
	}
	
	 // 进入多选模式
    public void enterSelectionMode() {
    	selectionMode = true;
    	selectedPositions.clear();
        notifyDataSetChanged();
    }

    // 退出多选模式
    public void exitSelectionMode() {
    	selectionMode = false;
    	selectedPositions.clear();
        notifyDataSetChanged();
    }

    // 切换选中状态
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
        	// Boxing the value makes this call remove(Object); remove(int) would drop by index.
        	// Toggling 3 twice adds it and then removes it, so duplicates never build up.
        	selectedPositions.remove(Integer.valueOf(position));
        } else {
        	selectedPositions.add(position);
        }
        notifyItemChanged(position);
    }

    // 全选
    public void selectAll() {
    	selectedPositions.clear();
        int size = getData().size();
        for (int i = 0; i < size; i++) {
        	selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    // 是否为全选状态
    public boolean isAllSelected() {
        // Compares counts only, so an empty list with nothing selected counts as all selected.
        return selectedPositions.size() == getData().size();
    }

    // 清空选择
    public void clearSelection() {
    	selectedPositions.clear();
        notifyDataSetChanged();
    }
    
    // 获得选中的数量
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    // 获得选中的位置列表
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

}
