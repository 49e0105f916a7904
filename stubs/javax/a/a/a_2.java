// Stand-in for the servlet API's HttpServlet (with the ServletConfig it implements), under the shortened name the project calls; written from its callers.
package javax.a.a;

import java.io.IOException;

import javax.a.f;

public abstract class a_2 implements javax.a.b {

    private javax.a.b config;

    /** init(config): keeps the configuration that b_() and i_() read. */
    public void a(javax.a.b config) {
        this.config = config;
    }

    /** destroy(): nothing to release here; subclasses override. */
    public void b() {
    }

    /** getServletContext(), taken from the configuration given to init. */
    @Override
    public javax.a.c b_() {
        return config.b_();
    }

    /** getServletName(), taken from the configuration given to init. */
    @Override
    public String i_() {
        return config.i_();
    }

    /**
     * service(request, response). The app's server keeps no request method (GET and POST lines
     * are parsed alike), so every request goes to the GET handler.
     */
    public void c(b request, c response) throws f, IOException {
        b(request, response);
    }

    /** doGet(request, response); handles nothing unless overridden. */
    protected void b(b request, c response) throws IOException {
    }

    /** doPost(request, response); handles nothing unless overridden. */
    protected void a(b request, c response) throws IOException {
    }
}
