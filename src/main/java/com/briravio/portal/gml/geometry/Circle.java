/*
 * Circle defined by a center point and a radius, filled from the reader's "r" value and nested
 * content, which reports its bounding box as a Box built from two opposite corner points.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Mover;
import com.briravio.portal.tree.geometry.Scaler;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.tree.geometry.Vector2;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class Circle
  extends AbstractGeometry
  implements Vector2, Scaler, Serializable
{
  private float centerX;
  private float centerY;
  private float centerZ;
  private float radius;
  
  public Circle() {}
  
  public Circle(String epsgCrsCode, String gmlId)
  {
    super(epsgCrsCode, gmlId);
  }
  
  public static Circle create(b reader)
  {
    return new Circle();
  }
  
  @Override
  public float getRadius()
  {
    return this.radius;
  }
  
  @Override
  public void setRadius(float d)
  {
    this.radius = d;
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
    reader.a(41).a(this, reader);
    reader.j();
  }
  
  @Override
  public float getCenterZ()
  {
    return this.centerZ;
  }
  
  /**
   * Attributes and radius are read before the nested content.
   */
  public final void parseElement(b reader)
    throws g
  {
    reader.a(this);
    reader.e(null, "Circle");
    parseAttributes(reader);
    this.radius = reader.n(null, "r");
    reader.f(null, "Circle");
    reader.a(41).a(this, reader);
    reader.h(null, "Circle");
    reader.j();
  }
  
  @Override
  public int getDimension()
  {
    // Fields start at 0.0, so this returns 3 unless setCenter stored NaN for z; NaN in y as well
    // lowers the result to 1.
    return !Float.isNaN(this.centerZ) ? 3 : !Float.isNaN(this.centerY) ? 2 : 1;
  }
  
  @Override
  public Mover asShape()
  {
    return this;
  }
  
  @Override
  public int getOrdinal()
  {
    // Matches the Circle branch in GeometryFactory.create.
    return 9;
  }
  
  @Override
  public Transform getTransform()
  {
    // One PointGeometry is reused, so each corner must be added to the box before setCenter
    // overwrites it. Example: center (10, 20, 0) with radius 3 gives corners (13, 23, 0) and (7,
    // 17, 0), so x spans 7 to 13 and y spans 17 to 23.
    Box shape = new Box();
    Vertex locatedPoint = new PointGeometry();
    locatedPoint.getCoordinate().setCenter(this.centerX + this.radius, this.centerY + this.radius, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - this.radius, this.centerY - this.radius, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    return shape;
  }
}
