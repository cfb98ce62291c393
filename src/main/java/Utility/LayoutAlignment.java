/*
 * Alignment codes 0 to 3; Alignment holds each code's name at that index.
 */
package Utility;

public interface LayoutAlignment {
   public static final int LEFT = 0;
   public static final int CENTER = 1;
   public static final int RIGHT = 2;
   public static final int JUSTIFY = 3;

   public static final String[] Alignment = { "LEFT", "CENTER", "RIGHT", "JUSTIFY" };
}
