// Stand-in for PhotoView (com.github.chrisbanes:PhotoView 2.x, JitPack only; no registry here serves
// it): an ImageView that zooms with a pinch when zoomable, between scale 1 and 3, and keeps the
// parent from stealing the gesture while zoomed unless allowed at the edges.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
  private final ScaleGestureDetector detector;
  private boolean zoomable = true;
  private boolean allowParentInterceptOnEdge = true;
  private float scale = 1f;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector d) {
        scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
        setPivotX(d.getFocusX());
        setPivotY(d.getFocusY());
        setScaleX(scale);
        setScaleY(scale);
        return true;
      }
    });
  }

  public void setZoomable(boolean zoomable) {
    this.zoomable = zoomable;
    if (!zoomable) {
      scale = 1f;
      setScaleX(1f);
      setScaleY(1f);
    }
  }

  public boolean isZoomable() {
    return zoomable;
  }

  public float getScale() {
    return scale;
  }

  public void setAllowParentInterceptOnEdge(boolean allow) {
    allowParentInterceptOnEdge = allow;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (zoomable) {
      detector.onTouchEvent(event);
      if (getParent() != null) {
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || !allowParentInterceptOnEdge);
      }
    }
    return super.onTouchEvent(event) || zoomable;
  }
}
