/*
 * The request envelope (see HttpDataRequest) with a one-element list of maps as content.
 */
package in.galtetro.servicesupport.util.model;

public class HttpRequestListString extends HttpDataRequest {
}
