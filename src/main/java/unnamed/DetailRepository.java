/*
 * The tbl_installation_detail store, filled by InstallationDetailRepository.
 */
package unnamed;

import in.galtetro.servicesupport.model.installationDetail;

public interface DetailRepository extends HashMapQuery {

    boolean insert(installationDetail detail);
}
