/*
 * Rotated ellipse given by a center, a semi-major axis a, a semi-minor axis b and a rotation phi,
 * read from the "a", "b" and "phi" values plus nested content. getTransform returns the
 * axis-aligned bounding box of the rotated ellipse by adding four extreme points to an empty Box.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Mover;
import com.briravio.portal.tree.geometry.Sizer;
import com.briravio.portal.tree.geometry.Stretcher;
import com.briravio.portal.tree.geometry.Transform;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class Ellipse
  extends AbstractGeometry
  implements Sizer, Stretcher, Serializable
{
  private float centerX;
  private float centerY;
  private float centerZ;
  private float semiMajor;
  private float semiMinor;
  /**
   * Passed to Math.cos and Math.sin, so it is taken in radians.
   */
  private float rotation;
  
  public Ellipse() {}
  
  public Ellipse(String epsgCrsCode, String gmlId)
  {
    super(epsgCrsCode, gmlId);
  }
  
  public static Ellipse create(b reader)
  {
    return new Ellipse();
  }
  
  @Override
  public float getSemiMajor()
  {
    return this.semiMajor;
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
    this.semiMajor = reader.n(null, "a");
    this.semiMinor = reader.n(null, "b");
    this.rotation = reader.n(null, "phi");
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
    reader.a(42).a(this, reader);
    reader.j();
  }
  
  @Override
  public float getCenterZ()
  {
    return this.centerZ;
  }
  
  public final void parseElement(b reader)
    throws g
  {
    reader.a(this);
    reader.e(null, "Ellipse");
    parseAttributes(reader);
    this.semiMajor = reader.n(null, "a");
    this.semiMinor = reader.n(null, "b");
    this.rotation = reader.n(null, "phi");
    reader.f(null, "Ellipse");
    reader.a(42).a(this, reader);
    reader.h(null, "Ellipse");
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
  public float getSemiMinor()
  {
    return this.semiMinor;
  }
  
  @Override
  public float getRotation()
  {
    return this.rotation;
  }
  
  @Override
  public int getOrdinal()
  {
    // Matches the Ellipse branch in GeometryFactory.create.
    return 10;
  }
  
  @Override
  public Transform getTransform()
  {
    float deltaXSquared = this.semiMajor * this.semiMajor;
    float deltaYSquared = this.semiMinor * this.semiMinor;
    float deltaDiffSquared = deltaXSquared - deltaYSquared;
    
    float cosPhi = (float)Math.cos(this.rotation);
    float cosSqPhi = cosPhi * cosPhi;
    float sinPhi = (float)Math.sin(this.rotation);
    float sinSqPhi = sinPhi * sinPhi;
    float sinCosPhiPhi = cosPhi * sinPhi;
    
    // the bounding box is spanned by the topmost/bottommost and the leftmost/rightmost points of the rotated ellipse
    float bigXPlus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    // sqrt(b²cos²phi + a²sin²phi) is the half-height of the box and serves as the y offset of the
    // first two points; their x offset is (a² - b²) sin phi cos phi divided by the same root.
    float bigXPlusY = (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    float bigXMinusY = (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    float bigXMinus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    // sqrt(b²sin²phi + a²cos²phi) is the half-width and serves as the x offset of the last two
    // points, with the same product over this root as their y offset.
    float bigYPlusX = (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYPlus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYMinusX = (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYMinus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    
    // Example: a = 2, b = 1 and phi = 0 give offsets 0 and 1 for the first pair and 2 and 0 for
    // the second, so the points are (cx, cy ± 1) and (cx ± 2, cy) and the box spans cx ± 2 by cy ±
    // 1.
    Box shape = new Box();
    Vertex locatedPoint = new PointGeometry();
    
    // All four points keep centerZ, so the box is flat in z; each point is added before the reused
    // PointGeometry is moved.
    locatedPoint.getCoordinate().setCenter(this.centerX + bigXPlus, this.centerY + bigXPlusY, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - bigXMinus, this.centerY - bigXMinusY, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX + bigYPlusX, this.centerY + bigYPlus, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - bigYMinusX, this.centerY - bigYMinus, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    return shape;
  }
}
