/*
 * Binds 'valueType' to a ValueRule: one a method returns the reader's check naming that element,
 * and the other fills a new or supplied ValueRule with its unit and then its condition and returns
 * it.
 */
package com.briravio.portal.b.b.a.xml;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

/** Unmarshaller of the 'valueType' element into a ValueRule.
 */
public class RuleBinding implements c, e
{
    @Override
    public final boolean a( f unmarshaller ) throws g
    {
        return unmarshaller.a( (String) null, "valueType" );
    }


    @Override
    public final Object a( Object obj, f unmarshaller ) throws g
    {
        // A null obj gets a fresh ValueRule; any other obj must be a ValueRule or the cast throws
        // ClassCastException.
        ValueRule valueRule = obj == null ? ValueRule.create( (b) unmarshaller ) 
                                          : (ValueRule) obj;

        // unmarshal unit
        ( (b) unmarshaller).e( null, "valueType" );
        valueRule.unmarshalUnit( (b) unmarshaller);
        ( (b) unmarshaller).f( null, "valueType" );
        
        // unmarshal condition
        valueRule.unmarshalCondition( (b) unmarshaller );
        ( (b) unmarshaller).h( null, "valueType" );
        
        
        return valueRule;
    }

}
