/*
 * Turns a cartoConf document into a TileSetCatalog. The constructor builds the parser once. load
 * opens a file and hands it to parse, which gets a CartoConf from the parser, maps each Layer to a
 * TileSet and each of its scales to a Tile, and gives all of them the document's srs. An org.a.a.g
 * failure surfaces as RegistryException.
 */
package com.briravio.portal.k.b.cartoconf;

import com.briravio.util.StreamUtil;
import com.briravio.portal.geometry2.Point2D;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.render.filter.tileset.Tile;
import com.briravio.portal.render.filter.tileset.TileSet;
import com.briravio.portal.render.filter.tileset.TileSetCatalog;
import com.briravio.portal.render.filter.tileset.TileSetLoader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

public class CartoConfReader extends TileSetLoader
{
  public CartoConfReader () {
    super(null,true) ;
    init(true) ;
  }

  private void init(boolean instantiateSelf)
  {
    try
    {
      // keeps the checked exception reachable for the catch below
      if (false) throw (org.a.a.g) null;
      digester = new CartoConfRules();
      // The parser and the rule set come from the same CartoConfRules instance.
      parser = digester.b();
      ruleSet = digester.a();
    }
    catch (org.a.a.g e)
    {
      e.printStackTrace() ;
      // The constructor passes true, so a failure takes the reset branch, and parser may be left
      // null.
      if (instantiateSelf) reset();
      else unregister(getName()) ;
    }
  }

  public TileSetCatalog parse(String documentLocation,Reader in) throws RegistryException
  {
    try
    {
      CartoConf cartoconf = (CartoConf)parser.a(in);
      /* le srs */
      String srs = cartoconf.srs ;
      TileSet[] tilesets = new TileSet[cartoconf.layers.size()];
      for(int iLayer = 0 ; iLayer < cartoconf.layers.size() ; iLayer++)
      {
        Layer layer = (Layer)cartoconf.layers.get(iLayer);
        /* le root repository */
        String rootRepository = layer.rootRepository;
        // A relative root is joined to documentLocation by plain concatenation with no separator
        // added, so documentLocation must end with one: "/etc/carto/" + "tiles" gives
        // "/etc/carto/tiles".
        String rootRepositoryPath = !new File(rootRepository).isAbsolute() ? documentLocation + rootRepository : rootRepository;
        /* tileset name */
        String tileSetName = layer.name;
        Tile[] scaleEncodings = new Tile[layer.scales.size()];
        for (int iScale = 0; iScale < layer.scales.size(); iScale++)
        {
          Scale scale = (Scale)layer.scales.get(iScale);
          // SRS units per pixel on each axis: srsTileWidth 256.0 over pixelTileWidth 256 gives
          // 1.0.
          double defaultSrsUnitInTileX = scale.srsTileWidth/scale.pixelTileWidth;
          double defaultSrsUnitInTileY = scale.srsTileHeight/scale.pixelTileHeight;
          // Without an explicit range, the accepted band is the tile's own resolution widened by
          // 0.1% each way, so 1.0 gives a minimum of 0.999 and a maximum of 1.001.
          double mMnus = 0.999 ;
          double mPlus = 1.001 ;
          double minimumSrsUnitInTileX;
          double minimumSrsUnitInTileY;
          // A nonzero pixel count means a range was read, and its ratio is used for both axes: 500
          // units over 1000 pixels gives 0.5. Zero, which is left when Scale.readGeometry skips
          // the range, falls back to the derived value.
          if(scale.minNbPixels != 0)
          {
            minimumSrsUnitInTileX = minimumSrsUnitInTileY = scale.minNbSrsUnit / (double)scale.minNbPixels;
          }
          else
          {
            minimumSrsUnitInTileY = defaultSrsUnitInTileY * mMnus;
            minimumSrsUnitInTileX = defaultSrsUnitInTileX * mMnus;
          }
          double maximumSrsUnitInTileX;
          double maximumSrsUnitInTileY;
          if(scale.maxNbPixels != 0)
          {
            maximumSrsUnitInTileX = maximumSrsUnitInTileY = scale.maxNbSrsUnit / (double)scale.maxNbPixels;
          }
          else
          {
            maximumSrsUnitInTileY = defaultSrsUnitInTileY * mPlus;
            maximumSrsUnitInTileX = defaultSrsUnitInTileX * mPlus;
          }
          scaleEncodings[iScale] = new Tile(tileSetName,srs,rootRepositoryPath,rootRepository,scale.relativeRepository,scale.mimeType,scale.extension,scale.namingScheme,scale.mustRead,scale.xMin,scale.yMin,scale.srsTileWidth,scale.srsTileHeight,new Point2D(minimumSrsUnitInTileX,minimumSrsUnitInTileY),new Point2D(maximumSrsUnitInTileX,maximumSrsUnitInTileY),scale.nbTilesX,scale.nbTilesY,scale.pixelTileWidth,scale.pixelTileHeight,scale.width,scale.height);
        }
        tilesets[iLayer] = new TileSet(scaleEncodings,tileSetName,layer.rootRepository);
      }
      return new TileSetCatalog(srs,tilesets);
    }
    catch (org.a.a.g e)
    {
      throw new RegistryException(e);
    }
  }

  /**
   * configurationLocation only serves as the base for relative root repositories, while a relative
   * file path resolves against the working directory.
   */
  @Override
  public TileSetCatalog load(String configurationLocation, String file) throws RegistryException,FileNotFoundException
  {
    FileReader in = null;
    try
    {
      in = new FileReader(new File(file));
      return parse(configurationLocation, in);
    }
    finally
    {
      // Runs whether parse returns or throws, and also when the FileReader constructor throws and
      // in is still null.
      StreamUtil.close(in);
    }
  }

  org.a.a.b digester = null;
  private org.a.a.f parser = null;
  private org.a.a.d ruleSet = null;

}
