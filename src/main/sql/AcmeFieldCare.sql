-- Schema of the bundled database assets/AcmeFieldCare.sqlite, which AssetDatabaseHelper copies on
-- first run and opens at version 11. Every table and column the code uses: the @TableName and
-- @ColumnName models in in/galtetro/servicesupport/model, the raw SQL in the other files, and the
-- columns AssetDatabaseHelper.onUpgrade adds (already present here, so user_version is 11 and a
-- fresh install runs no upgrade). Key columns (@TypeOrFieldMarker) are primary keys, so
-- replaceEntity replaces a row instead of adding a second one.
-- Remake the asset:
--   rm -f src/main/assets/AcmeFieldCare.sqlite
--   sqlite3 src/main/assets/AcmeFieldCare.sqlite < src/main/sql/AcmeFieldCare.sql

PRAGMA page_size = 1024;

BEGIN TRANSACTION;

-- AttachmentModel
CREATE TABLE tbl_attachment (
    attachment_code TEXT PRIMARY KEY,
    attachment TEXT,
    attachment_type TEXT,
    module_name TEXT,
    module_code TEXT,
    parent_code TEXT,
    remarks TEXT,
    lat_long TEXT,
    device_id TEXT,
    created_at TEXT,
    created_by TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- Complain (columns from its setters, the SQL of ComplaintListAdapter and ComplaintAdapter3,
-- and the onUpgrade ALTERs)
CREATE TABLE tbl_complaint (
    complaint_code TEXT PRIMARY KEY,
    project_code TEXT,
    org_master_code TEXT,
    complaint_status TEXT,
    complaint_type TEXT,
    complaint_sub_type TEXT,
    complaint_datetime TEXT,
    complaint_remarks TEXT,
    contact_person TEXT,
    contact_person_no TEXT,
    location_code TEXT,
    location_detail TEXT,
    other1 TEXT,
    other2 TEXT,
    vlcc_name TEXT,
    vlcc_code TEXT,
    lat_long TEXT,
    device_id TEXT,
    user_code TEXT,
    is_approved TEXT,
    approval_status TEXT,
    approval_remarks TEXT,
    complaint_at TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- ComplainActivityModel (name from AssetDatabaseHelper.onUpgrade)
CREATE TABLE tbl_complaint_activity (
    complaint_activity_code TEXT PRIMARY KEY,
    activity_type TEXT,
    complaint_code TEXT,
    complaint_detail_code TEXT,
    user_code TEXT,
    device_id TEXT,
    lat_long TEXT,
    remarks TEXT,
    narration TEXT,
    created_at TEXT,
    created_by TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- ComplainAssignment (table name chosen here: the code names no assignment table)
CREATE TABLE tbl_complaint_assignment (
    complaint_assignment_code TEXT PRIMARY KEY,
    complaint_code TEXT,
    complaint_detail_code TEXT,
    complaint_status TEXT,
    status_datetime TEXT,
    user_code TEXT,
    remarks TEXT,
    created_at TEXT,
    created_by TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- ComplainDetailsModel
CREATE TABLE tbl_complaint_detail (
    complaint_detail_code TEXT PRIMARY KEY,
    complaint_code TEXT,
    machine_sr_no TEXT,
    machine_code TEXT,
    spare_require INTEGER,
    physical_damage TEXT,
    complaint_resolved_type TEXT,
    complaint_sub_type TEXT,
    complaint_type TEXT,
    remarks TEXT,
    received TEXT,
    user_code TEXT,
    device_id TEXT,
    status_datetime TEXT,
    email TEXT,
    lat_long TEXT,
    old_pass TEXT,
    new_pass TEXT,
    is_approved TEXT,
    complaint_status TEXT,
    amount TEXT
);

-- ComplainModel
CREATE TABLE tbl_complainype (
    Complain_code TEXT,
    Complain_type TEXT
);

-- ComplainTransactionModel
CREATE TABLE tbl_complaint_transaction (
    complaint_transaction_code TEXT,
    complaint_code TEXT,
    complaint_detail_code TEXT,
    old_pass TEXT,
    new_pass TEXT,
    narration TEXT,
    remarks TEXT,
    cost_detail TEXT,
    old_grep_no TEXT,
    new_grep_no TEXT,
    old_sr_no TEXT,
    new_sr_no TEXT,
    product_code TEXT,
    user_code TEXT,
    created_at TEXT,
    updated_at TEXT,
    created_by TEXT,
    updated_by TEXT
);

-- DistrictModel
CREATE TABLE tbl_district (
    district_code TEXT,
    district_name TEXT,
    local_name TEXT,
    state_code TEXT
);

-- ExpenceQueryModel
CREATE TABLE tbl_expense_query (
    expense_query_code TEXT,
    expense_master_code TEXT,
    narration TEXT,
    remarks TEXT,
    status TEXT,
    lat_long TEXT,
    device_id TEXT,
    created_by TEXT,
    created_at TEXT
);

-- Expense
CREATE TABLE tbl_expense_master (
    expense_master_code TEXT,
    from_date TEXT,
    to_date TEXT,
    expense_datetime TEXT,
    user_code TEXT,
    narration TEXT,
    remarks TEXT,
    status TEXT,
    lat_long TEXT,
    device_id TEXT,
    created_by TEXT,
    updated_by TEXT,
    created_at TEXT,
    updated_at TEXT
);

-- ExpenseDetail
CREATE TABLE tbl_expense_detail (
    expense_date TEXT,
    expense_detail_code TEXT,
    device_id TEXT,
    expense_master_code TEXT,
    expense_type TEXT,
    expense_sub_type TEXT,
    amount TEXT,
    taxable_amount TEXT,
    texable_amount TEXT,
    discount TEXT,
    net_payable TEXT,
    remarks TEXT,
    narration TEXT,
    cgst_amount TEXT,
    sgst_amount TEXT,
    igst_amount TEXT,
    lat_long TEXT,
    value1 TEXT,
    value2 TEXT,
    value3 TEXT,
    value4 TEXT,
    created_by TEXT,
    created_at TEXT,
    updated_by TEXT,
    updated_at TEXT
);

-- ExpenseFor
CREATE TABLE tbl_expense_for (
    expense_for_code TEXT,
    device_id TEXT,
    expense_master_code TEXT,
    refference_type TEXT,
    refference_code TEXT,
    remarks TEXT,
    narration TEXT,
    lat_long TEXT,
    created_by TEXT,
    created_at TEXT,
    updated_by TEXT,
    updated_at TEXT
);

-- FeedBack
CREATE TABLE tbl_feedback (
    feedback_code TEXT,
    master_code TEXT,
    refference_type TEXT,
    refference_code TEXT,
    user_code TEXT,
    feedback_detail TEXT,
    review TEXT,
    lat_long TEXT,
    device_id TEXT,
    created_by TEXT,
    created_at TEXT,
    updated_by TEXT,
    updated_at TEXT
);

-- GeneralMasterModel
CREATE TABLE tbl_general_master (
    item_code TEXT,
    master_code TEXT,
    parent_id TEXT,
    master_type TEXT,
    field_value TEXT,
    field_status TEXT,
    is_serial_no INTEGER
);

-- Installation
CREATE TABLE tbl_installation (
    amount TEXT,
    contact_person TEXT,
    created_at TEXT,
    created_by TEXT,
    device_id TEXT,
    district_code TEXT,
    email TEXT,
    employee_code TEXT,
    installation_code TEXT,
    installation_datetime TEXT,
    installation_type TEXT,
    lat_long TEXT,
    location TEXT,
    location_code TEXT,
    location_detail TEXT,
    mcc_id TEXT,
    mobile_no TEXT,
    org_master_code TEXT,
    other1 TEXT,
    other2 TEXT,
    party_code TEXT,
    plant_id TEXT,
    project_code TEXT,
    received TEXT,
    remarks TEXT,
    state_code TEXT,
    status TEXT,
    updated_at TEXT,
    updated_by TEXT,
    vlcc_code TEXT,
    vlcc_detail TEXT
);

-- InstallationMisc
CREATE TABLE tbl_installation_misc (
    created_at TEXT,
    created_by TEXT,
    inst_misc_code TEXT,
    installation_code TEXT,
    lat_long TEXT,
    master_code TEXT,
    misc_detail TEXT,
    remarks TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- LeaveModel
CREATE TABLE tbl_employee_leave_detail (
    approved_by TEXT,
    created_at TEXT,
    created_by TEXT,
    day_count TEXT,
    day_type TEXT,
    employee_code TEXT,
    from_leave_date TEXT,
    leave_date TEXT,
    leave_detail_code TEXT,
    leave_from TEXT,
    leave_reason TEXT,
    leave_status TEXT,
    leave_to TEXT,
    leave_type TEXT,
    reject_reason TEXT,
    salary_done TEXT,
    to_leave_date TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- LocationModel
CREATE TABLE tbl_location (
    lat_long TEXT,
    locationCode TEXT,
    locationName TEXT,
    location_type TEXT,
    projectCode TEXT,
    projectLocationCode TEXT
);

-- PartyModel and MachineSubModel both name this table; it holds the columns of both
CREATE TABLE party_name (
    machineSub_id TEXT,
    machineSub_name TEXT,
    id INTEGER,
    party_name TEXT,
    project_id INTEGER
);

-- MccModel
CREATE TABLE tbl_mcc (
    district_code TEXT,
    local_name TEXT,
    mcc_code TEXT,
    mcc_name TEXT,
    plant_code TEXT,
    project_code TEXT,
    state_code TEXT
);

-- Notification (MyFirebaseMessagingService inserts title, message, date; id is left to SQLite)
CREATE TABLE tbl_notification (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    title TEXT,
    message TEXT,
    date TEXT
);

-- OraganizationModel
CREATE TABLE tbl_organisation_master (
    account_no TEXT,
    bank_code TEXT,
    branch_code TEXT,
    capacity TEXT,
    contact_person TEXT,
    description TEXT,
    district_code TEXT,
    email TEXT,
    hamlet_code TEXT,
    location_code TEXT,
    mobile_no TEXT,
    nearest_branch TEXT,
    org_master_code TEXT,
    org_master_type TEXT,
    organisation_name TEXT,
    parent_code_1 TEXT,
    parent_code_2 TEXT,
    state_code TEXT,
    status TEXT,
    sub_district_code TEXT,
    valid_from TEXT,
    village_code TEXT
);

-- PlantModel
CREATE TABLE tbl_plant (
    district_code TEXT,
    local_name TEXT,
    plant_code TEXT,
    plant_name TEXT,
    project_code TEXT,
    state_code TEXT
);

-- ProjectModel; is_serial_no is read from tbl_project rows by MasterListAdapter
CREATE TABLE tbl_project (
    org_master_code TEXT,
    project_code TEXT,
    project_name TEXT,
    is_serial_no INTEGER
);

-- ProjectStateModel
CREATE TABLE tbl_project_state (
    is_active INTEGER,
    project_code TEXT,
    state_code TEXT
);

-- PunchInOutModel
CREATE TABLE tbl_punch_in_out (
    ispunch TEXT,
    issync TEXT,
    lat REAL,
    long REAL,
    date_time TEXT
);

-- ServicesComplainModel
CREATE TABLE tbl_services_complain (
    complaint_datetime TEXT,
    complaint_remarks TEXT,
    complaint_type TEXT,
    contact_person TEXT,
    contact_person_no TEXT,
    district_code TEXT,
    isSend TEXT,
    mcc_code TEXT,
    plant_code TEXT,
    project_code TEXT,
    state_code TEXT,
    vlcc_name TEXT
);

-- ServicesDetailsModel
CREATE TABLE tbl_service_detials (
    complain_activity_code TEXT,
    complin_code TEXT,
    complindetalis_code TEXT,
    remark TEXT,
    complian_status TEXT,
    spare_changed TEXT,
    spare_required TEXT,
    new_sr_no TEXT,
    old_sr_no TEXT,
    parent_item TEXT,
    spare_details TEXT,
    spare_item TEXT,
    status_date TEXT,
    warranty_status TEXT
);

-- ServicesListModel
CREATE TABLE tbl_servies (
    complian_code TEXT,
    date_time TEXT,
    complin_detials_code TEXT,
    complin_detials_remark TEXT,
    complin_detials_status TEXT,
    remark TEXT,
    complianytpe_name TEXT,
    Contact_name TEXT,
    contact_number TEXT,
    district_name TEXT,
    machine TEXT,
    machine_sr_no TEXT,
    mcc_name TEXT,
    plant_name TEXT,
    project_name TEXT,
    state_name TEXT,
    vlcc_name TEXT
);

-- ServicesResponseModel
CREATE TABLE tbl_services_response (
    complin_code TEXT,
    compalin_remarks TEXT,
    compare_status TEXT,
    complin_detils_code TEXT,
    spare_changed TEXT,
    spare_required TEXT,
    new_sr_no TEXT,
    old_sr_no TEXT,
    parent_item TEXT,
    spare_details TEXT,
    spare_item TEXT,
    status_date_time TEXT,
    warranty_status TEXT
);

-- Sync (written by DataSaver; id is left to SQLite)
CREATE TABLE tbl_sync (
    createdDate TEXT,
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    isSync TEXT,
    json TEXT,
    lang TEXT,
    lat TEXT,
    operationType TEXT,
    table_name TEXT,
    updatedDate TEXT
);

-- Travel
CREATE TABLE tbl_travel (
    assign_by TEXT,
    device_id TEXT,
    end_datetime TEXT,
    end_lat_long TEXT,
    is_selected TEXT,
    job_id TEXT,
    job_type TEXT,
    remarks TEXT,
    start_datetime TEXT,
    start_lat_long TEXT,
    travel_code TEXT PRIMARY KEY,
    user_code TEXT,
    vehicle_type TEXT
);

-- TravelDetails
CREATE TABLE tbl_travel_details (
    battery_info TEXT,
    device_id TEXT,
    lat_long TEXT,
    signal_strength TEXT,
    time TEXT,
    travel_code TEXT,
    travel_details_code TEXT
);

-- UserModel
CREATE TABLE user (
    user_code TEXT PRIMARY KEY,
    name TEXT,
    mobile_no TEXT,
    email TEXT,
    is_active TEXT
);

-- installationDetail
CREATE TABLE tbl_installation_detail (
    inst_detail_code TEXT PRIMARY KEY,
    installation_code TEXT,
    product_code TEXT,
    sr_no TEXT,
    image TEXT,
    warranty_start_date TEXT,
    warranty_end_date TEXT,
    warranty_period TEXT,
    remarks TEXT,
    lat_long TEXT,
    created_at TEXT,
    created_by TEXT,
    updated_at TEXT,
    updated_by TEXT
);

-- InstallationActivity: select state_code,state_name from tbl_states
CREATE TABLE tbl_states (
    state_code TEXT,
    state_name TEXT
);

-- InstallationActivity: select user_id,user_name from tbl_user (a table apart from user)
CREATE TABLE tbl_user (
    user_id TEXT,
    user_name TEXT
);

-- only the AssetDatabaseHelper.onUpgrade ALTERs name it
CREATE TABLE tbl_employee_attendance (
    in_sync TEXT,
    out_sync TEXT
);

COMMIT;

PRAGMA user_version = 11;
