/*
 * Geometry element that reports an ordinal and a transform. ORDINALS is a constant array shared
 * through the interface with every implementer.
 */
package com.briravio.portal.tree.geometry;

/**
 * Orderable.
 * <p/>
 *
 */
public interface Orderable
{
   int[] ORDINALS = new int[] {
      0x00000000,
      0x00000001,
      0x00000002,
      0x00000003,
      0x00000004,
      0x00000005,
      0x00000006,
      0x00000007,
      0x00000008,
      0x00000009,
      0x0000000A,
      0x0000000B,
      0x0000000C,
      0x0000000D,
      0x0000000E,
      0x0000000F,
      0x00000010
   };

   int getOrdinal();

   Transform getTransform();
}
