/*
 * Binds each AuthorWorksTag to a grid cell that shows its text, with the cell's selected state
 * following the tag's select flag.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorWorksTag;

import java.util.List;

/**
 * Grid of categories for a new work; the picked ones are shown selected.
 */
public class CreateWorksCategoryAdapter extends BaseListAdapter<AuthorWorksTag> {

    public CreateWorksCategoryAdapter(Context context, List<AuthorWorksTag> list) {
        super(context, list);
    }

    @Override
    public View getView(AuthorWorksTag item, int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; text and selected state are set on every call so it
        // does not keep the previous tag's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_create_works_tag, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_WorksTag);
        textView.setText(item.getText());
        textView.setSelected(item.isSelect());
        return convertView;
    }
}
