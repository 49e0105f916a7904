/*
 * Filter that matches a map of string attributes when it holds both a width and a height that
 * parse as integers. It records those two numbers, which getWidth and getHeight then return. The
 * lookup uses the configured keys. Only for the default keys "cw" and "ch" does it fall back to
 * two alternate keys in turn. A successful match overwrites the stored size, so the object keeps
 * the last matched size, and copy carries that size and the keys into a new filter. matchesValue
 * never matches.
 */
package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;
import com.briravio.portal.filter.SizeFilter;
import java.util.Map;

/**
 * Filter by size.
 * <p/>
 *
 */
public class SizeSpec extends FilterBase
   implements SizeFilter
{
   int width;
   int height;
   String widthKey;
   String heightKey;

   /**
    * Width and height start at -1 and stay there until a call to matches succeeds.
    */
   public SizeSpec() {
      this(-1, -1, null, null);
   }

   /**
    * Null keys become "cw" and "ch". The name gets a key appended only when that key is not the
    * default, so keys "w" and "ch" give "WidthAndHeightw".
    */
   public SizeSpec(int w, int h, String wk, String hk) {
      name = "WidthAndHeight";
      enabled = false;
      width = w;
      height = h;
      widthKey = wk == null? "cw": wk;
      heightKey = hk == null? "ch": hk;
      if (!"cw".equals(widthKey)) {
         name = name + wk;
      }
      if (!"ch".equals(heightKey)) {
         name = name + hk;
      }
   }

   public SizeSpec(String wk, String hk) {
      this(-1, -1, wk, hk);
   }

   @Override
   public boolean matchesValue(String v) {
      return false;
   }

   @Override
   public boolean matches(Map v) {
      String widthSpec = (String)v.get(widthKey);
      if (widthSpec == null && "cw".equals(widthKey)) {
         widthSpec = (String)v.get("briravioWidth");
         if (widthSpec == null) {
            widthSpec = (String)v.get("nFlash_width");
         }
      }
      String heightSpec = (String)v.get(heightKey);
      if (heightSpec == null && "ch".equals(heightKey)) {
         heightSpec = (String)v.get("briravioHeight");
         if (heightSpec == null) {
            heightSpec = (String)v.get("nFlash_height");
         }
      }
      // A missing or empty entry fails the match and leaves the stored size unchanged.
      if (heightSpec == null
       || heightSpec.length() == 0
       || widthSpec == null
       || widthSpec.length() == 0) {
         return false;
      }
      // Both values are parsed before either is stored, so {"cw":"640","ch":"x"} returns false and
      // keeps the old width.
      try {
         Integer nw = Integer.valueOf(widthSpec);
         Integer nh = Integer.valueOf(heightSpec);
         width = nw.intValue();
         height = nh.intValue();
         return true;
      }
      catch (NumberFormatException e) {}
      catch (NullPointerException e) {}
      return false;
   }

   @Override
   public Filter copy() {
      return new SizeSpec(width, height, widthKey, heightKey);
   }

   @Override
   public int getWidth() {
      return width;
   }

   @Override
   public int getHeight() {
      return height;
   }
}
