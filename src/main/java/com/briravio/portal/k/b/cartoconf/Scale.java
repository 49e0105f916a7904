/*
 * Holds one scale's format, optional resolution range and extents. ScaleHandler fills them through
 * readFormat and then readGeometry, and CartoConfReader copies them into a Tile.
 */
package com.briravio.portal.k.b.cartoconf;

class Scale
{
  public static Scale create(org.a.a.a.b reader) {return new Scale();}
  public final void readFormat(org.a.a.a.b reader) throws org.a.a.g
  {
    // Every read method starts with reader.a(this) and ends with reader.j(), so any new field
    // reads must go between the two.
    reader.a(this);
    mimeType = reader.k(null, "mimeType");
    extension = reader.k(null, "extension");
    namingScheme = reader.k(null, "namingScheme");
    mustRead = reader.m(null, "mustRead");
    reader.j();
  }
  public final void readGeometry(org.a.a.a.b reader) throws org.a.a.g
  {
    reader.a(this);
    relativeRepository = reader.j(null, "relativeRepository");
    // The range block is optional. When it is absent, minNbPixels and maxNbPixels stay 0, which
    // CartoConfReader takes as the cue to derive the band from the tile size.
    if(reader.a((String) null, "range"))
    {
      reader.f(null, "range");
      reader.e(null, "minScaleValue");
      minNbPixels = reader.l(null, "nbPixels");
      minNbSrsUnit = reader.p(null, "nbSrsUnit");
      reader.f(null, "minScaleValue");
      reader.h(null, "minScaleValue");
      reader.e(null, "maxScaleValue");
      maxNbPixels = reader.l(null, "nbPixels");
      maxNbSrsUnit = reader.p(null, "nbSrsUnit");
      reader.f(null, "maxScaleValue");
      reader.h(null, "maxScaleValue");
      reader.h(null, "range");
    }
    // Each nested block calls e, then the field reads, then f and h, the same order the handlers
    // use.
    reader.e(null, "srsExtent");
    xMin = reader.p(null, "xMin");
    yMin = reader.p(null, "yMin");
    srsTileWidth = reader.p(null, "srsTileWidth");
    srsTileHeight = reader.p(null, "srsTileHeight");
    nbTilesX = reader.l(null, "nbTilesX");
    nbTilesY = reader.l(null, "nbTilesY");
    reader.f(null, "srsExtent");
    reader.h(null, "srsExtent");
    reader.e(null, "pixelExtent");
    pixelTileWidth = reader.l(null, "pixelTileWidth");
    pixelTileHeight = reader.l(null, "pixelTileHeight");
    // width and height are read with an extra argument of 0, unlike the other pixel fields.
    width = reader.a(null, "width", 0);
    height = reader.a(null, "height", 0);
    reader.f(null, "pixelExtent");
    reader.h(null, "pixelExtent");
    reader.j();
  }
  String mimeType;
  String extension;
  String namingScheme;
  boolean mustRead;
  String relativeRepository;
  int minNbPixels;
  double minNbSrsUnit;
  int maxNbPixels;
  double maxNbSrsUnit;
  double xMin;
  double yMin;
  double srsTileWidth;
  double srsTileHeight;
  int nbTilesX;
  int nbTilesY;
  int pixelTileWidth;
  int pixelTileHeight;
  int width;
  int height;
}
