package com.brivitro.framework.imageviewer.utils;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Enter transition: the page grows from the source view's place on the opening screen (or from
 * the middle, with no source) to full screen.
 */
public class TransitionStartHelper {
    public static boolean animating;
    public static final long DURATION = 250;

    public static void start(DialogFragment fragment, ImageView source, RecyclerView.ViewHolder holder) {
        final View page = holder.itemView;
        float scale = 0.5f;
        if (source != null && page.getWidth() > 0 && source.getWidth() > 0) {
            int[] at = new int[2];
            source.getLocationOnScreen(at);
            scale = Math.min(1f, (float) source.getWidth() / page.getWidth());
            page.setTranslationX(at[0] + source.getWidth() / 2f - page.getWidth() / 2f);
            page.setTranslationY(at[1] + source.getHeight() / 2f - page.getHeight() / 2f);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0f);
        animating = true;
        page.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                    }
                })
                .start();
    }
}
