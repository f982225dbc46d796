/*
 * Lists messages, each row showing HTML message text, its edit time and a delete icon. getView
 * turns the HTML into spans and swaps every link span for one that opens the link in
 * WebViewActivity through its intent builder. Delete clicks go to a single listener supplied by
 * the caller, and the icon's tag carries the row position for that listener.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.WebViewActivityAutoBundle;
import com.ralnelin.reader.been.MyMessage;

import java.util.List;

/**
 * 信件中心适配器
 */
public class MessageAdapter extends BaseAdapter {
	
	private Context context;
	private List<MyMessage> messages;
	private View.OnClickListener clickListener;
	
	public MessageAdapter(Context context, List<MyMessage> messages,View.OnClickListener clickListener) {
		this.context = context;
		this.messages = messages;
		this.clickListener=clickListener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMessage message = messages.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
			holder = new ViewHolder(convertView);
			// The listener is attached only when the row is inflated; recycled rows keep it, so
			// only the position tag has to be refreshed on each bind.
			holder.iv_DeleteMessage.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// 通过Html.fromHtml方法将字符串转换成Spannable
			Spanned content = Html.fromHtml(message.re_content);
			// 将Spannable传给URLSpan生成URLSpan数组
			URLSpan[] spanArray = content.getSpans(0, content.length(), URLSpan.class);
			// 创建SpannableStringBuilder，即创建可改变的Span
			SpannableStringBuilder ssb = new SpannableStringBuilder(content);
			// Span offsets are read from content, which holds the same text as ssb, so each new
			// span covers the same characters. A message with no links leaves spanArray empty, and
			// ssb is then just the converted text.
			for (URLSpan oldUrl : spanArray) {
				// 移除旧的URLSpan
				ssb.removeSpan(oldUrl);
				// 通过创建新的URLSpan ，为超链接设定自定义点击事件
				ssb.setSpan(createLinkSpan(oldUrl.getURL()), content.getSpanStart(oldUrl), content.getSpanEnd(oldUrl), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.tv_Message.setText(ssb);
		} catch (Exception e) {
			e.printStackTrace();
			// If building the custom spans fails, the row still shows the HTML text, but its links
			// keep the default URLSpan behaviour.
			holder.tv_Message.setText(Html.fromHtml(message.re_content));
		}
		// 如果不调用setMovementMethod()，则不能点击
		holder.tv_Message.setMovementMethod(LinkMovementMethod.getInstance());
		holder.tv_MessageDate.setText(message.editTime);

		// Set on every bind, because a recycled row's icon still holds the position of the row it
		// showed before.
		holder.iv_DeleteMessage.setTag(position);
		return convertView;
	}

	/**
	 * 创建自定义点击事件
	 */
	private URLSpan createLinkSpan(String url){
		URLSpan urlSpan = new URLSpan(url){
			@Override
			public void onClick(View widget) {
				Intent intent=WebViewActivityAutoBundle.createIntentBuilder().url(getURL()).build(context);
				context.startActivity(intent);
				// 不执行父类方法
			}
		};
		
		return urlSpan;
	}
	
	class ViewHolder {
		@BindView(R.id.tv_Message)
		TextView tv_Message;
		@BindView(R.id.tv_MessageDate)
		TextView tv_MessageDate;
		@BindView(R.id.iv_DeleteMessage)
		ImageView iv_DeleteMessage;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
