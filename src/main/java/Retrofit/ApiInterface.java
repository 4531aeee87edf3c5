/*
 * Declares the Retrofit HTTP contract the app uses to reach its school server, with each method
 * mapped to one relative POST path under the parenttouch, commonapidata, marks, video, student or
 * lms prefix. Callers put request fields in a String-to-String map. Retrofit form-encodes that map
 * into the body, adds the fixed API-KEY header, and returns an unexecuted Call whose ResponseBody
 * holds the raw, unparsed reply. The paths have no leading slash, so they are appended to the path
 * of the base URL given to the Retrofit instance that builds this interface rather than replacing
 * it.
 */
package Retrofit;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation at runtime. Each Call it returns can run only once,
 * through execute or enqueue, so a retry needs clone(), and the caller must close the ResponseBody
 * after reading it to free the connection.
 */
public interface ApiInterface {

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/login")
    @FormUrlEncoded
    Call<ResponseBody> LoginUser(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/forget_password")
    @FormUrlEncoded
    Call<ResponseBody> ForgotPassword(@FieldMap Map<String, String> parms);

    /**
     * Differs from GetStudentDetails only in path: studentlistbyparent here and studentlist below.
     * Both have the same signature, so only the server decides what each returns.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/studentlistbyparent")
    @FormUrlEncoded
    Call<ResponseBody> GetStudentList(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/studentlist")
    @FormUrlEncoded
    Call<ResponseBody> GetStudentDetails(@FieldMap Map<String,String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/eventlist")
    @FormUrlEncoded
    Call<ResponseBody> GetEvent(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/holidaylist")
    @FormUrlEncoded
    Call<ResponseBody> GetHoliday(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/routinelist")
    @FormUrlEncoded
    Call<ResponseBody> GetRoutine(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/homeworklist")
    @FormUrlEncoded
    Call<ResponseBody> GetHomeworkList(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/leavelist")
    @FormUrlEncoded
    Call<ResponseBody> GetLeaveList(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/applyleave")
    @FormUrlEncoded
    Call<ResponseBody> ApplyLeave(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/attendance")
    @FormUrlEncoded
    Call<ResponseBody> GetAttendanceList(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/librarycurrent")
    @FormUrlEncoded
    Call<ResponseBody> GetCurrent(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/libraryhistory")
    @FormUrlEncoded
    Call<ResponseBody> GetHistory(@FieldMap Map<String, String> parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/viewmessage")
    @FormUrlEncoded
    Call<ResponseBody> GetMessageList(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/sendmsg")
    @FormUrlEncoded
    Call<ResponseBody> ComposeMessage(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/notificationlist")
    @FormUrlEncoded
    Call<ResponseBody> GetNotificationDetails(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/noticeboardlist")
    @FormUrlEncoded
    Call<ResponseBody> GetNoticeboard(@FieldMap Map<String, String>parms);

    /**
     * The method name and the path differ; requests go to get_gen_value, and only the path matters
     * to the server.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/get_gen_value")
    @FormUrlEncoded
    Call<ResponseBody> GetComplainlist(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/complaint_request")
    @FormUrlEncoded
    Call<ResponseBody> ComplainRequest(@FieldMap Map<String, String>parms);


    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/medialist")
    @FormUrlEncoded
    Call<ResponseBody> GetMedia(@FieldMap Map<String, String>parms);


    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/gallerylist")
    @FormUrlEncoded
    Call<ResponseBody> GetGallery(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/notebooklist")
    @FormUrlEncoded
    Call<ResponseBody> GetNotebookDetails(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/exammark")
    @FormUrlEncoded
    Call<ResponseBody> GetExamMark(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/testsheet")
    @FormUrlEncoded
    Call<ResponseBody> GetTestMark(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/editprofile")
    @FormUrlEncoded
    Call<ResponseBody> ProfileUpdate(@FieldMap Map<String, String>parms);

    /**
     * This path sits under commonapidata instead of parenttouch, so it resolves to a different
     * segment of the same base URL.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("commonapidata/getAllSubjectlist")
    @FormUrlEncoded
    Call<ResponseBody> Getnotebooksubject(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/monthyear_list")
    @FormUrlEncoded
    Call<ResponseBody> GetNotebookMonthYear(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/invoicelist")
    @FormUrlEncoded
    Call<ResponseBody> GetInvoicelist(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("parenttouch/reply_message")
    @FormUrlEncoded
    Call<ResponseBody> ReplyMessage(@FieldMap Map<String, String>parms);


    /**
     * The path is sent exactly as spelled, progressrport, and must match the server route
     * character for character.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("marks/progressrport")
    @FormUrlEncoded
    Call<ResponseBody> getProgressreport(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("video/SearchList")
    @FormUrlEncoded
    Call<ResponseBody> videoList(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("student/history")
    @FormUrlEncoded
    Call<ResponseBody> getStudentHistory(@FieldMap Map<String, String>parms);



    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/subjectList")
    @FormUrlEncoded
    Call<ResponseBody> Getsubject(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/chapterlist")
    @FormUrlEncoded
    Call<ResponseBody> GetChapterList(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/lessionlist")
    @FormUrlEncoded
    Call<ResponseBody> GetLessionList(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/e_content_list")
    @FormUrlEncoded
    Call<ResponseBody> EcontentList(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/study_material_list")
    @FormUrlEncoded
    Call<ResponseBody> GetStudyMaterial(@FieldMap Map<String, String>parms);


    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/syllabus_tracker_list")
    @FormUrlEncoded
    Call<ResponseBody> SyllabusList(@FieldMap Map<String, String>parms);


    /**
     * The save and update endpoints under lms share the same form-map signature as the list calls,
     * and the server, not this interface, decides which fields they need.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/save_syllabus_tracker")
    @FormUrlEncoded
    Call<ResponseBody> SavedSyllbus(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/save_update_e_content")
    @FormUrlEncoded
    Call<ResponseBody> SavedEcontent(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/save_update_worksheet")
    @FormUrlEncoded
    Call<ResponseBody> SaveWorksheet(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/worksheet_list")
    @FormUrlEncoded
    Call<ResponseBody> worklistview(@FieldMap Map<String, String>parms);

    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/save_update_study_material")
    @FormUrlEncoded
    Call<ResponseBody> SavedStudyMaterial(@FieldMap Map<String, String>parms);
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/study_material_detail")
    @FormUrlEncoded
    Call<ResponseBody> getStudyMaterialDetails(@FieldMap Map<String, String>parms);

    /**
     * Posts to the same path as SaveWorksheet, so the two methods send identical requests for
     * identical maps.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/save_update_worksheet")
    @FormUrlEncoded
    Call<ResponseBody> SavedStudyMaterialWorksheet(@FieldMap Map<String, String>parms);

    /**
     * Posts to the same path as GetStudyMaterial, and the names differ only in the case of the
     * first letter, so calling either has the same effect.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/study_material_list")
    @FormUrlEncoded
    Call<ResponseBody> getStudyMaterial(@FieldMap Map<String, String>parms);

    /**
     * Deletion is also a form POST rather than an HTTP DELETE, so the content to remove is
     * identified only by the fields in the map.
     */
    @Headers({"API-KEY:YOUR_API_KEY"})
    @POST("lms/delete_topic_content")
    @FormUrlEncoded
    Call<ResponseBody> DeleteEcontent(@FieldMap Map<String, String>parms);


}
