/*
 * Draws marker drawables at given points on a fixed-size view. A caller passes a map from each
 * drawable to its points to markPoints, which stores it and asks for a redraw. onDraw then scales
 * every point and draws that entry's drawable centred on it.
 */
package com.garlavo.smartphone.nhl.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * marks points on the rink
 */
public class RinkView extends View
{

    /**
     * Stays null until markPoints is called, and onDraw draws no markers while it is null.
     */
    private HashMap<Drawable, List<Point>> map;

    public RinkView(Context context)
    {
        super(context);
    }

    public RinkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void markPoints(HashMap<Drawable, List<Point>> map)
    {
        this.map = map;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores both measure specs, so the parent's constraints never change this size.
        setMeasuredDimension(300, 134);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (null != map)
        {
            Iterator<Map.Entry<Drawable, List<Point>>> iter = map.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<Drawable, List<Point>> e = iter.next();
                Drawable d = e.getKey();
                List<Point> l = e.getValue();
                for (Point p : l)
                {
                    // scale from 378-wide source coordinates to the 300-wide view
                    int x = p.x;
                    x = (int) (x * 300 / 378.0F);
                    int y = p.y;
                    // Both axes use the same factor, which keeps the aspect ratio: a point at
                    // (189, 100) maps to (150, 79).
                    y = (int) (y * 300 / 378.0F);
                    // Makes a 15-pixel square centred on the point, so x = 150 gives left 143 and
                    // an exclusive right edge of 158.
                    d.setBounds(x - 7, y - 7, x
                            + 7 + 1, y + 7 + 1);
                    d.draw(canvas);
                }
            }
        }
    }

}
