/*
 * Contract for a handler that decides, per ServicesResponseModel, whether it applies, and that
 * exposes a list of services.
 */
package unnamed;

import in.galtetro.servicesupport.model.ServicesResponseModel;

import java.util.List;

public interface ServicesResponseHandler {
    public boolean shouldHandle(ServicesResponseModel model);
    public List<ServicesResponseModel> getServices();
}
