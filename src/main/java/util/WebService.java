package util;

public class WebService {

    // The school server's base address; the system property school.server points it elsewhere.
    public static String baseUrl = System.getProperty("school.server", "http://school.example");

    public static String url = baseUrl + "/parent/leave.php?service=";
}
