/*
 * Raw-SQL read contract, filled by InstallationRepository.
 */
package unnamed;

public interface QueryExecutor extends HashMapQuery {
}
