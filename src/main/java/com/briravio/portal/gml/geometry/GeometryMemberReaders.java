/*
 * Collects repeated member elements of a geometry into a Vector. createVector supplies a fresh
 * list, and each read method brackets its loop with the reader's a(members) before and j after.
 * Named-member readers loop while the reader's a accepts the member name, call f, build the
 * geometry with its create method, hand it the reader, call h and append it. The slot-based
 * readers instead ask the unmarshaller in slot 17, 33, 34, 35 or 38 to test and read each member,
 * and readOptionMembers appends what the reader's j returns.
 */
package com.briravio.portal.gml.geometry;

import java.util.Vector;

import org.a.a.a.b;
import org.a.a.g;

// Each reader pushes the target vector, collects every matching member element into it and pops it again.
public abstract class GeometryMemberReaders {
   /**
    * The reader is not used; every call returns a new empty Vector.
    */
   public static Vector createVector(b reader) {
      return new Vector();
   }

   /**
    * Members are appended, so entries already in the vector are kept, and when no member matches
    * the vector is left unchanged.
    */
   public static void readLineStringMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "lineStringMember")) {
         reader.f((String)null, "lineStringMember");
         LineStringGeometry geometry = LineStringGeometry.create(reader);
         geometry.writeLineString(reader);
         reader.h((String)null, "lineStringMember");
         // The geometry is added only after h returns, so a member whose parsing throws g is not
         // appended.
         members.add(geometry);
      }

      // Reached only on normal loop exit; if g is thrown inside the loop, j is not called for this
      // vector.
      reader.j();
   }

   public static void readPointMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "pointMember")) {
         reader.f((String)null, "pointMember");
         PointGeometry pointGeometry = PointGeometry.create(reader);
         pointGeometry.writePoint(reader);
         reader.h((String)null, "pointMember");
         members.add(pointGeometry);
      }

      reader.j();
   }

   public static void readInnerBoundaryMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "innerBoundaryIs")) {
         reader.f((String)null, "innerBoundaryIs");
         // Each innerBoundaryIs member becomes a LinearRingGeometry, and rings are appended in the
         // order the loop meets them.
         LinearRingGeometry linearRingGeometry = LinearRingGeometry.create(reader);
         linearRingGeometry.writeLinearRing(reader);
         reader.h((String)null, "innerBoundaryIs");
         members.add(linearRingGeometry);
      }

      reader.j();
   }

   public static void readPolygonMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "polygonMember")) {
         reader.f((String)null, "polygonMember");
         Polygon polygon = Polygon.create(reader);
         // Polygon, Circle, Ellipse, Cylinder and EllipticCylinder members all go through
         // parseElement, unlike the line string, point and ring readers.
         polygon.parseElement(reader);
         reader.h((String)null, "polygonMember");
         members.add(polygon);
      }

      reader.j();
   }

   public static void readCircleMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "circleMember")) {
         reader.f((String)null, "circleMember");
         Circle circle = Circle.create(reader);
         circle.parseElement(reader);
         reader.h((String)null, "circleMember");
         members.add(circle);
      }

      reader.j();
   }

   public static void readEllipseMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "ellipseMember")) {
         reader.f((String)null, "ellipseMember");
         Ellipse ellipse = Ellipse.create(reader);
         ellipse.parseElement(reader);
         reader.h((String)null, "ellipseMember");
         members.add(ellipse);
      }

      reader.j();
   }

   public static void readCylinderMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "cylinderMember")) {
         reader.f((String)null, "cylinderMember");
         Cylinder cylinder = Cylinder.create(reader);
         cylinder.parseElement(reader);
         reader.h((String)null, "cylinderMember");
         members.add(cylinder);
      }

      reader.j();
   }

   public static void readEllipticCylinderMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "ellipticCylinderMember")) {
         reader.f((String)null, "ellipticCylinderMember");
         EllipticCylinder ellipticCylinder = EllipticCylinder.create(reader);
         ellipticCylinder.parseElement(reader);
         reader.h((String)null, "ellipticCylinderMember");
         members.add(ellipticCylinder);
      }

      reader.j();
   }

   public static void readGeometryMembers(Vector members, b reader) throws g {
      reader.a(members);

      // Slot 17 is looked up twice per member, once to test and once to read; with three matching
      // members it is tested four times and read three times, the fourth test ending the loop.
      while(reader.a(17).a(reader)) {
         // A null target is passed, so the slot's unmarshaller supplies each member object.
         members.add(reader.a(17).a((Object)null, reader));
      }

      reader.j();
   }

   public static void readOptionMembers(Vector members, b reader) throws g {
      reader.a(members);

      while(reader.a((String)null, "option")) {
         // No object is created here; whatever the reader's j returns for the name option is
         // appended directly.
         members.add(reader.j((String)null, "option"));
      }

      reader.j();
   }

   public static void readEntityMembers(Vector members, b reader) throws g {
      reader.a(members);

      // Same test-then-read pattern as readGeometryMembers, using slot 33.
      while(reader.a(33).a(reader)) {
         members.add(reader.a(33).a((Object)null, reader));
      }

      reader.j();
   }

   public static void readFeatureMembers(Vector members, b reader) throws g {
      reader.a(members);

      // Same pattern again, using slot 34.
      while(reader.a(34).a(reader)) {
         members.add(reader.a(34).a((Object)null, reader));
      }

      reader.j();
   }

   public static void readSurfaceMembers(Vector members, b reader) throws g {
      reader.a(members);

      // Same pattern again, using slot 35.
      while(reader.a(35).a(reader)) {
         members.add(reader.a(35).a((Object)null, reader));
      }

      reader.j();
   }

   public static void readValueMembers(Vector members, b reader) throws g {
      reader.a(members);

      // Same pattern again, using slot 38.
      while(reader.a(38).a(reader)) {
         members.add(reader.a(38).a((Object)null, reader));
      }

      reader.j();
   }
}
