package com.briravio.portal.b.b.structure;

/**
 * Refuse tous les ids.
 */
public class RejectAllFilter implements Filter
{
    /**
     * Filter that lets no id through.
     */
    @Override
    public boolean accepts(int id)
    {
        return false;
    }
}
