package com.telredex.photoscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image button: clicks go to the listener given with setOnInteractiveClickListener.
 */
public class InteractiveImageView extends ImageView {

    /**
     * Also a View.OnClickListener, so the same listener serves plain views.
     */
    public interface OnClickListener extends View.OnClickListener {
        @Override
        void onClick(View v);
    }

    public InteractiveImageView(Context context) {
        super(context);
    }

    public InteractiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the listener.
     */
    public void setOnInteractiveClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
