/*
 * Draws a horizontal progress bar on an AWT canvas, with a centered label that shows a percentage
 * or the raw value. setParams sets the range and starts drawing; before that, and after stop, the
 * default canvas painting is used. Each repaint recomputes the fill from the value and the range.
 * When min equals max, the fill comes instead from a count of nonzero updates and approaches full
 * width without reaching it. setFull forces a complete bar until the next value is set.
 */
package Components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class JProgressBar extends Canvas
{
    private boolean  isFull = false;
    private int      barHeight;
    private int      barWidth;
    private int      barCenter;
    private Font     labelFont = new Font("Helvetica", Font.PLAIN, 12);
    private String   barLabel  = "";
    /**
     * Ratio for the count-driven fill; a larger value makes the fill grow more slowly.
     */
    private double   calc = 20.;
    private int      barPosition;
    private long     minValue = 0L;
    private long     maxValue = 0L;
    private long     barValue = 0L;
    private int      percentageValue = 0;
    private boolean  percentageView = true;
    /**
     * Number of nonzero setBarValue calls since the last zero value or setFull; it drives the fill
     * when min equals max.
     */
    private int      counter = 0;
    private boolean  started = false;
 
    public java.awt.Dimension getPreferredSize()
    { return new java.awt.Dimension(super.getPreferredSize().width, barHeight); }
    public void setCalcRatio(double val) { calc = val; }
    public void setFull()
    { isFull = true; counter = 0; repaint(); }
    public long getMaxValue() { return maxValue; }
    public long getMinValue() { return minValue; }
    public void setMinValue(long min) { minValue = min; repaint(); }
    public void setMaxValue(long max) { maxValue = max; repaint(); }
    /**
     * Clamps the value into the range and clears the full state; a zero value resets the counter,
     * and any other value increments it.
     */
    public void setBarValue(long val)
    {
      isFull = false;
      if (val == 0) counter = 0; 
      else counter ++;
      if (val < minValue) val = minValue;
      if ( val > maxValue) val = maxValue;
      barValue = val;
      repaint();
    }
    public void incBar(long val) { setBarValue(getBarValue() + val); }
    public void decBar(int val) { setBarValue(getBarValue() - val); }
    public void setPercentageView(boolean val) { percentageView = val; repaint(); }
    /**
     * Swaps bounds given in reverse, so (100, 0) becomes 0..100, and starts drawing; it holds the
     * same lock as the full-state check in paint.
     */
    public synchronized void setParams(long minVal, long maxVal, long barVal, boolean percentage)
    { 
      long m1;
      isFull = false;
      if (minVal > maxVal)
      {
        m1 = minVal; minVal = maxVal; maxVal = m1;
      }
      minValue = minVal;
      maxValue = maxVal;
      percentageView = percentage;
      started = true;
      setBarValue(barVal);
    }
    public long getBarValue() { return barValue; }
    private void calcBarPosition()
    {
      barWidth = getSize().width;
      // With equal bounds the fraction reduces to counter/(calc + counter), so with calc 20 and 20
      // updates the bar is half full.
      if (maxValue == minValue)
      {
        barPosition = (int) ((1/calc - 1/(calc + counter)) * calc * barWidth);
        percentageValue = (int) ((1/calc - 1/(calc + counter)) * calc * 100);
      }
      else
      {
        // The fill is linear in the range: min 0, max 200, value 50 and width 400 give 100 pixels
        // and 25%.
        barPosition = (int) (((barValue - minValue) * barWidth) / (maxValue - minValue));
        percentageValue = (int) (((barValue - minValue) * 100) / (maxValue - minValue));
      }
    }
    /**
     * Paints directly, without the default background clear; the white fill covers the rest of the
     * bar.
     */
    public void update(Graphics q) { paint(q); }
    public void paint(Graphics g)
    {
      if (started)
      {
        calcBarPosition();
        synchronized(this)
        {
          // The full state overrides the computed position with a completely filled bar at 100%.
          if (isFull == true)
          {
            percentageValue = 100;
            barValue = maxValue;
            barPosition = barWidth - 1;
          }
        }
        // Recalc label bar position
        if (percentageView == true)
          barLabel = percentageValue + "%";
        else
          barLabel = String.valueOf(barValue);
        FontMetrics efm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
        barCenter = (barWidth / 2) - (efm.stringWidth(barLabel) / 2);
        // Black top and left edges with white bottom and right edges give a sunken border.
        g.setColor(Color.black);
        g.drawLine(0, 0, barWidth, 0);
        g.drawLine(0, 0, 0, barHeight);
        g.setColor(Color.white);
        g.drawLine(barWidth, 0, barWidth, barHeight);
        g.drawLine(0, barHeight, barWidth, barHeight);
        if (barWidth <= barPosition) barPosition = barWidth - 1;
        // Fill up to current value
        g.setColor(Color.blue);
        g.fillRect(1, 1, barPosition, barHeight - 1);
        if (isFull == false)
        {
          // Fill up the rest w/ white
          g.setColor(Color.white);
          g.fillRect(barPosition + 1, 1, barWidth - barPosition, barHeight - 1);
        }
        // Draw label
        if (barCenter > barPosition)
          g.setColor(Color.black);
        else
          g.setColor(Color.white);
        g.setFont(labelFont);
        g.drawString(barLabel, barCenter, (barHeight / 2) + 4);
      }
      else
      {
        super.paint(g);
      }
    }
    /**
     * The copy is not started, so it paints nothing of its own until setParams is called; its
     * height comes from its own constructor.
     */
    public Object clone()
    {
      JProgressBar copy = new JProgressBar();
      copy.minValue = minValue;
      copy.maxValue = maxValue;
      copy.barValue = barValue;
      copy.isFull = isFull;
      copy.calc = calc;
      copy.percentageView = percentageView;
      copy.counter = counter;
      return copy;
    }
    public void setSize(int x) { setSize(x, barHeight); }
    public void stop() { started = false; repaint(); }
 
    public JProgressBar()
    {
      super();
      FontMetrics efm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
      // The height is the label font height plus 8 pixels of padding, and getPreferredSize keeps
      // it.
      barHeight = efm.getHeight() + 8;
      setSize(400, barHeight);
    }
}
