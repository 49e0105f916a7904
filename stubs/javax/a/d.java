// Stand-in for the servlet API's ServletContextEvent, under the shortened name the project calls; written from its callers.
package javax.a;

public class d {

    private final c context;

    public d(c context) {
        this.context = context;
    }

    /** getServletContext(). */
    public c a() {
        return context;
    }
}
