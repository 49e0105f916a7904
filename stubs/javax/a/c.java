// Stand-in for the servlet API's ServletContext, under the shortened name the project calls; written from its callers.
package javax.a;

import java.util.Enumeration;

public interface c {

    /** getAttribute(name); null when unset. */
    Object a(String name);

    /** setAttribute(name, value). */
    void a(String name, Object value);

    /** getInitParameter(name); null when unset. */
    String b(String name);

    /** getInitParameterNames(). */
    Enumeration c();

    /** getRealPath(path). */
    String c(String path);
}
