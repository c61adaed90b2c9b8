package com.brivitro.framework.imageviewer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.imageviewer.ImageViewerActivity;

/**
 * Exit transition: the page shrinks back onto the source view (or fades where it is, with no
 * source), then the dialog is dismissed and the viewer's own activity finishes.
 */
public class TransitionEndHelper {
    public static boolean animating;

    public static void end(final DialogFragment fragment, ImageView source, RecyclerView.ViewHolder holder) {
        View page = holder.itemView;
        float x = page.getTranslationX();
        float y = page.getTranslationY();
        float scale = Math.min(page.getScaleX(), 0.5f);
        if (source != null && page.getWidth() > 0 && source.getWidth() > 0) {
            int[] at = new int[2];
            source.getLocationOnScreen(at);
            scale = Math.min(1f, (float) source.getWidth() / page.getWidth());
            x = at[0] + source.getWidth() / 2f - page.getWidth() / 2f;
            y = at[1] + source.getHeight() / 2f - page.getHeight() / 2f;
        }
        animating = true;
        page.animate().translationX(x).translationY(y).scaleX(scale).scaleY(scale).alpha(0f)
                .setDuration(TransitionStartHelper.DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                        Activity activity = fragment.getActivity();
                        fragment.dismissAllowingStateLoss();
                        if (activity instanceof ImageViewerActivity) {
                            activity.finish();
                        }
                    }
                })
                .start();
    }
}
