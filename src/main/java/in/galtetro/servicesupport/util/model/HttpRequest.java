/*
 * The request envelope (see HttpDataRequest) with one map as content.
 */
package in.galtetro.servicesupport.util.model;

public class HttpRequest extends HttpDataRequest {
}
