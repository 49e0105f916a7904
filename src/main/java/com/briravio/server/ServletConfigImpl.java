/*
 * Adapts a module group to the servlet config interface: the group's title is the servlet name,
 * and each item's label and target become an init parameter's name and value.
 */
package com.briravio.server;

import com.briravio.server.model.ItemLink;
import com.briravio.server.model.ModuleGroup;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class ServletConfigImpl implements ServletConfig
{
  private String name;
  private ServletContext context;
  private Map initParams = null;
  
  public ServletConfigImpl(ServletContext context, ModuleGroup group)
  {
    this.name = group.title;
    this.context = context;
    // With no items the map stays null, so lookups give null and the name enumeration is empty; a
    // repeated label keeps the last target.
    if (group.items != null) {
      initParams = new HashMap();
      for (int i=0; i < group.items.size(); i++){
        ItemLink param = (ItemLink)group.items.get(i);
        initParams.put(param.label, param.target);
      }
    }
  }

  @Override
  public ServletContext getServletContext()
  {
    return context;
  }

  @Override
  public String getServletName() {
    return name;
  }

  @Override
  public String getInitParameter(String name) {
    return initParams == null ? null : (String)initParams.get(name);
  }

  @Override
  public Enumeration getInitParameterNames() {
    return initParams == null ? new EmptyEnumeration() : Collections.enumeration(initParams.keySet());
  }
}
