package com.ralnelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.AuthorWorksTag;

import java.util.List;

/**
 * Grid of the tags chosen for a new work; the entry without text is the cell that opens the
 * tag dialog and shows "+".
 */
public class CreateWorksTagAdapter extends CreateWorksCategoryAdapter {

    public CreateWorksTagAdapter(Context context, List<AuthorWorksTag> list) {
        super(context, list);
    }

    @Override
    public View getView(AuthorWorksTag item, int position, View convertView, ViewGroup parent) {
        View view = super.getView(item, position, convertView, parent);
        TextView textView = view.findViewById(R.id.tv_WorksTag);
        if (android.text.TextUtils.isEmpty(item.getText())) {
            textView.setText("+");
            textView.setSelected(false);
        } else {
            textView.setSelected(true);
        }
        return view;
    }
}
