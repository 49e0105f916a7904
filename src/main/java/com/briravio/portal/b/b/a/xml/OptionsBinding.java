/*
 * Holds the options of one element: create ignores its argument and returns an empty instance, and
 * unmarshal sets options to a vector passed to XmlHelpers.readOptions, or to null when the
 * reader's check naming "option" fails.
 */
package com.briravio.portal.b.b.a.xml;

import java.util.Vector;
import org.a.a.g;
import org.a.a.a.b;

class OptionsBinding
{
    public static OptionsBinding create( b unmarshaller )
    {
        return new OptionsBinding();
    }
    
    private Vector options;

    public final void unmarshal( b reader ) throws g
    {
        reader.a( this );
        
        Vector _options = null;
        if( reader.a( (String) null, "option" ) )
        {
            _options = XmlHelpers.newVector( reader );
            
            // unmarshal the options
            XmlHelpers.readOptions( _options, reader );
        }
        options = _options;
        
        reader.j();
    }    
    
}
