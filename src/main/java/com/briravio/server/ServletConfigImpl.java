package com.briravio.server;

import com.briravio.server.model.ItemLink;
import com.briravio.server.model.ModuleGroup;

import java.util.HashMap;
import java.util.Map;

import javax.a.b;
import javax.a.c;

/**
 * Configuration for one servlet, named after its module group.
 */
public class ServletConfigImpl implements b
{
  private String name;
  private c context;
  private Map initParams = null;
  
  public ServletConfigImpl(c context, ModuleGroup group)
  {
    this.name = group.title;
    this.context = context;
    // Init parameters come from the group items, label to target; a later duplicate label replaces
    // the earlier.
    if (group.items != null) {
      initParams = new HashMap();
      for (int i=0; i < group.items.size(); i++){
        ItemLink param = (ItemLink)group.items.get(i);
        initParams.put(param.label, param.target);
      }
    }
  }

  @Override
  public c b_()
  {
    return context;
  }

  @Override
  public String i_() {
    return name;
  }
}
