/*
 * Keeps one Matrix that maps the subclass's content box, from (0, 0) to its width and height, into
 * view coordinates, and drawing, hit-testing and touch handling all read or change that same
 * matrix. onSizeChanged centres the content the first time the view gets a size. onDraw draws the
 * content through the matrix and then, unless controls are hidden, the mapped border and two
 * corner controls. A touch-down chooses between removing the view, a resize/rotate gesture and a
 * drag, and later move events update the matrix by deltas from the last recorded finger state. The
 * mode field carries that choice from the down event to the moves until up or cancel resets it.
 */
package weldania.frame.love.fathersdayphoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An item drawn through a Matrix that the user can drag, scale and rotate, with a border, a remove
 * control at the top-left corner and a resize/rotate control at the bottom-right corner. Subclasses
 * supply the content and its size.
 */
public abstract class TransformableItemView extends View {
    /**
     * Gesture state chosen on ACTION_DOWN. MODE_DRAG moves the matrix by finger deltas,
     * MODE_RESIZE scales and rotates around the mapped centre, and MODE_NONE makes moves change
     * nothing.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    /**
     * Called when a touch-down lands on the content, with this view and its child index in the
     * parent.
     */
    private final ItemSelectListener listener;
    /**
     * Content-to-view transform. Every translate, scale and rotate is post-applied, so each
     * gesture step acts in view coordinates on top of the earlier ones.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Control circle radius in pixels, 20 dp, also used as the hit radius of both controls; a
     * density of 2.0 gives 40 px.
     */
    private final float radius;
    /**
     * When true, neither the border nor the controls are drawn, and taps on the control corners
     * fall through to the content test.
     */
    private boolean controlsHidden;
    private int mode = MODE_NONE;
    /**
     * Finger state of the last handled event: lastX/lastY for drags, and lastDistance/lastAngle
     * (degrees) measured from the mapped centre for resize.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    TransformableItemView(Context context, ItemSelectListener listener) {
        super(context);
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        radius = 20 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content in its own coordinates, from (0, 0) to its width and height. */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Invalidates so the change shows on the next draw; the flag also switches off the control hit
     * tests in onTouchEvent.
     */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the content starts centred in the view
        if (oldw == 0 && oldh == 0) {
            // Runs only on the first sizing, when the old size is 0 x 0, so later size changes
            // keep the user's transform. Example: a 400 x 300 view with 100 x 50 content gets a
            // translate of (150, 125).
            matrix.setTranslate((w - getContentWidth()) / 2, (h - getContentHeight()) / 2);
        }
    }

    /** The content's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] mappedCorners() {
        float w = getContentWidth(), h = getContentHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // Maps in place, so the array now holds view coordinates in the order the callers index:
        // c[0..1] is the remove control, c[4..5] the resize control.
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * Centre of the content box mapped through the matrix. It is the pivot for scaling and
     * rotating and the point the resize distance and angle are measured from.
     */
    private float[] mappedCentre() {
        float[] pts = {getContentWidth() / 2, getContentHeight() / 2};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save/restore limits the matrix to the content, so the border and controls below are
        // drawn in plain view coordinates and keep their size when the item is scaled.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (controlsHidden) {
            return;
        }
        // The border is built from the four mapped corners rather than a rect because after
        // rotation the outline is no longer axis-aligned.
        float[] c = mappedCorners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[4], c[5]);
        border.lineTo(c[6], c[7]);
        border.close();
        canvas.drawPath(border, borderPaint);

        // remove: red circle with a white X
        float m = radius / 2;
        // fillPaint is shared by both circles, so its colour is set right before each one is
        // drawn.
        fillPaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], radius, fillPaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);

        // resize/rotate: blue circle with a diagonal two-headed arrow
        float x = c[4], y = c[5], a = m / 2;
        fillPaint.setColor(Color.BLUE);
        canvas.drawCircle(x, y, radius, fillPaint);
        // The arrow shaft runs from offset (-m, -m) to (+m, +m). The next four lines add heads of
        // length a = m / 2 along each axis at both ends, e.g. 10 px when m is 20 px.
        canvas.drawLine(x - m, y - m, x + m, y + m, markPaint);
        canvas.drawLine(x - m, y - m, x - m + a, y - m, markPaint);
        canvas.drawLine(x - m, y - m, x - m, y - m + a, markPaint);
        canvas.drawLine(x + m, y + m, x + m - a, y + m, markPaint);
        canvas.drawLine(x + m, y + m, x + m, y + m - a, markPaint);
    }

    /**
     * Circle of the control radius around the mapped corner, in view coordinates, so the hit area
     * follows the control wherever rotation puts it.
     */
    private boolean hitsControl(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= radius;
    }

    /**
     * Maps the touch back into content coordinates with the inverse matrix, so a rotated or scaled
     * item is tested against its true outline, then checks the 0..width by 0..height box.
     */
    private boolean hitsContent(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getContentWidth() && p[1] <= getContentHeight();
    }

    /**
     * Records the starting distance and angle from the centre so the first move yields a relative
     * scale and rotation rather than absolute ones.
     */
    private void startResize(float x, float y) {
        float[] centre = mappedCentre();
        lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
        lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    /**
     * The order of the tests on down matters: remove control first, then resize control, then
     * content. A down on a corner control therefore never starts a drag, even though the corner
     * lies on the content.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = mappedCorners();
                if (!controlsHidden && hitsControl(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (!controlsHidden && hitsControl(x, y, c[4], c[5])) {
                    mode = MODE_RESIZE;
                    startResize(x, y);
                    return true;
                }
                if (hitsContent(x, y)) {
                    ViewGroup parent = (ViewGroup) getParent();
                    listener.onItemSelected(this, parent.indexOfChild(this));
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    return true;
                }
                // Returning false when the down misses everything lets the touch go on to views
                // below this one.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The delta is taken from the last event, not from the down, so successive
                    // moves add up.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_RESIZE) {
                    // Scales by the distance ratio and rotates by the angle change around the
                    // current centre. Example: the finger moves from 50 px to 75 px from the
                    // centre and from 0° to 30°, giving a scale of 1.5 and a 30° rotation.
                    float[] centre = mappedCentre();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    float scale = distance / lastDistance;
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the mode makes moves that arrive without a fresh down change nothing.
                mode = MODE_NONE;
                break;
        }
        // only a gesture whose down was accepted above gets here
        return true;
    }
}
