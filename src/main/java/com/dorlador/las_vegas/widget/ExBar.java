/*
 * Container that finds its progress bar and level label once it is inflated, hands the progress
 * bar out through a getter and sets the label text. It keeps no progress or level state of its
 * own.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

/**
 * Experience bar with the level label on top of it; the scratch room sets and animates the
 * progress.
 */
public class ExBar extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView exText;

    public ExBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up only after inflation; before then the getter returns null and
        // setExText has no label to write to.
        progressBar = (ProgressBar) findViewById(R.id.id_ex_progress);
        exText = (TextView) findViewById(R.id.id_ex_text);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setExText(String text) {
        exText.setText(text);
    }
}
