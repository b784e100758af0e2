package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;
import android.view.View;

/**
 * Draws the navigation toggle: three horizontal bars at progress 0 that morph into an arrow at
 * progress 1. All lengths are pixels read from the theme.
 */
public class DrawerArrowDrawable extends Drawable {
    // Angle of the arrow head bars
    private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45.0d);
    // Gap between the bars
    private float barGap;
    // Whether the bars spin while animating
    private boolean spin;
    // Animation progress from bars to arrow
    private float progress;
    // Half the stroke width projected on the arrow head angle
    private float maxCutForBarSize;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    // Mirrors the spin direction
    private boolean verticalMirror = false;
    // Arrow direction
    private int direction = 2;
    // Intrinsic width and height
    private final int size;
    // Bar length
    private float barLength;
    // Arrow head length
    private float arrowHeadLength;
    // Arrow shaft length
    private float arrowShaftLength;

    public DrawerArrowDrawable(Context context) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // Values come from the drawerArrowStyle theme attribute, falling back to the
        // Base_Widget_AppCompat_DrawerArrowToggle style. Missing values read as 0.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        // The rounded gap widens to float.
        setColor(attributes.getColor(R.styleable.DrawerArrowToggle_color, 0));
        setBarThickness(attributes.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        setSpinEnabled(attributes.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        setGapSize(Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.size = attributes.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.barLength = Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.arrowHeadLength = Math.round(attributes.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.arrowShaftLength = attributes.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        // The TypedArray has to be recycled once every value is read, and nothing may read from it
        // afterwards.
        attributes.recycle();
    }

    // Linear interpolation from start to end
    private static float lerp(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    /**
     * maxCutForBarSize feeds the arrow geometry, so it must change together with the stroke width.
     * Example: width 4 gives 2 × cos 45° ≈ 1.41.
     */
    public void setBarThickness(float strokeWidth) {
        if (this.paint.getStrokeWidth() != strokeWidth) {
            this.paint.setStrokeWidth(strokeWidth);
            this.maxCutForBarSize = (float) (strokeWidth / 2.0f * Math.cos(ARROW_HEAD_ANGLE));
            invalidateSelf();
        }
    }

    public void setColor(int color) {
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
    }

    public void setSpinEnabled(boolean spin) {
        if (this.spin != spin) {
            this.spin = spin;
            invalidateSelf();
        }
    }

    public void setGapSize(float gap) {
        if (gap != this.barGap) {
            this.barGap = gap;
            invalidateSelf();
        }
    }

    public void setVerticalMirror(boolean mirror) {
        if (this.verticalMirror != mirror) {
            this.verticalMirror = mirror;
            invalidateSelf();
        }
    }

    /**
     * The expected range is 0 (bars) to 1 (arrow). Values are not clamped.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean flip;
        // Directions 0 and 1 are fixed; 3 and the rest follow the layout direction
        switch (this.direction) {
            case 0:
                flip = false;
                break;
            case 1:
                flip = true;
                break;
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR) {
                    flip = true;
                    break;
                }
                flip = false;
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    flip = true;
                    break;
                }
                flip = false;
                break;
        }
        // This equals arrowHeadLength × √2, so at 45° each head bar spans arrowHeadLength on both
        // axes. Example: 8 gives about 11.31, and the rounded width and height below both come to 8.
        float endBarLength = (float) Math.sqrt(this.arrowHeadLength * this.arrowHeadLength * 2.0f);
        float arrowHeadLength = lerp(this.barLength, endBarLength, this.progress);
        float arrowShaftLength = lerp(this.barLength, this.arrowShaftLength, this.progress);
        float arrowShaftCutoff = Math.round(lerp(0.0f, this.maxCutForBarSize, this.progress));
        float arrowAngle = lerp(0.0f, ARROW_HEAD_ANGLE, this.progress);
        // The rotation spans a half turn: -180° to 0° normally, or 0° to 180° when flipped.
        float canvasRotate = lerp(flip ? 0.0f : -180.0f, flip ? 180.0f : 0.0f, this.progress);
        float arrowWidth = Math.round(arrowHeadLength * Math.cos(arrowAngle));
        float arrowHeight = Math.round(arrowHeadLength * Math.sin(arrowAngle));
        this.path.rewind();
        // The outer bars start one gap plus one stroke away from the middle bar. They converge to
        // -maxCutForBarSize, where their ends meet the shaft at the tip.
        float barOffsetY = lerp(this.barGap + this.paint.getStrokeWidth(), -this.maxCutForBarSize, this.progress);
        float arrowStartX = -arrowShaftLength / 2.0f;
        this.path.moveTo(arrowStartX + arrowShaftCutoff, 0.0f);
        this.path.rLineTo(arrowShaftLength - arrowShaftCutoff * 2.0f, 0.0f);
        this.path.moveTo(arrowStartX, barOffsetY);
        this.path.rLineTo(arrowWidth, arrowHeight);
        this.path.moveTo(arrowStartX, -barOffsetY);
        this.path.rLineTo(arrowWidth, -arrowHeight);
        this.path.close();
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        // Integer division followed by doubling keeps the offset on an even pixel. Example: height
        // 24, stroke 2, gap 3 gives (24 - 6 - 6) / 4 × 2 = 6, plus 3 + 3, for 12. The value is not
        // added to bounds.top.
        float yOffset = (float) (((int) (bounds.height() - 3.0f * strokeWidth - this.barGap * 2.0f) / 4 * 2)
                + (strokeWidth * 1.5 + this.barGap));
        canvas.translate(bounds.centerX(), yOffset);
        // When spinning, the direction reverses if exactly one of flip and mirror is set. Without
        // spinning, flip only applies a fixed 180° turn.
        if (this.spin) {
            canvas.rotate((flip ^ this.verticalMirror ? -1 : 1) * canvasRotate);
        } else if (flip) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getOpacity() {
        // Anti-aliased strokes leave partly covered pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
        invalidateSelf();
    }
}
