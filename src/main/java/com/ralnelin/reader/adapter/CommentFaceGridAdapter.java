/*
 * Supplies one page of a paged emoticon grid. The constructor works out which face numbers fall on
 * the page and stores their drawable resource names. getView turns each name into a drawable id at
 * display time and sets it on a recycled image cell.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentFaceGridAdapter extends BaseAdapter{
    List<String> faces=new ArrayList<String>();
    Context context;
    public CommentFaceGridAdapter(Context context,int pageIndex,int columnCount,int pageCount,int add){
        this.context=context;
        // columnCount acts as the number of faces per page, and numbering starts after the offset
        // add. For example, pageIndex 2, columnCount 8 and add 0 give startLoc 16 and endLoc 24.
        int startLoc = pageIndex*columnCount + add;
        int endLoc=startLoc + columnCount;
        // pageCount is the total number of faces past add, so the last page is cut short. With
        // pageCount 20, the page 16..24 is clamped to endLoc 20.
        if(endLoc > add+pageCount){
            endLoc = add + pageCount;
        }

        // Faces are numbered from 1, so the loop runs from startLoc+1 to endLoc inclusive. In the
        // examples that is faces 17 to 24, or 17 to 20 when clamped. A page starting at or past
        // the end yields an empty list.
        for(int i=startLoc+1;i<endLoc + 1;i++){
            String face = CommentUtil.toFaceResName(i);
            faces.add(face);
        }
    }
    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String face=faces.get(position);

        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_face_grid, parent, false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // The name is looked up as a field of R.drawable. A result of 0 is treated as not found
        // and leaves the cell's image unchanged.
        int resId= ReaderUtils.readIntField(context, R.drawable.class,face);
        if(resId!=0){
            viewHolder.iv_Face.setImageResource(resId);
        }
        return convertView;
    }

     class ViewHolder{
        @BindView(R.id.iv_Face)
        ImageView iv_Face;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
