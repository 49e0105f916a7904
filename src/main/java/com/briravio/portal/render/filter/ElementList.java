/*
 * Holds layers in an array that add and addAll replace with a new one, so arrays returned earlier
 * by getElements keep their old contents. Empty lists share one zero-length array.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.core2.Tag;
import com.briravio.portal.layer.Layer;

public class ElementList implements Tag
{
    private static Layer [] EMPTY_ELEMENTS = new Layer[0];
    
    private Layer [] elements;
    
    public ElementList()
    {
        elements = EMPTY_ELEMENTS; 
    }
    
    public ElementList(Layer element)
    {
        elements = new Layer[]{element};
    }
    
    public ElementList(Layer [] elements)
    {
        if(elements == null)
            this.elements = EMPTY_ELEMENTS;
        else
        {
            // Copied so later writes to the caller's array don't change this list.
            this.elements = new Layer[elements.length];
            
            System.arraycopy(elements, 0, this.elements, 0, elements.length);
        }
    }
    
    public void add(Layer e)
    {
        // Each add allocates a new array one longer and copies into it, so building a list of n
        // layers this way does quadratic copying.
        Layer [] nw = new Layer[elements.length + 1];
        
        for(int i = 0; i < elements.length; i++)
            nw[i] = elements[i];
        
        nw[elements.length] = e;
        
        elements = nw;
    }
    
    /*
     Combines the current list of elements with a new array of element.
     Order: they are appended.
     */
    
    public void addAll(Layer [] array)
    {
        // A null array throws NullPointerException here; an empty array still replaces the list
        // with an equal copy.
        Layer [] nw = new Layer[elements.length + array.length];
        
        for(int i = 0; i < elements.length; i++)
            nw[i] = elements[i];
        
        for(int i = 0; i < array.length; i++)
            nw[elements.length + i] = array[i];
        
        elements = nw;
    }
    
    public Layer [] getElements()
    {
        // The stored array itself is returned, so writes into it change this list.
        return elements;
    }
    
    public void clear()
    {
        this.elements = EMPTY_ELEMENTS;
    }
}
