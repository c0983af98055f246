/*
 * Draws one dot per ad from count and currentPosition. setUpWidthViewPager takes count from the
 * adapter's ad count and resets to the first dot; it also requests layout, because the width
 * depends on count. setCurrentPosition moves the highlight, and both setters invalidate so the row
 * is redrawn. onMeasure and onDraw use the same row-width formula, so the dots sit centred.
 */
package com.fentalix.mobiadsdk.util.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalix.mobiadsdk.model.banner.BannerAdapter;

/**
 * A row of dots under the carousel, one per ad: the current one in the indicator colour, the
 * others in the same colour, faded.
 */
public class BannerIndicator extends View {

    public int indicatorColor = Color.WHITE;
    public int count;
    public int currentPosition;
    /**
     * Set in the constructor to 3 dp, with the gap at 6 dp.
     */
    public float radius;
    public float gap;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUpWidthViewPager(BannerAdapter adapter) {
        count = adapter.getAdCount();
        currentPosition = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Expects a real index from 0 to count - 1, such as a page number modulo the ad count; a value
     * outside that range highlights no dot.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count diameters plus count - 1 gaps plus padding: 4 dots at density 2 give 4 × 12 + 3 ×
        // 12 = 84 px, and 0 dots give only the padding. resolveSize lets the parent's constraint
        // win.
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = count * 2 * radius + Math.max(count - 1, 0) * gap;
        // First dot centre: the left edge of the centred row plus one radius.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Faded dots keep the RGB and replace the alpha with 0x66, about 40% opacity.
            paint.setColor(i == currentPosition ? indicatorColor : (indicatorColor & 0x00FFFFFF) | 0x66000000);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
