/*
 * Binds each BookInfo row of the guess list: the cover loads through ImageLoader, and the name,
 * author and description go into text views. Every bind also builds a fresh guess line with a
 * colored percentage. createGuessText draws a new random number on each call, so the figure can
 * change whenever a row is rebound, for example after scrolling.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookGuessAdapter extends BaseQuickAdapter<BookInfo> {

    private Context context;
    private ImageLoader imageLoader;
    public BookGuessAdapter(Context context,List<BookInfo> datas) {
        super(R.layout.item_book_detail_guess, datas);
        this.context= context;
        // Both the loading and the failure image are the default book cover, so a slow or failed
        // cover download still shows that cover in the row.
        imageLoader= ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default); //设置图片在下载期间显示的图片
        imageLoader.setLoadFailImage(R.drawable.book_default);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BookInfo item) {
        ImageView iv_BookImage = helper.getView(R.id.iv_BookImage);
        imageLoader.display(iv_BookImage, item.webface);
        helper.setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookName, item.bookName)
                .setText(R.id.tv_BookAuthor, item.author)
                .setText(R.id.tv_BookIntroduce, item.detail)
                .setText(R.id.tv_Guess,createGuessText());
    }

    /**
     * Formats the bookD_Guess string with a value from ReaderUtils.randomBetween(100, 80), then
     * colors the digits-plus-percent part. If the formatted text contains "86%", the pattern \d+%
     * matches those three characters, and a ForegroundColorSpan in the _FF6826 color is set over
     * that range.
     */
    private SpannableStringBuilder createGuessText() {
        int index = ReaderUtils.randomBetween(100,80);
        String indexText = context.getString(R.string.bookD_Guess,index);
        	ForegroundColorSpan colorSpan  = new ForegroundColorSpan(ContextCompat.getColor(context,R.color._FF6826));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(indexText);
        // 正则表达式匹配百分比数字
        Pattern p = Pattern.compile("\\d+%");
        Matcher m = p.matcher(indexText);
        while(m.find()){
            spannableStringBuilder.setSpan(colorSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
