/*
 * Shows feedback messages as chat bubbles: type 2 items use the left layout and type 1 items the
 * right. Each message is parsed as HTML, and every link in it is swapped for a span that opens the
 * in-app web view activity instead of the default link handling.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.WebViewActivityAutoBundle;
import com.ralnelin.reader.been.Feedback;
import com.ralnelin.reader.util.Logger;

import java.util.List;

public class FeedbackAdapter extends BaseMultiItemQuickAdapter<Feedback> {
    private Context context;

    public FeedbackAdapter(Context context,List<Feedback> data) {
        super(data);
        Logger.log("PropStoreRecycleAdapter");
        addItemType(2, R.layout.item_feedback_left);
        addItemType(1, R.layout.item_feedback_right);
        this.context=context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Feedback item) {
        SpannableStringBuilder contentHtml = parseHtml(item.content);
        // The LinkMovementMethod set on the same view right after this is what makes the replaced
        // URL spans react to taps.
        helper.setText(R.id.tv_Message, contentHtml);
        ((TextView) helper.getView(R.id.tv_Message)).setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Null or empty input returns an empty builder. Link ranges are read from the parsed Spanned,
     * whose indices match the builder copy, and each original URLSpan is removed and replaced over
     * the same range. If parsing throws, the raw HTML string is shown as plain text.
     */
    private SpannableStringBuilder parseHtml(String strHtml) {
        SpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(strHtml)) {
            try {
                Spanned sp = Html.fromHtml(strHtml);
                URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
                builder = new SpannableStringBuilder(sp);
                for (URLSpan url : urls) {
                    builder.removeSpan(url);
                    builder.setSpan(createLinkSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder = new SpannableStringBuilder(strHtml);
            }
        }
        if (builder == null) builder = new SpannableStringBuilder("");
        return builder;
    }

    private URLSpan createLinkSpan(final String url) {
        return new URLSpan(url){
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivityAutoBundle.createIntentBuilder().url(getURL()).build(context));
            }
        };
    }
}
