/*
 * Supplies a spinner with a fixed list of drawables read from an array resource, each shown as the
 * background of a newly inflated item layout. The constructor fills the array, and every other
 * method only reads it. Because the count, the items and the position-based ids never change after
 * construction, the observer hooks can do nothing and ids can be reported as stable.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.rangoli.design.maker.R;

public class DrawableSpinnerAdapter implements SpinnerAdapter {

    private Drawable[] drawables;
    private Context context;

    public DrawableSpinnerAdapter(Context context, int arrayId) {
        this.context = context;

        // Each entry of the typed array is resolved to a Drawable up front, because recycle()
        // hands the TypedArray back to the system and it must not be read after that call.
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        drawables = new Drawable[typedArray.length()];

        for (int index = 0; index < typedArray.length(); ++index) {
            drawables[index] = typedArray.getDrawable(index);
        }

        typedArray.recycle();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row; the closed spinner view and
        // the dropdown rows use the same layout and look the same.
        View view = LayoutInflater.from(context).inflate(R.layout.color_spinner_dropdown_item, null);
        view.setBackgroundDrawable(drawables[position]);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_spinner_dropdown_item, null);
        view.setBackgroundDrawable(drawables[position]);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return drawables.length == 0;
    }
}
