/*
 * Spinner adapter for an array of labels. It shows each label in the simple_spinner_item layout
 * when closed and in simple_spinner_dropdown_item when open, setting the text on the view with id
 * text.
 */
package com.selmeBex.xxxHDplayer.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selmeBex.xxxHDplayer.R;

public class MenuSpinnerAdapter extends ArrayAdapter<String> {

    private static int dropDownLayoutId = R.layout.simple_spinner_dropdown_item;
    private static int layoutId = R.layout.simple_spinner_item;

    public enum Section {
        FAVORITE, FOLDERS, VIDEOS
    }
    private Context context;
    private Section section;
    private LayoutInflater inflater;

    public MenuSpinnerAdapter(Context context, String[] values, Section section) {
        super(context, layoutId, values);
        this.context = context;
        this.section = section;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(dropDownLayoutId, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(layoutId, position, convertView, parent);
    }

    /**
     * A new view is inflated on every call and convertView is ignored. Both layouts must contain a
     * TextView with id text, or setText throws NullPointerException.
     */
    public View createItemView(int resource, int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(resource, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text);

        text.setText(getItem(position));

        return view;
    }


}
