// Stand-in for the servlet API's ServletContextListener, under the shortened name the project calls; written from its callers.
package javax.a;

public interface e {

    /** contextInitialized(event). */
    void a(d event);
}
