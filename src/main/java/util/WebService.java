package util;

public class WebService {

    // The school server's base address; the system property school.server points it elsewhere.
    public static String UpdateAttendanceurl = System.getProperty("school.server", "http://school.example");

    public static String url = UpdateAttendanceurl + "/parent/leave.php?service=";
}
