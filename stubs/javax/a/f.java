// Stand-in for the servlet API's ServletException, under the shortened name the project calls; written from its callers.
package javax.a;

public class f extends Exception {
}
