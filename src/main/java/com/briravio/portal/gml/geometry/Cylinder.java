/*
 * Cylinder given by a center, a radius and a thickness, read from the "r" and "thickness" values
 * plus nested content. Its bounding box spans the radius around the center in x and y, and half
 * the thickness above and below the center in z.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Mover;
import com.briravio.portal.tree.geometry.Rotator;
import com.briravio.portal.tree.geometry.Translator;
import com.briravio.portal.tree.geometry.Transform;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class Cylinder
  extends AbstractGeometry
  implements Rotator, Translator, Serializable
{
  private float centerX;
  private float centerY;
  private float centerZ;
  private float radius;
  private float thickness;
  
  public Cylinder() {}
  
  public Cylinder(String epsgCrsCode, String gmlId)
  {
    super(epsgCrsCode, gmlId);
  }
  
  public static Cylinder create(b reader)
  {
    return new Cylinder();
  }
  
  @Override
  public float getRadius()
  {
    return this.radius;
  }
  
  @Override
  public void setCenter(float centerX, float centerY, float centerZ)
  {
    this.centerX = centerX;
    this.centerY = centerY;
    this.centerZ = centerZ;
  }
  
  @Override
  public float getCenterX()
  {
    return this.centerX;
  }
  
  public final void parseBody(b reader)
    throws g
  {
    reader.a(this);
    parseAttributes(reader);
    this.radius = reader.n(null, "r");
    this.thickness = reader.n(null, "thickness");
    reader.j();
  }
  
  @Override
  public float getCenterY()
  {
    return this.centerY;
  }
  
  public final void parseContents(b reader)
    throws g
  {
    reader.a(this);
    reader.a(43).a(this, reader);
    reader.j();
  }
  
  @Override
  public float getCenterZ()
  {
    return this.centerZ;
  }
  
  /**
   * Reads attributes, radius and thickness before the nested content.
   */
  public final void parseElement(b reader)
    throws g
  {
    reader.a(this);
    reader.e(null, "Cylinder");
    parseAttributes(reader);
    this.radius = reader.n(null, "r");
    this.thickness = reader.n(null, "thickness");
    reader.f(null, "Cylinder");
    reader.a(43).a(this, reader);
    reader.h(null, "Cylinder");
    reader.j();
  }
  
  @Override
  public int getDimension()
  {
    // Fields start at 0.0, so the result is 3 unless setCenter stored NaN for z.
    return !Float.isNaN(this.centerZ) ? 3 : !Float.isNaN(this.centerY) ? 2 : 1;
  }
  
  @Override
  public Mover asShape()
  {
    return this;
  }
  
  @Override
  public float getThickness()
  {
    return this.thickness;
  }
  
  @Override
  public int getOrdinal()
  {
    // Matches the Cylinder branch in GeometryFactory.create.
    return 13;
  }
  
  @Override
  public Transform getTransform()
  {
    // The shared PointGeometry is set to the upper corner and added, then reset to the lower
    // corner and added again. Example: center (0, 0, 5), radius 2 and thickness 4 give corners (2,
    // 2, 7) and (-2, -2, 3), a box from -2 to 2 in x and y and from 3 to 7 in z.
    Box shape = new Box();
    Vertex locatedPoint = new PointGeometry();
    locatedPoint.getCoordinate().setCenter(this.centerX + this.radius, this.centerY + this.radius, this.centerZ + this.thickness / 2.0F);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - this.radius, this.centerY - this.radius, this.centerZ - this.thickness / 2.0F);
    shape.asShape().extendByPoint(locatedPoint);
    return shape;
  }
}
