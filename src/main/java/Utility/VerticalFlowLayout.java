/*
 * Lays out a container's children in a grid with a fixed number of columns, filling each row left
 * to right before moving down. Sizing takes the widest child as every column's width and the
 * tallest child of each row as that row's height. Laying out splits the container's inner width
 * evenly among the columns and places each child at its preferred size, aligned within its column
 * by align.
 */
package Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class VerticalFlowLayout
    implements LayoutManager, Serializable {
    public VerticalFlowLayout() {
        this(LayoutAlignment.LEFT, 0, 0);
    }

    public VerticalFlowLayout(int align) {
        this(align, 0, 0);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap) {
        this(align, hgap, vgap, 1);
    }

    /**
     * Negative gaps are clamped to 0; columns must be at least 1 because row counting and column
     * width divide by it.
     */
    public VerticalFlowLayout(int align, int hgap, int vgap, int columns) {
        this.hgap = hgap < 0 ? 0 : hgap;
        this.vgap = vgap < 0 ? 0 : vgap;
        this.align = align;
        this.columns = columns;

    }

    public void addLayoutComponent(String name, Component c) {}

    public void removeLayoutComponent(Component c) {}

    /**
     * w and h are the inset totals added at the end. Example: 2 columns, hgap 5, vgap 4 and
     * children 40x20, 60x30, 50x10 give column width 60 and total width 60+5+60 = 125, then rows
     * of height 30 and 10 for a total height of 30+10+4 = 44.
     */
    public Dimension layoutSize(Container c, int which, int w, int h) {
        Insets in = c.getInsets();
        int width = 0;
        int height = 0;

        Dimension[] d = calculateDimensions(c, which);
        width = calculateColumnWidths(d);
        int[] rh = calculateRowHeights(d);
        for (int i = 0; i < rh.length; i++) {
            height += rh[i];
        }
        height += vgap * Math.max(0, rh.length - 1);
        width = (columns - 1) * (width + hgap) + width;

        return new Dimension(width + w, height + h);

    }

    public Dimension minimumLayoutSize(Container c) {
        Insets in = c.getInsets();

        return layoutSize(c,
                          MIN_SIZE,
                          in.left + in.right,
                          in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container c) {
        Insets in = c.getInsets();
        return layoutSize(c,
                          PREFERRED_SIZE,
                          in.left + in.right,
                          in.top + in.bottom);
    }

    /**
     * size picks which of each component's sizes to read; any other value leaves that entry null.
     */
    private Dimension[] calculateDimensions(Container c, int size) {
        Dimension[] d = new Dimension[c.getComponentCount()];
        for (int i = 0; i < d.length; i++) {
            Component co = c.getComponent(i);
            switch (size) {
            case MIN_SIZE:
                d[i] = co.getMinimumSize();
                break;
            case PREFERRED_SIZE:
                d[i] = co.getPreferredSize();
                break;
            case MAX_SIZE:
                d[i] = co.getMaximumSize();
                break;
            case SIZE:
                d[i] = co.getSize();
                break;
            }
        }
        return d;
    }

    private int calculateColumnWidths(Dimension[] d) {
        int width = 0;
        for (int i = 0; i < d.length; i++) {
            if (width < d[i].width) {
                width = d[i].width;
            }
        }
        return width;
    }

    private int[] calculateRowHeights(Dimension[] d) {
        // Rounds up so a partly filled last row counts: 5 children in 2 columns give 3 rows.
        int rowCount = d.length / columns;
        if (d.length % columns > 0) {
            rowCount++;
        }
        int[] rh = new int[rowCount];
        for (int i = 0; i < rh.length; i++) {
            rh[i] = 0;
        }

        int whichComponent = 0;
        for (int y = 0; y < rh.length; y++) {
            for (int x = 0; x < columns && whichComponent < d.length;
                 x++, whichComponent++) {
                if (rh[y] < d[whichComponent].height) {
                    rh[y] = d[whichComponent].height;
                }
            }
        }
        return rh;
    }

    public void layoutContainer(Container c) {
        Insets in = c.getInsets();
        Dimension[] d = calculateDimensions(c, PREFERRED_SIZE);
        // Example: container width 210, insets 5 and 5, hgap 10 and 2 columns give (210-10-10)/2 =
        // 95 pixels per column.
        int columnWidth =
            (c.getSize().width - in.left - in.right - hgap * (columns - 1)) /
            columns;

        int[] rh = calculateRowHeights(d);

        int y = in.top, x = in.left;
        int align = this.align;

        int whichComponent = 0;
        int whichRow = 0;
        for (int i = 0; i < d.length; i++) {
            Dimension size = d[i];
            int w = x, h = y;
            int width = size.width;
            // LEFT and any unknown value keep x and the natural width; CENTER clamps a negative x
            // to 0; JUSTIFY stretches the child to the column width.
            switch (align) {
            case LayoutAlignment.CENTER:
                w =
                    x +
                    columnWidth / 2 -
                    ( (size.width == 0) ? 0 : size.width / 2);
                if (w < 0) {
                    w = 0;
                }
                break;

            case LayoutAlignment.RIGHT:
                w = x + columnWidth - size.width;
                break;

            case LayoutAlignment.JUSTIFY:
                width = columnWidth;
                break;
            }
            c.getComponent(i).setBounds(w, h, width, size.height);
            x += hgap + columnWidth;

            whichComponent++;

            // After the last column, x returns to the left inset and y moves down by this row's
            // height plus vgap.
            if (whichComponent == columns) {
                whichComponent = 0;
                x = in.left;
                y += vgap + rh[whichRow];
                whichRow++;
            }
        }

    }

    int hgap = 0;
    int vgap = 0;
    int align = LayoutAlignment.LEFT;
    int columns;

    /**
     * Selectors for calculateDimensions: minimum, maximum, current or preferred size.
     */
    static final int MIN_SIZE = 0;
    static final int MAX_SIZE = 1;
    static final int SIZE = 2;
    static final int PREFERRED_SIZE = 3;

}
