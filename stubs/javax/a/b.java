// Stand-in for the servlet API's ServletConfig, under the shortened name the project calls; written from its callers.
package javax.a;

public interface b {

    /** The context the servlet runs in (getServletContext). */
    c b_();

    /** The servlet's name (getServletName). */
    String i_();
}
