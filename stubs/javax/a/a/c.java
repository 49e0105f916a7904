// Stand-in for the servlet API's HttpServletResponse, under the shortened name the project calls; written from its callers.
package javax.a.a;

import java.io.IOException;
import java.io.PrintWriter;

import javax.a.g;

public interface c {

    /** setContentType(type). */
    void a(String type);

    /** getOutputStream(). */
    g b() throws IOException;

    /** getWriter(). */
    PrintWriter c() throws IOException;

    /** ErrorResponder calls the unshortened name; same as a(type). */
    default void setContentType(String type) {
        a(type);
    }

    /** ErrorResponder calls the unshortened name; same as c(). */
    default PrintWriter getWriter() throws IOException {
        return c();
    }
}
