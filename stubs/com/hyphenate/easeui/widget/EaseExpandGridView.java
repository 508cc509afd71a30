/* Stand-in for EaseUI, the Hyphenate IM UI kit. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that is measured tall enough to show all its rows, for use inside a scroll view. */
public class EaseExpandGridView extends GridView {
    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
