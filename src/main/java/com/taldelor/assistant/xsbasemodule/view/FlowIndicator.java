/*
 * Draws a horizontal row of dots marking a position. The dot whose index equals selection gets one
 * colour and the rest another; an index outside 0..count-1 leaves every dot in the normal colour.
 * Count, spacing, radius and colours come from XML attributes, and setCount and setSeletion change
 * them later and redraw. Measuring sizes the view to the row plus padding unless the parent fixes
 * the size.
 */
package com.taldelor.assistant.xsbasemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taldelor.assistant.res.ViewAttrs;

public class FlowIndicator extends View {

    private double pointRadius;
    private double spacing;
    private int count;
    private int normalColor;
    private int selectedColor;
    private int selection = 0;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.FlowIndicator);
        // Without the attributes the defaults are four dots, with spacing and radius of 9 px each.
        count = typedArray.getInteger(ViewAttrs.FlowIndicator_count, 4);
        spacing = typedArray.getDimension(ViewAttrs.FlowIndicator_space, 9);
        pointRadius = typedArray.getDimension(ViewAttrs.FlowIndicator_point_radius, 9);
        normalColor = typedArray.getColor(ViewAttrs.FlowIndicator_point_normal_color, 0);
        selectedColor = typedArray.getColor(ViewAttrs.FlowIndicator_point_seleted_color, 0xffffff07);

        attrs.getAttributeCount();

        typedArray.recycle();
    }

    private int measureHeight(int measureSpec) {
        int height;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else {
            // The height is the diameter plus vertical padding plus one pixel. Under AT_MOST the
            // parent's limit caps it; under UNSPECIFIED it stands.
            height = (int) (pointRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, size);
            }
        }
        return height;
    }

    private int measureWidth(int measureSpec) {
        int width;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            width = size;
        } else {
            // The width is the row length plus padding plus one. Four dots of radius 9 with
            // spacing 9 give 72 + 27 + 1 = 100 px before padding.
            width = (int)(getPaddingLeft() + getPaddingRight() + pointRadius * 2*count+spacing*(count-1) + 1);
            if (mode == MeasureSpec.AT_MOST) {
                width = Math.min(width, size);
            }
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int visibleCount ;
        double start;
        double totalLevth=pointRadius*2*count+spacing*(count-1);

        // Centres the row in the view width; the left padding is then added on top of this offset.
        start=(getWidth()-totalLevth)/2;
        visibleCount=count;

        for(int i=0;i<visibleCount;i++){
            if(i==selection){
                paint.setColor(selectedColor);
            }else{
                paint.setColor(normalColor);
            }
            // Dot i is centred one radius past the start of its slot, and slots advance by a
            // diameter plus the spacing. With width 100, no padding and the defaults, start is 0.5
            // and the centres are 9.5, 36.5, 63.5 and 90.5.
            canvas.drawCircle(
                    (float) (start+getPaddingLeft()+pointRadius+i*(spacing+pointRadius+pointRadius)),
                    getHeight()/2,
                    (float) pointRadius,
                    paint
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSeletion(int position) {
        this.selection = position;
        invalidate();
    }
}
