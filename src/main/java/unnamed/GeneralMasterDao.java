/*
 * Raw-SQL read contract over tbl_general_master, filled by GeneralMasterRepository.
 */
package unnamed;

public interface GeneralMasterDao extends HashMapQuery {
}
