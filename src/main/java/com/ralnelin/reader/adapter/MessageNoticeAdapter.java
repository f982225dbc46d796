/*
 * Binds message notices into one row layout, in a style fixed for the whole adapter by
 * displayType. Title-only rows show a single-line title and content, with a title colour that
 * depends on the item's flag. Content-only rows put the content into a multi-line title view and
 * pass the content and icon views to ViewUtils.gone. Topic rows build a highlighted sentence from
 * the nickname and the topic title. Every row gets a child click listener on its container.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.MessageNotice;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class MessageNoticeAdapter extends BaseQuickAdapter<MessageNotice> {
	
	public static final int TYPE_TITLE_ONLY = 10001;
	public static final int TYPE_CONTENT_ONLY = 10002;
	public static final int TYPE_TOPIC_TITLE = 10003;
	
	private Context context;
	/**
	 * Set once in the constructor, so all rows share one layout style; a value other than the
	 * three constants leaves the row's texts unbound.
	 */
	private int displayType;
	
	public MessageNoticeAdapter(Context context, List<MessageNotice> datas, int displayType) {
		super(R.layout.item_message_notice, datas);
		this.context = context;
		this.displayType = displayType;
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MessageNotice item) {
		TextView titleView = helper.getView(R.id.tvMessageTitle);
		TextView contentView = helper.getView(R.id.tvMessageContent);
		ImageView readIcon = helper.getView(R.id.ivMessage);
		switch (displayType) {
			case TYPE_TITLE_ONLY:
				titleView.setSingleLine(true);
				contentView.setSingleLine(true);
				// The view's first colour is kept on it, so a recycled row gets it back when the
				// flag is false.
				if(titleView.getTag(R.id.tvMessageTitle) == null){
					titleView.setTag(R.id.tvMessageTitle, titleView.getTextColors());
				}
				if(item.isChangeColor()){
					titleView.setTextColor(context.getResources().getColor(R.color.common_secondary_font3));
				} else {
					titleView.setTextColor((ColorStateList) titleView.getTag(R.id.tvMessageTitle));
				}
				titleView.setText(item.getTitle());
				contentView.setText(item.getContent());
				break;
			case TYPE_CONTENT_ONLY:
				ViewUtils.gone(contentView);
				ViewUtils.gone(readIcon);
				titleView.setSingleLine(false);
				titleView.setText(item.getContent());
				break;
			case TYPE_TOPIC_TITLE://消息页面标题
				titleView.setSingleLine(true);
				contentView.setSingleLine(true);
				// Wraps the topic title in curly quotes, which adds 2 characters to its length.
				String mid = "“" + item.getP_title() + "”";
				String format = String.format(context.getResources().getString(R.string.message_title), item.getNick_name(), mid);
				SpannableString sp = CommentUtil.buildFaceSpannable(context, format);
				// Two separate span objects are needed, because setting the same span object again
				// moves it instead of adding a second range.
				ForegroundColorSpan f1 = new ForegroundColorSpan(context.getResources().getColor(R.color.common_warn));
				ForegroundColorSpan f2 = new ForegroundColorSpan(context.getResources().getColor(R.color.common_warn));
				int length = item.getNick_name().length();
				// Offsets are counted on the formatted string. With nickname "Ann" (length 3) and
				// mid "“Dune”" (length 6), f1 covers 0–3 and f2 covers 10–16.
				int end_f1 = length+7;
				int end_f2 = end_f1 + mid.length();
				sp.setSpan(f1, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(f2, end_f1, end_f2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(sp);
				
				SpannableString spContent = CommentUtil.buildFaceSpannable(context, item.getContent());
				contentView.setText(spContent);
				break;
		}
		// A new listener on each bind hands taps on the whole row container to the adapter's item
		// child click handling.
		helper.setOnClickListener(R.id.llMessage, new OnItemChildClickListener());
		
		
	}
	

}
