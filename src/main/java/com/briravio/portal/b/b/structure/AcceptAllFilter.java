/*
 * Filter that accepts every id, so filtering with it keeps all leaves.
 */
package com.briravio.portal.b.b.structure;

public class AcceptAllFilter implements Filter
{
    @Override
    public boolean accepts(int id)
    {
        return true;
    }
}
