// Stand-in for the zoom helper that the steps screen attaches to its image (no zoom library is
// served here): pinch to zoom the ImageView through a ScaleGestureDetector and the image matrix.
package xyz;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ni1 extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;

    public ni1(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        imageView.setImageMatrix(matrix);
        return true;
    }
}
