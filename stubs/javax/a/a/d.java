// Stand-in for the servlet API's HttpSession, under the shortened name the project calls; written from its callers (no member is called).
package javax.a.a;

public interface d {
}
