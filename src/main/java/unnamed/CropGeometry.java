/*
 * Moves chosen sides of a crop rectangle by a drag amount, keeping each moved side inside an outer
 * rectangle and away from the opposite side. Each CropEdge constant holds a bit mask of the sides
 * it moves. adjustBounds builds side arrays with inset, limits them with clamp and writes them
 * back into src.
 */
package unnamed;

import android.graphics.RectF;

public interface CropGeometry {
   byte[] PATTERN_DATA = new byte[]{8, 8, 9, 8, 6, 8, 4, 8, 4, 8, 4, 1, 4, 10, 4, 8, 4, 4, 6, 4, 9, 4, 8, 4, 8, 4, 8, 6, 8, 9, 8, 8};
   float[] OFFSET_STEPS = new float[]{0.0F, 3.0F, -3.0F};
   float[] ROTATION_STEPS = new float[]{0.0F, 48.0F, -48.0F};
   float[] SCALE_STEPS = new float[]{0.0F, 1.0F, 0.33F, 0.66F};

   public enum CropEdge {
      LEFT(1),
      RIGHT(2),
      TOP(4),
      BOTTOM(8),
      LEFT_TOP(5),
      RIGHT_TOP(6),
      LEFT_BOTTOM(9),
      RIGHT_BOTTOM(10);

      public static final int[] SIGNS = new int[]{1, -1};
      public int mask;

      private CropEdge(int mask) {
         this.mask = mask;
      }

      /**
       * Sides come out in left, right, top, bottom order, which matches the mask bits rather than
       * RectF's argument order.
       */
      public static float[] inset(RectF bounds, float inset) {
         return new float[]{bounds.left + inset, bounds.right - inset, bounds.top + inset, bounds.bottom - inset};
      }

      /**
       * The comparisons are strict, so a point exactly minimumDistance inside an edge counts as
       * outside.
       */
      public static boolean containsPoint(RectF bounds, float minimumDistance, float x, float y) {
         return bounds.left + minimumDistance < x && bounds.right - minimumDistance > x && bounds.top + minimumDistance < y && bounds.bottom - minimumDistance > y;
      }

      public static float clamp(float value, float min, float max) {
         return Math.min(Math.max(value, min), max);
      }

      /**
       * Returns null for an unknown mask. Corner masks are OR-ed sides, so 1|4 = 5 gives LEFT_TOP.
       */
      public static CropEdge fromMask(int mask) {
         CropEdge[] edges;
         int count = (edges = values()).length;

         for(int index = 0; index < count; ++index) {
            CropEdge edge = edges[index];
            if (edge.mask == mask) {
               return edge;
            }
         }

         return null;
      }

      /**
       * Horizontal sides move by offset and vertical sides by rotation. A moved side stays at
       * least 60 inside dest and 150.72 from src's opposite side. Example: with src left 100 and
       * right 500, and dest left 0, LEFT with offset -80 gives 20, which is raised to 60.
       */
      public void adjustBounds(RectF dest, RectF src, float offset, float rotation) {
         float[] mins = inset(dest, 60.0F);
         float[] maxes = inset(src, 150.72F);
         float[] newPosition = inset(src, 0.0F);
         float[] parameters = new float[]{offset, 0.0F, rotation};

         // Bit i of the mask selects the side (left, right, top, bottom) to move; the sign mirrors the clamp for right and bottom.
         for(int i = 0; i < 4; ++i) {
            if ((1 << i & this.mask) != 0) {
               int[] signs = SIGNS;
               int signIndex = i & 1;
               int sign = signs[signIndex];
               // maxes[sign + i] picks the opposite side: for right (i=1, sign -1) it is maxes[0],
               // which is src.left + 150.72.
               newPosition[i] = (float)sign * clamp((newPosition[i] + parameters[i & 2]) * (float)sign, (float)sign * mins[i], (float)SIGNS[i & 1] * maxes[signs[signIndex] + i]);
            }
         }

         src.set(newPosition[0], newPosition[2], newPosition[1], newPosition[3]);
      }
   }
}
