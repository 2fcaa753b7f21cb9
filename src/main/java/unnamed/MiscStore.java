/*
 * The tbl_installation_misc store: the checklist answers of an installation.
 */
package unnamed;

import in.galtetro.servicesupport.model.InstallationMisc;

public class MiscStore {

    public Database<InstallationMisc> database = new SqliteEntityRepository<>();

    public boolean insert(InstallationMisc installationMisc) {
        return database.insertEntity(installationMisc);
    }
}
