/*
 * Base for elements with an id, an optional flag and a tids attribute of comma-separated key.value
 * pairs. parsePairs turns "3.7,5.9" into {{3,7},{5,9}}; lookup then maps 5 to 9 and an absent key
 * such as 4 to -1.
 */
package com.briravio.portal.b.b.a.xml;

import java.util.StringTokenizer;

abstract class  PairList
{
    protected int id;
    protected int[][] pairs;
    protected boolean optional;

    public int getId()
    {
        return id;
    }

    void parsePairs(String value)
    {
        // Null or empty input leaves pairs untouched. A token without a dot makes indexOf return
        // -1, and substring(0, -1) throws StringIndexOutOfBoundsException; non-numeric parts make
        // Integer.valueOf throw NumberFormatException.
        if ((value != null)  && (value.length() > 0))
        {
            if (value.indexOf(',') == -1)
            {
                // Un seul couple.
                int index = value.indexOf('.');
                pairs = new int[][]
                    {
                        new int[] {Integer.valueOf(value.substring(0, index)),
                                   Integer.valueOf(value.substring(index + 1))}
                    };
            }
            else
            {
                // Plusieurs couples.
                StringTokenizer st = new StringTokenizer(value, ",");
                pairs = new int[st.countTokens()][];
                int currentCouple = 0;
                while (st.hasMoreTokens())
                {
                    String couple = st.nextToken();
                    int index = couple.indexOf('.');
                    pairs[currentCouple] =
                        new int[]
                        {
                            Integer.valueOf(couple.substring(0, index)),
                            Integer.valueOf(couple.substring(index + 1))
                        };
                    ++currentCouple;
                }
            }
        }
    }

    protected int lookup(int key)
    {
        // Returns the value of the first pair with a matching key; a stored value of -1 cannot be
        // told apart from a miss.
        int ret = -1;
        if ((pairs != null) && (pairs.length != 0))
        {
            if (pairs.length == 1)
            {
                ret = (pairs[0][0] == key ? pairs[0][1] : -1);

            }
            else
            {
                int maxi = pairs.length;
                for (int i = 0; i < maxi; ++i)
                {
                    if (pairs[i][0] == key)
                    {
                        ret = pairs[i][1];
                        break;
                    }
                }
            }
        }
        return ret;
    }
}
