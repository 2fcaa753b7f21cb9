/*
 * Attendance list reply of the punch-in/out screen. PunchInOutFragment turns each row of the
 * employee/attendance-list reply into a Datum (date, in time, out time) and the punch list
 * adapter shows one row per Datum.
 */
package in.galtetro.servicesupport.util.model;

public class PunchINOUTModel {

    /**
     * One attendance day: its date and the punch-in and punch-out times, as the server sends them.
     */
    public static class Datum {
        private String date;
        private String inTime;
        private String outTime;

        public String getDate() {
            return date;
        }

        public String getInTime() {
            return inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }
    }
}
