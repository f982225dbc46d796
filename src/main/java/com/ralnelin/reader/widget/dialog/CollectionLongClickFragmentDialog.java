/*
 * Long-press menu for a collected book: onCreate reads the bookInfo and deleteButton arguments,
 * inflates the layout and fills cover and title, then a BookHistoryTask fills the reading-history
 * line through a Handler. The positive button opens the book's detail screen. The BUTTON_NEGATIVE
 * case in onClick requires login, then either shows a DeleteConfirmDialog or marks the book
 * deleted and reports straight to the target fragment, depending on a stored don't-ask preference.
 */
package com.ralnelin.reader.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookDetailActivity;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.util.ReaderUtils;

/**
 * 收藏长按Dialog
 */
public class CollectionLongClickFragmentDialog extends BaseDialogFragment {

	@BindView(R.id.iv_BookImage) ImageView iv_BookImage;
	@BindView(R.id.tv_BookName) TextView tv_BookName;
	@BindView(R.id.tv_BookIntroduce) TextView tv_BookIntroduce;
	
	private BookInfo bookInfo;
	private boolean showDeleteButton;
	private ImageLoader imageLoader;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookInfo = (BookInfo) getArguments().get("bookInfo");
		// The delete button appears unless the caller passes deleteButton=false.
		showDeleteButton = getArguments().getBoolean("deleteButton", true);
		imageLoader = ImageLoader.getInstance(getActivity());
		
		setContentLayout(R.layout.dialog_fragment_collection_long_click);
		// Binding must follow setContentLayout, which supplies contentView, and initViews needs
		// the bound views.
		ButterKnife.bind(this, contentView);
		initViews();
	}
	
	private void initViews() {
		if(bookInfo != null){
			imageLoader.display(iv_BookImage, bookInfo.webface);
			tv_BookName.setText(bookInfo.bookName);
			
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					BookHistory bookHistory = (BookHistory) msg.obj;
					// With no history the history_null text is shown; otherwise the history's
					// menuName is formatted into history_current.
					tv_BookIntroduce.setText(bookHistory == null ? getString(R.string.history_null) : String.format(getString(R.string.history_current), bookHistory.menuName));
					return false;
				}
			});
			BookHistoryTask task = new BookHistoryTask(handler, bookInfo);
			task.execute(BookHistoryTask.ACTION_SYNC);
		}
		
		setTitle(R.string.collection_detail);
		setPositiveText(R.string.collection_detail);
		if(showDeleteButton)	addButton(R.string.collection_delete).setTextColor(R.color._888888).setIcon(R.drawable.collection_delete);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			if(!UserManager.isLoggedIn(getActivity())){
				ReaderUtils.promptLogin((Context) getActivity());
				return;
			}
			
			// With the don't-ask flag unset (default false), confirmation goes to a new dialog
			// aimed at this dialog's target fragment with request code 4097.
			if(!PreferenceUtils.getBoolean(getActivity(), "BOOK_COLLECT_DELETE_IS_NOT_PROMPT", false)){ 	//需要弹出提示
				DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog();
				deleteDialog.setTargetFragment(getTargetFragment(), 4097);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookInfo", bookInfo);
				deleteDialog.setArguments(bundle);
				deleteDialog.show(getTargetFragment().getFragmentManager(), "deleteDialog");
			}else{	//直接返回上级Fragment做删除处理
				// Flags the bookInfo object before calling the target fragment's onActivityResult
				// directly with result code 0 and no Intent.
				bookInfo.isDelete = true;
				getTargetFragment().onActivityResult(getTargetRequestCode(), 0, null);
			}
			break;
		case DialogInterface.BUTTON_POSITIVE:
			// Opens the detail screen with the same bookInfo passed as an extra.
			Intent intent = new Intent(getActivity(),BookDetailActivity.class);
			intent.putExtra("bookInfo", bookInfo);
			startActivity(intent);
			break;
		}
	}
}
