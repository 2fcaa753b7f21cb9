/*
 * Raw-SQL read contract over tbl_organisation_master, filled by OrganisationQuery.
 */
package unnamed;

public interface OrganisationRepository extends HashMapQuery {
}
