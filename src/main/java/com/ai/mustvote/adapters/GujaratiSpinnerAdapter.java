package com.ai.mustvote.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner of strings whose item and drop-down layouts (TextView roots) get the Gujarati font
 * when isGujarati is set.
 */
public class GujaratiSpinnerAdapter extends ArrayAdapter<String> {

    private Typeface mFont;

    public GujaratiSpinnerAdapter(Context context, int resource, int dropDownResource,
                                  List<String> items, boolean isGujarati) {
        super(context, resource, items);
        setDropDownViewResource(dropDownResource);
        if (isGujarati) {
            mFont = Typeface.createFromAsset(context.getAssets(), "NotoSansGujarati-Regular.ttf");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return applyFont(super.getDropDownView(position, convertView, parent));
    }

    private View applyFont(View view) {
        if (mFont != null) {
            ((TextView) view).setTypeface(mFont);
        }
        return view;
    }
}
