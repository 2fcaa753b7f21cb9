/*
 * Raw-SQL read contract over tbl_location, filled by LocationMasterStore.
 */
package unnamed;

public interface LocationQuery extends HashMapQuery {
}
