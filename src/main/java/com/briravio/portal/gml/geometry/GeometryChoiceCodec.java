/*
 * Dispatches a geometry to whichever of the reader's unmarshallers in slots 1 to 16 claims it, or
 * returns an already supplied geometry unchanged. Both methods probe the slots in ascending order,
 * so when several unmarshallers would accept the same input, the lowest slot wins. The test method
 * short-circuits at the first acceptor, so for the same reader state it agrees with the read
 * method on whether any slot applies.
 */
package com.briravio.portal.gml.geometry;

import org.a.a.a.b;
import org.a.a.a_2;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class GeometryChoiceCodec implements a_2, c, e {
   // Uses the first of the unmarshallers 1 to 16 that accepts the current element.
   @Override
   public final Object a(Object target, f reader) throws g {
      Object result;
      // Only a null target leads to probing; each slot's boolean a is asked before its reading a
      // is ever called.
      if (target == null) {
         // Example: if slots 1 and 2 decline and slot 3 accepts, unmarshaller ends as slot 3 and
         // produces the result, and slots 4 to 16 are never asked.
         e unmarshaller = reader.a(1);
         if (!unmarshaller.a(reader)) {
            unmarshaller = reader.a(2);
            if (!unmarshaller.a(reader)) {
               unmarshaller = reader.a(3);
               if (!unmarshaller.a(reader)) {
                  unmarshaller = reader.a(4);
                  if (!unmarshaller.a(reader)) {
                     unmarshaller = reader.a(5);
                     if (!unmarshaller.a(reader)) {
                        unmarshaller = reader.a(6);
                        if (!unmarshaller.a(reader)) {
                           unmarshaller = reader.a(7);
                           if (!unmarshaller.a(reader)) {
                              unmarshaller = reader.a(8);
                              if (!unmarshaller.a(reader)) {
                                 unmarshaller = reader.a(9);
                                 if (!unmarshaller.a(reader)) {
                                    unmarshaller = reader.a(10);
                                    if (!unmarshaller.a(reader)) {
                                       unmarshaller = reader.a(11);
                                       if (!unmarshaller.a(reader)) {
                                          unmarshaller = reader.a(12);
                                          if (!unmarshaller.a(reader)) {
                                             unmarshaller = reader.a(13);
                                             if (!unmarshaller.a(reader)) {
                                                unmarshaller = reader.a(14);
                                                if (!unmarshaller.a(reader)) {
                                                   unmarshaller = reader.a(15);
                                                   if (!unmarshaller.a(reader)) {
                                                      unmarshaller = reader.a(16);
                                                      if (!unmarshaller.a(reader)) {
                                                         // Reached only when all 16 slots decline; the
                                                         // exception is built from the reader's b result.
                                                         throw new g(((b)reader).b());
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Passing null lets the chosen unmarshaller build a fresh object, as the shown codecs do
         // for a null target.
         result = unmarshaller.a((Object)null, reader);
      } else {
         // A supplied target is cast to AbstractGeometry and returned without touching the reader,
         // so a target of another type throws ClassCastException.
         result = (AbstractGeometry)target;
      }

      return result;
   }

   @Override
   public final boolean a(f reader) throws g {
      // Uses the same ascending order as the read path, so for the same reader state a true here
      // means the read path finds an unmarshaller instead of throwing.
      return reader.a(1).a(reader) || reader.a(2).a(reader) || reader.a(3).a(reader) || reader.a(4).a(reader) || reader.a(5).a(reader) || reader.a(6).a(reader) || reader.a(7).a(reader) || reader.a(8).a(reader) || reader.a(9).a(reader) || reader.a(10).a(reader) || reader.a(11).a(reader) || reader.a(12).a(reader) || reader.a(13).a(reader) || reader.a(14).a(reader) || reader.a(15).a(reader) || reader.a(16).a(reader);
   }
}
