/*
 * Declares an object that holds a display Matrix mapping an image rectangle into a view rectangle.
 * setImageRect and setViewRect supply the two rectangles, onTouchEvent feeds input, and
 * MatrixListener is the hook through which the matrix is handed out when it changes.
 */
package com.music.ringtones.functions.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public abstract interface Zoomable
{
  public abstract void setImageRect(RectF imageRect);
  
  public abstract void setViewRect(RectF viewRect);
  
  public abstract Matrix getDisplayMatrix();
  
  public abstract void setZoomEnabled(boolean enabled);
  
  public abstract boolean isZoomEnabled();
  
  public abstract boolean isTransforming();
  
  public abstract float getScale();
  
  public abstract boolean onTouchEvent(MotionEvent event);
  
  public abstract int getViewWidth();
  
  public abstract int getViewHeight();
  
  public abstract int getImageWidth();
  
  public abstract int getImageHeight();
  
  public abstract int getScrollX();
  
  public abstract int getScrollY();
  
  public abstract void setMatrixListener(MatrixListener listener);
  
  public static abstract interface MatrixListener
  {
    public abstract void onMatrixChanged(Matrix matrix);
  }
}
