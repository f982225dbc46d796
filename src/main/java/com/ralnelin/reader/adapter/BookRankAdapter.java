/*
 * Feeds a list widget rows of ranked books. Each BookInfo in the given list becomes one inflated
 * row with a cover, name, author, description and, depending on the rank type chosen at
 * construction, a count. getView recycles rows through a ViewHolder kept in the view's tag. It
 * loads the cover through the shared ImageLoader at a pixel size read once in the constructor. The
 * list is held by reference, so a caller that changes it must call notifyDataSetChanged for the
 * rows to follow.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.util.ViewUtils;

import java.util.List;

public class BookRankAdapter extends BaseAdapter{

    public @interface RankType{}

    /**
     * Values for rankType that pick what tv_Count shows: nothing, the page-view number or the
     * unique-visitor number.
     */
    public final static int RANK_NONE = 0;
    public final static int RANK_PAGE_VIEW = 1;
    public final static int RANK_UNIQUE_VISITOR = 2;
    private List<BookInfo> books;

    @RankType
    private int rankType;

    private ImageLoader imageLoader;

    /**
     * Cover size in pixels, read once from dimension resources so each getView passes the same
     * target size to the loader.
     */
    private final int coverWidth;
    private final int coverHeight;

    private Context context;

    public BookRankAdapter(Context context, List<BookInfo> books, @RankType int rankType) {
        this.context = context;
        this.books = books;
        this.rankType = rankType;
        // The loader comes from getInstance and may be shared. The placeholder and failure images
        // are set on it here rather than per call.
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceW);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.rankListWebFaceH);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookInfo bookInfo=books.get(position);

        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // tag so later reuse skips the view lookups.
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_index_rank_list, parent, false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Every visible field is set on each call, so a recycled row never keeps the previous
        // book's data.
        imageLoader.display(viewHolder.iv_BookImage,bookInfo.webface, coverWidth, coverHeight);

        //设置书名
        viewHolder.tv_BookName.setText(bookInfo.bookName);
        //设置作者
        viewHolder.tv_BookAuthor.setText(bookInfo.author);
//			设置描述
        viewHolder.tv_BookIntroduce.setText(bookInfo.detail);
        // rankType is fixed for the adapter's life, so every row takes the same branch. Each
        // branch sets visibility explicitly, because a recycled row keeps whatever state it last
        // had.
        switch(rankType){
            case RANK_NONE:
                ViewUtils.gone(viewHolder.tv_Count);
                break;
            case RANK_PAGE_VIEW:
                ViewUtils.visible(viewHolder.tv_Count);
                // Concatenating with an empty string turns the number into its decimal text, e.g.
                // 1234 becomes "1234".
                viewHolder.tv_Count.setText(bookInfo.pageView+"");
                break;
            case RANK_UNIQUE_VISITOR:
                ViewUtils.visible(viewHolder.tv_Count);
                viewHolder.tv_Count.setText(bookInfo.uniqueVisitor+"");
                break;
        }
        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.iv_BookImage)
        ImageView iv_BookImage;
        @BindView(R.id.tv_BookName)
        TextView tv_BookName;
        @BindView(R.id.tv_BookAuthor)
        TextView tv_BookAuthor;
        @BindView(R.id.tv_BookIntroduce)
        TextView tv_BookIntroduce;
        @BindView(R.id.tv_Count)
        TextView tv_Count;

        public ViewHolder(View convertView){
            ButterKnife.bind(this, convertView);
        }
    }

}
