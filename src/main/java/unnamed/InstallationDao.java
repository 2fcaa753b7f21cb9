/*
 * Installation store contract, filled by InstallationRepository.
 */
package unnamed;

import in.galtetro.servicesupport.model.Installation;

import java.util.List;

public interface InstallationDao {

    boolean insert(Installation installation);

    List<Installation> findAll();
}
