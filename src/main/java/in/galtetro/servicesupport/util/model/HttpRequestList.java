/*
 * The request envelope (see HttpDataRequest) with a list of maps as content, e.g. tbl_sync rows.
 */
package in.galtetro.servicesupport.util.model;

public class HttpRequestList extends HttpDataRequest {
}
