package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.galtetro.servicesupport.model.ComplainDetailsModel;
import in.galtetro.servicesupport.model.GeneralMasterModel;
import in.galtetro.servicesupport.model.Sync;
import in.galtetro.servicesupport.model.Travel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteEntityRepositoryTest {

  @Before public void freshDatabase() {
    AssetDatabaseHelper.instance = null;
  }

  static Travel travel(String code, String start) {
    Travel t = new Travel();
    t.setTravelCode(code);
    t.setStartDateTime(start);
    t.setUserCode("U1");
    t.setJobId("");
    return t;
  }

  @Test public void entitiesMapToColumnsAndBack() {
    SqliteEntityRepository<ComplainDetailsModel> repo = new SqliteEntityRepository<>();
    ComplainDetailsModel d = new ComplainDetailsModel();
    d.setComplaintDetailCode("D1");
    d.setComplaintCode("C1");
    d.setSpareRequire(2);
    d.setRemarks("no power");
    repo.insertEntity(d);

    HashMap<String, String> row = repo.selectFirstRow("select * from tbl_complaint_detail");
    assertEquals("C1", row.get("complaint_code"));
    assertEquals("2", row.get("spare_require"));

    ComplainDetailsModel back = repo.selectWhere(ComplainDetailsModel.class, "complaint_code = 'C1'", null).get(0);
    assertEquals("D1", back.getComplaintDetailCode());
    assertEquals(2, back.getSpareRequire());
    assertEquals("no power", back.getRemarks());
  }

  @Test public void updatesAndDeletesMatchTheKeyColumnOnly() {
    SqliteEntityRepository<Travel> repo = new SqliteEntityRepository<>();
    repo.replaceEntity(travel("T1", "2024-01-01 09:00:00"));
    repo.replaceEntity(travel("T2", "2024-01-02 09:00:00"));
    Travel closed = travel("T1", "2024-01-01 09:00:00");
    closed.setEndDateTime("2024-01-01 17:00:00");
    repo.updateEntity(closed);

    List<Travel> rows = repo.selectWhere(Travel.class, "", "start_datetime");
    assertEquals("2024-01-01 17:00:00", rows.get(0).getEndDateTime());
    assertEquals(" ", rows.get(1).getEndDateTime());
    // replacing by key keeps one row per code
    repo.replaceEntity(closed);
    assertEquals(2, repo.selectAll(Travel.class).size());

    repo.deleteWithArgs(Travel.class, "T2");
    assertEquals("T1", repo.selectAll(Travel.class).get(0).getTravelCode());
    assertEquals(1, repo.selectAll(Travel.class).size());
  }

  @Test public void firstRowIsTheFirstAndMapUpdatesWorkOnAFreshRepository() {
    new SqliteEntityRepository<Travel>().replaceEntity(travel("T1", "2024-01-01 09:00:00"));
    new SqliteEntityRepository<Travel>().replaceEntity(travel("T2", "2024-01-02 09:00:00"));
    SqliteEntityRepository<Travel> repo = new SqliteEntityRepository<>();
    assertEquals("T2", repo.selectFirstRow("select * from tbl_travel order by start_datetime desc").get("travel_code"));

    HashMap<String, Object> values = new HashMap<>();
    values.put("remarks", "reached");
    assertTrue(new SqliteEntityRepository<Travel>().updateRecord2("tbl_travel", values, "travel_code=?", new String[]{"T1"}));
    assertEquals("reached", repo.selectFirstRow("select remarks from tbl_travel where travel_code='T1'").get("remarks"));
    assertEquals(" ", repo.selectFirstRow("select remarks from tbl_travel where travel_code='T2'").get("remarks"));
  }

  static Map<String, Object> master(String code, String type, String value) {
    Map<String, Object> m = new HashMap<>();
    m.put("masterCode", code);
    m.put("masterType", type);
    m.put("fieldValue", value);
    m.put("isSerialNo", 1);
    return m;
  }

  @Test public void masterDownloadReplacesTheWholeTable() {
    GeneralMasterRepository masters = new GeneralMasterRepository();
    assertTrue(masters.replaceAll(Arrays.asList(master("M1", "leave_status", "Pending"))));
    assertTrue(masters.replaceAll(Arrays.asList(master("M2", "leave_status", "Approved"), master("M3", "leave_status", "Pending"))));

    assertEquals(2, masters.query("select * from tbl_general_master").size());
    assertEquals("M3", masters.queryOne("select master_code from tbl_general_master where master_type = 'leave_status' and field_value = 'Pending'").get("master_code"));
    GeneralMasterModel approved = masters.queryByFilter(GeneralMasterModel.class, "field_value = 'Approved'", null).get(0);
    assertEquals("M2", approved.getKey());
    assertEquals(1, approved.getIsSerialNo());
  }

  @Test public void savesQueueOneSyncRowWithTheColumnsAsJson() throws Exception {
    Travel t = travel("T1", "2024-01-01 09:00:00");
    new DataSaver<Travel>().insert(t);
    t.setEndDateTime("2024-01-01 17:00:00");
    new DataSaver<Travel>().delete(t);

    List<Sync> queued = new SyncRepository().getAll();
    assertEquals(2, queued.size());
    Sync first = queued.get(0);
    assertEquals("tbl_travel", first.getTable_name());
    assertEquals("INSERT", first.getOperationType());
    assertEquals("0", first.getIsSync());
    assertEquals("UPDATE", queued.get(1).getOperationType());
    JSONObject json = new JSONObject((String) queued.get(1).getJson());
    assertEquals("T1", json.getString("travel_code"));
    assertEquals("2024-01-01 17:00:00", json.getString("end_datetime"));
    // the uploader selects pending rows by isSync and deletes them by their generated id
    List<Map<String, Object>> pending = new SyncRepository().queryMaps("select * from tbl_sync where isSync = '0' order by date(createdDate)");
    new SyncRepository().execRawSql("DELETE FROM tbl_sync WHERE id in ('" + pending.get(0).get("id") + "');");
    assertEquals(1, new SyncRepository().getAll().size());
  }
}
