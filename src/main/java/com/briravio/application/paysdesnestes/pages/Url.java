/*
 * Pairs a URL string with an integer id parsed from the optional second argument; intValue stays
 * -1 when that id is missing, empty or not an integer.
 */
package com.briravio.application.paysdesnestes.pages;

public class Url {
    public String url;
    public int intValue;
    
    public Url(String location)
    {
        intValue = -1;
        url = location;
    }

    public Url(String location, String id)
    {
        intValue = -1;
        url = location;
        if(id != null && id.length() != 0) {
            try
            {
                intValue = Integer.parseInt(id);
            }
            catch (NumberFormatException ex) { }
        }
    }
}
