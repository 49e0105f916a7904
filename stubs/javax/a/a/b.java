// Stand-in for the servlet API's HttpServletRequest, under the shortened name the project calls; written from its callers.
package javax.a.a;

import java.util.Enumeration;

public interface b {

    /** getAttributeNames(). */
    Enumeration a();

    /** getAttribute(name). */
    Object a(String name);

    /** getParameterNames(). */
    Enumeration b();

    /** getParameter(name). */
    String b(String name);
}
