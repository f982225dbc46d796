/*
 * Lists replies to a comment through a plain BaseAdapter and reuses row views through a ViewHolder
 * stored as the view tag. Each row turns the reply content into face and book-name link spans via
 * CommentUtil, and shows the user name, floor and meta text. Tapping the time view swaps its text
 * through ViewUtils.textTagSwapByTv. Clicks on the main area go to the hosting context, which
 * reads the row position from the view's tag.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.TextViewFixTouchConsume;

import java.util.List;

public class CommentAdapter2  extends BaseAdapter {
	private Context context;
	private List<Comment> comments;
	public static final int ITEM_TYPE_REPLY = 10102;
	
	public CommentAdapter2(Context context,List<Comment> commentList){
		this.context=context;
		this.comments= commentList;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = comments.get(position);
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once. A recycled row reuses the
		// holder from its tag, so scrolling skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_list, parent,false);
			holder.usernameView = convertView.findViewById(R.id.tv_username);
			holder.timeView = convertView.findViewById(R.id.tv_comment_time);
			holder.floorView = convertView.findViewById(R.id.tv_lou_count);
			holder.replyView = convertView.findViewById(R.id.tv_last_reply);
			holder.avatarView = convertView.findViewById(R.id.iv_user);
			holder.mainView = convertView.findViewById(R.id.lo_main);
			convertView.setTag(holder);
		}else{
			holder = (CommentAdapter2.ViewHolder)convertView.getTag();
		}
		SpannableString spannableString = CommentUtil.buildFaceSpannableWithGif(context,comment.content,holder.replyView);
		// The fixed link movement method is what lets the book-name link spans built here respond
		// to taps.
		holder.replyView.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
		holder.replyView.setText(CommentUtil.buildBookNameLinks(spannableString,context));
		holder.usernameView.setText(comment.userName);
		holder.floorView.setText(context.getResources().getString(R.string.lou,comment.floor));
		holder.mainView.setTag(position);
		// The context must implement View.OnClickListener, or this cast throws ClassCastException.
		// The position tag set just above tells that listener which reply was tapped.
		holder.mainView.setOnClickListener((View.OnClickListener) context);
		CommentUtil.bindCommentMeta(context,holder.timeView,comment);
		holder.timeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.textTagSwapByTv(v);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		TextView usernameView;
		TextView timeView;
		TextView floorView,replyView;
		ImageView avatarView;
		View mainView;
	}
}
