/*
 * Elliptic cylinder: a rotated ellipse with a center, semi-axes a and b and a rotation phi,
 * extruded by a thickness and read from the "a", "b", "phi" and "thickness" values plus nested
 * content. getTransform applies the same extreme-point calculation as Ellipse and adds half the
 * thickness above and below the center in z.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Mover;
import com.briravio.portal.tree.geometry.Shifter;
import com.briravio.portal.tree.geometry.Skewer;
import com.briravio.portal.tree.geometry.Transform;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class EllipticCylinder
  extends AbstractGeometry
  implements Skewer, Shifter, Serializable
{
  private float centerX;
  private float centerY;
  private float centerZ;
  private float semiMajor;
  private float semiMinor;
  /**
   * Radians, since it feeds Math.cos and Math.sin.
   */
  private float rotation;
  private float thickness;
  
  public EllipticCylinder() {}
  
  public EllipticCylinder(String epsgCrsCode, String gmlId)
  {
    super(epsgCrsCode, gmlId);
  }
  
  public static EllipticCylinder create(b reader)
  {
    return new EllipticCylinder();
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
    reader.a(44).a(this, reader);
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
    reader.e(null, "EllipticCylinder");
    parseAttributes(reader);
    this.semiMajor = reader.n(null, "a");
    this.semiMinor = reader.n(null, "b");
    this.rotation = reader.n(null, "phi");
    // All four values are read before the nested content.
    this.thickness = reader.n(null, "thickness");
    reader.f(null, "EllipticCylinder");
    reader.a(44).a(this, reader);
    reader.h(null, "EllipticCylinder");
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
  public float getThickness()
  {
    return this.thickness;
  }
  
  @Override
  public int getOrdinal()
  {
    // Matches the EllipticCylinder branch in GeometryFactory.create.
    return 14;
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
    // Half-height of the box: sqrt(b²cos²phi + a²sin²phi) is the y offset of the first two points,
    // whose x offset is (a² - b²) sin phi cos phi over the same root.
    float bigXPlusY = (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    float bigXMinusY = (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    float bigXMinus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * cosSqPhi + deltaXSquared * sinSqPhi);
    // Half-width: sqrt(b²sin²phi + a²cos²phi) is the x offset of the last two points, with the
    // same product over this root as their y offset.
    float bigYPlusX = (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYPlus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYMinusX = (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    float bigYMinus = deltaDiffSquared * sinCosPhiPhi / (float)Math.sqrt(deltaYSquared * sinSqPhi + deltaXSquared * cosSqPhi);
    
    // Each point is added to the box before the shared PointGeometry is moved to the next one.
    Box shape = new Box();
    Vertex locatedPoint = new PointGeometry();
    
    // Only the first two points carry the z offset, which is enough for the box to reach centerZ ±
    // thickness / 2. Example: a = 3, b = 1, phi = 0, center (0, 0, 10) and thickness 2 give (0, 1,
    // 11), (0, -1, 9), (3, 0, 10) and (-3, 0, 10), a box from -3 to 3 in x, -1 to 1 in y and 9 to
    // 11 in z.
    locatedPoint.getCoordinate().setCenter(this.centerX + bigXPlus, this.centerY + bigXPlusY, this.centerZ + this.thickness / 2.0F);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - bigXMinus, this.centerY - bigXMinusY, this.centerZ - this.thickness / 2.0F);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX + bigYPlusX, this.centerY + bigYPlus, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    locatedPoint.getCoordinate().setCenter(this.centerX - bigYMinusX, this.centerY - bigYMinus, this.centerZ);
    shape.asShape().extendByPoint(locatedPoint);
    return shape;
  }
}
