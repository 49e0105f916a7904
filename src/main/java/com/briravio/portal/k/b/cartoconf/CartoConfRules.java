/*
 * a() builds the rule set from the handler classes and namespaces, and b() builds the parser from
 * the handler instances and the name arrays.
 */
package com.briravio.portal.k.b.cartoconf;

class CartoConfRules implements org.a.a.b
{
  @Override
  public org.a.a.d a()
  {
    return new org.a.a.a.a_2(null,this.classes,this.namespaces);
  }

  @Override
  public org.a.a.f b()
  {
    return new org.a.a.a.b(3,this.handlers,this.valueNames,this.elementNames,this.values);
  }

  /**
   * classes, handlers and elementNames are parallel arrays, with index 0 for cartoConf, 1 for
   * layer and 2 for scale. An added entry needs the same index in all three and a larger count in
   * b.
   */
  private Class[] classes = {CartoConfHandler.class,LayerHandler.class,ScaleHandler.class};

  private org.a.a.e[] handlers = new org.a.a.e[3];

  { handlers[0] = ((org.a.a.e)new CartoConfHandler());
    handlers[1] = ((org.a.a.e)new LayerHandler());
    handlers[2] = ((org.a.a.e)new ScaleHandler());}

  private String[] namespaces = {"","http://www.w3.org/XML/1998/namespace"};

  private String[] elementNames = new String[3];

  { elementNames[0] = "cartoConf";
    elementNames[1] = "layer";
    elementNames[2] = "scale";}

  private String[] valueNames = new String[3];

  private String[] values = null;
}
