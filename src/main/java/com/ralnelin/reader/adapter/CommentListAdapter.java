/*
 * Shows a list of Comment objects as rows, and can also fill a separate header view with the first
 * comment. getView and bindHeader both go through bindViewHolder, which sets every field and wires
 * the click handling. Reply-count clicks go to the Context, which must implement OnClickListener.
 * Up-vote clicks mark the comment as supported, redraw, and start a CommentHandleTask that is
 * given the Handler passed at construction. The header holder is kept so refreshHeader can rebind
 * it, so bindHeader must run before refreshHeader.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.DisplayOptions;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.codes.VoteDirection;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.CommentHandleTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.TextViewFixTouchConsume;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	protected Context context;
	private Handler handler;
	private List<Comment> comments;
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;
	/**
	 * Set only by bindHeader. refreshHeader rebinds it and needs it to be non-null.
	 */
	private ViewHolder headerHolder;

	public CommentListAdapter(Context context,Handler handler, List<Comment> comments) {
		this.context = context;
		this.handler=handler;
		this.comments = comments;
		imageLoader = ImageLoader.getInstance(context);
		displayOptions = new DisplayOptions();
		// Avatars load with no animation. The user_icon_normal image is decoded once here and used
		// both while loading and after a failure.
		displayOptions.setAnimation((Animation)null);
		displayOptions.setDisplayType(1);
		displayOptions.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.user_icon_normal));
		displayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.user_icon_normal));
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
		Comment comment=comments.get(position);

		ViewHolder viewHolder=null;
		if (convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false);
			viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		bindViewHolder(position,viewHolder,comment);
		return convertView;
	}

	/**
	 * Binds a view outside the list to the first comment through a new holder. The list must hold
	 * at least one comment, or get(0) throws.
	 */
	public View bindHeader(View rootView){
		headerHolder = new ViewHolder(rootView);
		Comment comment = comments.get(0);
		bindViewHolder(0, headerHolder, comment);
		return rootView;
	}

	/**
	 * Rebinds the header after the first comment changes. bindHeader must have run first, or
	 * headerHolder is null.
	 */
	public void refreshHeader(){
		Comment comment = comments.get(0);
		bindViewHolder(0, headerHolder, comment);
	}

	private void bindViewHolder(final int position, ViewHolder vh, final Comment comment){
		//设置用户头像
		imageLoader.display(vh.userIv, comment.avatar,displayOptions,true);

		vh.userNameTv.setText(comment.userName);
		// Face codes in the text become image spans first, and book names are then turned into
		// links on top of that result. A fresh SpannableString wraps the result before it is set.
		SpannableString message_spa=CommentUtil.buildFaceSpannable(context, comment.content);
		vh.contentTv.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
		message_spa=new SpannableString(CommentUtil.buildBookNameLinks(message_spa, context));
		vh.contentTv.setText(message_spa);
		vh.timeTv.setText(comment.commentTime);
		vh.titleTv.setText(comment.commentTitle);

		//回帖数量
		vh.replyCountTv.setText(String.format("%d",comment.replyCount));
		// The row position is stored as the tag so the Context's click handler can tell which
		// comment's reply count was tapped. The cast fails at runtime unless the Context
		// implements OnClickListener.
		vh.replyCountTv.setTag(position);
		vh.replyCountTv.setOnClickListener((OnClickListener) context);

		//设置置顶图标是否显示
		if(comment.setTop == 1){
			vh.dingIv.setVisibility(View.VISIBLE);
		}else{
			vh.dingIv.setVisibility(View.GONE);
		}
		//设置加精图标是否显示
		if(comment.boutique == 1){
			vh.bestIv.setVisibility(View.VISIBLE);
		}else{
			vh.bestIv.setVisibility(View.GONE);
		}
		//设置标签（评论，点评，打赏）图标是否显示
		switch (comment.label) {
			case "评论":
				vh.labelTv.setImageDrawable(null);
				break;
			case "点评":
				vh.labelTv.setImageResource(R.drawable.comment_label_reviews);
				break;
			case "打赏":
				vh.labelTv.setImageResource(R.drawable.comment_label_reward);
				break;
			default:
				vh.labelTv.setImageDrawable(null);
				break;
		}

		CommentUtil.bindCommentMeta(context, vh.timeTv, comment);

		// A listener is attached on every bind. Each call replaces the previous one, so only one
		// is active per view.
		vh.timeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.textTagSwapByTv(v);
			}
		});

		//点赞
		int supportCount = comment.supportCount;
		vh.tv_CommentUP.setText(String.format("%d",supportCount));
		//屏蔽
		int opposeCount = comment.opposeCount;
		// The content is hidden behind a notice once oppose votes exceed support by more than 5.
		// For example, 9 against 3 gives 6 and hides it, while 8 against 3 gives 5 and shows it.
		// Both branches reset gravity, colour and background so a recycled row does not carry over
		// the hidden style.
		if((opposeCount-supportCount)>5){
			vh.contentTv.setText(R.string.commentDownTooMany);
			vh.contentTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			vh.contentTv.setTextColor(ContextCompat.getColor(context,R.color._8f8f8f));
			vh.contentTv.setBackgroundColor(ContextCompat.getColor(context,R.color._f2f2f2));
		}else{
			vh.contentTv.setGravity(Gravity.START);
			vh.contentTv.setTextColor(ContextCompat.getColor(context,R.color._333333));
			vh.contentTv.setBackground(null);
		}

		TextView tv_CommentUP=vh.tv_CommentUP;
		// The icon and colour follow isSupport on every bind, so once a click sets support and the
		// list redraws, the row shows the selected state.
		if(comment.isSupport()){
			tv_CommentUP.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.comment_up_select),null, null, null);
			tv_CommentUP.setTextColor(ContextCompat.getColor(context,R.color._ff5f5f));
		}else{
			tv_CommentUP.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.comment_up),null, null, null);
			tv_CommentUP.setTextColor(ContextCompat.getColor(context,R.color._8d8d8d));
		}

		// A new listener per bind captures this row's comment and position, so a recycled view
		// always votes for what it currently shows.
		OnClickListener upClickListener= new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in gets the login prompt, and nothing is changed.
				if(!UserManager.isLoggedIn(context)){
					ReaderUtils.promptLogin(context);
					return;
				}

				switch(v.getId()){
					case R.id.tv_CommentUP:
						// The comment is marked before the task starts, so the icon changes at
						// once. notifyDataSetChanged redraws the list rows only; a header bound
						// through bindHeader needs refreshHeader. The task receives the handler
						// and position along with the comment.
						comment.setSupport(true);
						notifyDataSetChanged();
						new CommentHandleTask(handler, comment, VoteDirection.UP, position).execute();
						break;
				}
			}
		};
		vh.tv_CommentUP.setOnClickListener(upClickListener);
	}

	class ViewHolder{
		@BindView(R.id.tv_username)
		TextView userNameTv;
		@BindView(R.id.tv_comment_time)
		TextView timeTv;
		@BindView(R.id.tv_comment_title)
		TextView titleTv;
		@BindView(R.id.tv_comment_content)
		TextView contentTv;

		//底栏面板
		@BindView(R.id.rl_BottomPanel)
		RelativeLayout rl_BottomPanel;
		//回复评论
		@BindView(R.id.tv_reply_comment_count)
		TextView replyCountTv;

		//标签(评论 点评 打赏)
		@BindView(R.id.iv_Label)
		ImageView labelTv;
		@BindView(R.id.iv_user)
		ImageView userIv;
		//最佳
		@BindView(R.id.iv_best_comment)
		ImageView bestIv;
		//顶
		@BindView(R.id.iv_ding_coment)
		ImageView dingIv;
		@BindView(R.id.tv_CommentUP)
		TextView tv_CommentUP;

		ViewHolder(View rootView){
			ButterKnife.bind(this, rootView);
		}
	}
}
