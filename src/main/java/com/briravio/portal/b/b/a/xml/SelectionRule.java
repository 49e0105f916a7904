/*
 * Rule read from an XML element: unmarshal takes id, key and optional from attributes, then hands
 * the 'tids', 'ats' and 'dts' strings to parsePairs, parseAtIndices and parseDateIndices in that
 * order. valueOf answers through the inherited lookup, so it reflects what parsePairs stored.
 */
package com.briravio.portal.b.b.a.xml;

import com.briravio.portal.b.b.structure.Span;
import java.util.StringTokenizer;
import org.a.a.g;
import org.a.a.a.b;

class SelectionRule extends PairList implements Span
{
    private String key;

    public static SelectionRule create( b unmarshaller )
    {
        return new SelectionRule();
    }
    
    
    @Override
    public int valueOf( int key )
    {
        return lookup( key );
    }
    
    void parseAtIndices( String atIndicesString )
    {
        // A null or empty string leaves atIndices unchanged, which is null unless it was set
        // earlier.
        if( atIndicesString != null && atIndicesString.length() > 0 )
        {
            int index = atIndicesString.indexOf( ',' );
            // A string without a comma is parsed whole: "5" gives [5], and anything
            // Integer.valueOf rejects, such as " 5", throws NumberFormatException.
            if( index == -1 )	// single index
            {
                atIndices = new int[1];
                atIndices[0] = Integer.valueOf( atIndicesString ).intValue();
                return;
            }
            // else: multiple indices
        
            StringTokenizer st = new StringTokenizer( atIndicesString, "," );
            // StringTokenizer drops empty tokens, so the array is sized by the real entries:
            // "3,,7" gives [3, 7] and "3," gives [3].
            atIndices = new int[st.countTokens()];
        
            int i = 0;
            while( st.hasMoreTokens() )
            {
                atIndices[i] = Integer.valueOf( st.nextToken() ).intValue();
                i++;
            }
        }
    }		

    

    
    public final void unmarshal( b reader ) throws g
    {
        reader.a( this );
        
        // unmarshal trivial attributes
        id          = reader.l( null, "id" );
        key         = reader.k( null, "key" );
        optional    = reader.a( null, "optional", false );
        
        // unmarshal the pairs
        parsePairs( reader.c( null, "tids", null ) );
        
        // unmarshal the at indices
        parseAtIndices( reader.c( null, "ats", null ) );
        
        // unmarshal the date indices
        parseDateIndices( reader.c( null, "dts", null ) );

        reader.j();
    }

    /**
     * Same parsing as parseAtIndices but stored in dateIndices: "1,4" gives [1, 4], and null or
     * empty input leaves the field as it was.
     */
    void parseDateIndices( String dateIndicesString )
    {
        if( dateIndicesString != null && dateIndicesString.length() > 0 )
        {
            int index = dateIndicesString.indexOf( ',' );
            if( index == -1 )	// single index
            {
                dateIndices = new int[1];
                dateIndices[0] = Integer.valueOf( dateIndicesString ).intValue();
                return;
            }
            // else: multiple indices
        
            StringTokenizer st = new StringTokenizer( dateIndicesString, "," );
            dateIndices = new int[st.countTokens()];
        
            int i = 0;
            while( st.hasMoreTokens() )
            {
                dateIndices[i] = Integer.valueOf( st.nextToken() ).intValue();
                i++;
            }
        }
    }		

    
    private int[] atIndices = null;
    private int[] dateIndices = null;
}
