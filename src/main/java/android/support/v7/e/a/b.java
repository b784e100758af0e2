package android.support.v7.e.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the navigation toggle: three horizontal bars at progress 0 that morph into an arrow at
 * progress 1. All lengths are pixels read from the theme.
 */
public class b extends Drawable {
    // Angle of the arrow head bars
    private static final float b = (float) Math.toRadians(45.0d);
    // Gap between the bars
    private float f;
    // Whether the bars spin while animating
    private boolean g;
    // Animation progress from bars to arrow
    private float k;
    // Half the stroke width projected on the arrow head angle
    private float l;
    private final Paint a_4 = new Paint();
    private final Path h = new Path();
    // Mirrors the spin direction
    private boolean j_3 = false;
    // Arrow direction
    private int m = 2;
    // Intrinsic width and height
    private final int i_3;
    // Bar length
    private float d;
    // Arrow head length
    private float c;
    // Arrow shaft length
    private float e;

    public b(Context context) {
        this.a_4.setStyle(Paint.Style.STROKE);
        this.a_4.setStrokeJoin(Paint.Join.MITER);
        this.a_4.setStrokeCap(Paint.Cap.BUTT);
        this.a_4.setAntiAlias(true);
        // Values come from the drawerArrowStyle theme attribute, falling back to the
        // Base_Widget_AppCompat_DrawerArrowToggle style. Missing values read as 0.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, android.support.v7.b.a.j.DrawerArrowToggle, android.support.v7.b.a.a_2.drawerArrowStyle, android.support.v7.b.a.i.Base_Widget_AppCompat_DrawerArrowToggle);
        // The overload is picked by argument type: int for color, float for thickness and boolean
        // for spinning. The rounded gap widens to float.
        a(attributes.getColor(android.support.v7.b.a.j.DrawerArrowToggle_color, 0));
        a(attributes.getDimension(android.support.v7.b.a.j.DrawerArrowToggle_thickness, 0.0f));
        a(attributes.getBoolean(android.support.v7.b.a.j.DrawerArrowToggle_spinBars, true));
        b(Math.round(attributes.getDimension(android.support.v7.b.a.j.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i_3 = attributes.getDimensionPixelSize(android.support.v7.b.a.j.DrawerArrowToggle_drawableSize, 0);
        this.d = Math.round(attributes.getDimension(android.support.v7.b.a.j.DrawerArrowToggle_barLength, 0.0f));
        this.c = Math.round(attributes.getDimension(android.support.v7.b.a.j.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = attributes.getDimension(android.support.v7.b.a.j.DrawerArrowToggle_arrowShaftLength, 0.0f);
        // The TypedArray has to be recycled once every value is read, and nothing may read from it
        // afterwards.
        attributes.recycle();
    }

    // Linear interpolation from start to end
    private static float a(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    /**
     * l feeds the arrow geometry, so it must change together with the stroke width. Example: width
     * 4 gives l = 2 × cos 45° ≈ 1.41.
     */
    public void a(float strokeWidth) {
        if (this.a_4.getStrokeWidth() != strokeWidth) {
            this.a_4.setStrokeWidth(strokeWidth);
            this.l = (float) (strokeWidth / 2.0f * Math.cos(b));
            invalidateSelf();
        }
    }

    public void a(int color) {
        if (color != this.a_4.getColor()) {
            this.a_4.setColor(color);
            invalidateSelf();
        }
    }

    public void a(boolean spin) {
        if (this.g != spin) {
            this.g = spin;
            invalidateSelf();
        }
    }

    public void b(float gap) {
        if (gap != this.f) {
            this.f = gap;
            invalidateSelf();
        }
    }

    public void b(boolean mirror) {
        if (this.j_3 != mirror) {
            this.j_3 = mirror;
            invalidateSelf();
        }
    }

    /**
     * The expected range is 0 (bars) to 1 (arrow). Values are not clamped.
     */
    public void c(float progress) {
        if (this.k != progress) {
            this.k = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean flip;
        // Directions 0 and 1 are fixed; 3 and the rest follow the layout direction
        switch (this.m) {
            case 0:
                flip = false;
                break;
            case 1:
                flip = true;
                break;
            case 3:
                if (android.support.v4.c.a.a.g(this) == 0) {
                    flip = true;
                    break;
                }
                flip = false;
                break;
            default:
                if (android.support.v4.c.a.a.g(this) == 1) {
                    flip = true;
                    break;
                }
                flip = false;
                break;
        }
        // This equals c × √2, so at 45° each head bar spans c on both axes. Example: c = 8 gives
        // about 11.31, and the rounded width and height below both come to 8.
        float endBarLength = (float) Math.sqrt(this.c * this.c * 2.0f);
        float arrowHeadLength = a(this.d, endBarLength, this.k);
        float arrowShaftLength = a(this.d, this.e, this.k);
        float arrowShaftCutoff = Math.round(a(0.0f, this.l, this.k));
        float arrowAngle = a(0.0f, b, this.k);
        // The rotation spans a half turn: -180° to 0° normally, or 0° to 180° when flipped.
        float canvasRotate = a(flip ? 0.0f : -180.0f, flip ? 180.0f : 0.0f, this.k);
        float arrowWidth = Math.round(arrowHeadLength * Math.cos(arrowAngle));
        float arrowHeight = Math.round(arrowHeadLength * Math.sin(arrowAngle));
        this.h.rewind();
        // The outer bars start one gap plus one stroke away from the middle bar. They converge to
        // -l, where their ends meet the shaft at the tip.
        float barOffsetY = a(this.f + this.a_4.getStrokeWidth(), -this.l, this.k);
        float arrowStartX = -arrowShaftLength / 2.0f;
        this.h.moveTo(arrowStartX + arrowShaftCutoff, 0.0f);
        this.h.rLineTo(arrowShaftLength - arrowShaftCutoff * 2.0f, 0.0f);
        this.h.moveTo(arrowStartX, barOffsetY);
        this.h.rLineTo(arrowWidth, arrowHeight);
        this.h.moveTo(arrowStartX, -barOffsetY);
        this.h.rLineTo(arrowWidth, -arrowHeight);
        this.h.close();
        canvas.save();
        float strokeWidth = this.a_4.getStrokeWidth();
        // Integer division followed by doubling keeps the offset on an even pixel. Example: height
        // 24, stroke 2, gap 3 gives (24 - 6 - 6) / 4 × 2 = 6, plus 3 + 3, for 12. The value is not
        // added to bounds.top.
        float yOffset = (float) ((float) ((int) (bounds.height() - 3.0f * strokeWidth - this.f * 2.0f) / 4 * 2)
                + (strokeWidth * 1.5 + this.f));
        canvas.translate(bounds.centerX(), yOffset);
        // When spinning, the direction reverses if exactly one of flip and mirror is set. Without
        // spinning, flip only applies a fixed 180° turn.
        if (this.g) {
            canvas.rotate((flip ^ this.j_3 ? -1 : 1) * canvasRotate);
        } else if (flip) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.h, this.a_4);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.i_3;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.i_3;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since anti-aliased strokes leave partly covered pixels.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.a_4.getAlpha()) {
            this.a_4.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.a_4.setColorFilter(cf);
        invalidateSelf();
    }
}
