/*
 * Spinner adapter over BeanCategory rows. The closed spinner uses the superclass row built from
 * the constructor's resource id, restyled, while each dropdown row is inflated from
 * R.layout.spinnertitle and shows the category's name.
 */
package com.mellatix.foodzone.order.online;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<BeanCategory> {
    private Context activity;
    private List<BeanCategory> data;
    /**
     * Fetched once in the constructor and reused for every dropdown row.
     */
    LayoutInflater inflater;

    public CategoryAdapter(Context activitySpinner, int textViewResourceId, List<BeanCategory> objects)
    {
        super(activitySpinner, textViewResourceId, objects);

        activity = activitySpinner;
        data     = objects;

        inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // The closed spinner always shows a fixed title instead of the selected category
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The superclass builds this row from textViewResourceId, so that layout has to be a bare
        // TextView for the cast to work.
        TextView v = (TextView)super.getView(position, convertView, parent);


        // Width in pixels, which keeps the fixed title narrow in the action area.
        v.setMaxWidth(110);

        v.setPadding(0,5,0,5);

        v.setTextColor(Color.BLACK);


        v.setText("All Categories");
        return v;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Dropdown rows take the custom layout, so the open list shows real names while the closed
        // spinner keeps its fixed title.
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row on every call and ignores convertView, so rows are not recycled.
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);

        // Reads the same list handed to the superclass, so position lines up with the adapter's
        // own items.
        String tempValues = data.get(position).getCategoryname();

        TextView label        = (TextView)row.findViewById(R.id.spinnerTargetttl);
        label.setText(tempValues);

        return row;
    }

}
