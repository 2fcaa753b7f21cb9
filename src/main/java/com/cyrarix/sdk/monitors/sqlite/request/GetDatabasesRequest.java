/*
 * Asks for the list of the app's databases through "sqlite.get-databases".
 */
package com.cyrarix.sdk.monitors.sqlite.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.sqlite.response.GetDatabasesResponse;

@Request("sqlite.get-databases")
public final class GetDatabasesRequest implements AnsRequest<GetDatabasesResponse> {
}
