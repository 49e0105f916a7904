// Stand-in for the servlet API's ServletOutputStream, under the shortened name the project calls; written from its callers.
package javax.a;

import java.io.OutputStream;

public abstract class g extends OutputStream {
}
